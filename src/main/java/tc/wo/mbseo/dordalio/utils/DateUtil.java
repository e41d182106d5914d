package tc.wo.mbseo.dordalio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
    /**
     * The form SQLite's date functions read, so strftime works on stored dates.
     */
    public static final String DB_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_DATE_FORMAT = "yyyy.MM.dd";
    public static final String NORMAL = "yyyy.MM.dd HH:mm";

    public static String dateFormat(Calendar calendar, String format) {
        return new SimpleDateFormat(format, Locale.US).format(calendar.getTime());
    }

    /**
     * Text that does not match the format gives the current time.
     */
    public static Calendar parseDateFormat(String date, String format) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static String getToday() {
        return dateFormat(Calendar.getInstance(), DB_DATE_FORMAT);
    }
}
