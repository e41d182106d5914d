package tc.wo.mbseo.calorieapp2.utils;

import android.content.Context;
import android.util.Log;

import java.text.DateFormat;
import java.util.Calendar;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.dordalio.utils.DateUtil;

/**
 * Turns a timestamp into a relative age: under a minute as seconds, under an hour as minutes,
 * under a day as hours, otherwise a date in DateUtil's NORMAL format. Unit suffixes come from
 * string resources.
 */
public class DateFormatUtil
{
    public static String dateFormat(Context context, Calendar registe)
    {
        String ret = "";
        // Elapsed whole seconds; a future time gives a negative value, which lands in the seconds
        // branch.
        long tmp = (System.currentTimeMillis() - registe.getTimeInMillis()) / 1000;
        Log.i("##", "mbs_test : " + tmp + " / " + DateFormat.getDateTimeInstance().format(registe.getTime()));

        if (tmp < TIME_MAXIMUM.SEC)
        {
            ret = tmp + context.getString(R.string.date_secs);
        }
        else if((tmp /= TIME_MAXIMUM.SEC) < TIME_MAXIMUM.MIN)
        {
            System.out.println(tmp);
            // The condition already divided tmp by 60, so it now holds minutes, e.g. 150 s becomes
            // 2.
            ret = tmp + context.getString(R.string.date_mins);
        }
        else if((tmp /= TIME_MAXIMUM.MIN) < TIME_MAXIMUM.HOUR)
        {
            // After a second division by 60 it holds hours, e.g. 7200 s becomes 120 and then 2.
            ret = tmp + context.getString(R.string.date_hrs);
        }
        else
        {
            // From 86400 seconds on, the date itself is shown.
            ret = DateUtil.dateFormat(registe, DateUtil.NORMAL);
        }

        return ret;
    }

    /**
     * Unit bounds; each step divides by the bound of the unit before it.
     */
    private static class TIME_MAXIMUM
    {
        public static final int SEC = 60;
        public static final int MIN = 60;
        public static final int HOUR = 24;
        public static final int DAY = 30;
        public static final int MONTH = 12;
    }
}
