/*
 * Home-screen widget that shows today's calorie intake against the user's target. Each update
 * broadcast refreshes the views through onUpdate, and onReceive also sets a one-shot alarm that
 * sends the same intent again at 00:01 the next day, so the display moves to the new day. When the
 * widget is disabled, that alarm is cancelled. The alarm manager and its PendingIntent are kept in
 * static fields, so a later receiver instance can cancel what an earlier one set.
 */
package tc.wo.mbseo.calorieapp2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;

import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.models.datas.ScheduleData;
import tc.wo.mbseo.calorieapp2.utils.SharedPreferencesManager;

public class CalorieWidget extends AppWidgetProvider {

    private static PendingIntent mSender;
    private static AlarmManager mManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            registePreviousAlarm(context, intent);
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            removePreviousAlarm();
        }
    }

    public void registePreviousAlarm(Context context, Intent intent) {
        removePreviousAlarm();
        // On API levels above 23 the PendingIntent is made immutable; on lower levels no flags are
        // passed.
        if(Build.VERSION.SDK_INT > 23) {
            mSender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            mSender = PendingIntent.getBroadcast(context, 0, intent, 0);
        }
        mManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Example: at 15:30 on the 10th, setting the time to 00:01:00 gives 00:01 on the 10th, and
        // adding one day moves it to 00:01 on the 11th. Milliseconds keep their current value.
        Calendar curTime = Calendar.getInstance();
        curTime.set(Calendar.HOUR_OF_DAY,0); // 시간은 0시로 지정
        curTime.set(Calendar.MINUTE,1);
        curTime.set(Calendar.SECOND,0);
        curTime.add(Calendar.DATE,1);
        // RTC does not wake the device, so the alarm is delivered when the device is next awake.
        mManager.set(AlarmManager.RTC, curTime.getTimeInMillis(), mSender);
    }

    public void removePreviousAlarm() {
        // Both fields start null, so before the first registration in this process there is
        // nothing to cancel.
        if(mManager != null && mSender != null) {
            mSender.cancel();
            mManager.cancel(mSender);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The target is stored as a string. If it is missing, the text of the default constant is
        // parsed; if parsing throws, the default constant stays.
        int total_calorie = SettingPreferences.TOTAL_CALORIE;
        try {
            total_calorie = Integer.parseInt(SharedPreferencesManager.getInstance().getString(context, SettingPreferences.TOTAL_CALORIE_KEY, "" + SettingPreferences.TOTAL_CALORIE));
        } catch (Exception e) {
        }
        final int calorie = getTodayCalorie(context);
        int drawableId = R.drawable.rectangle_widget_none_bg;
        // Example with a target of 2000 and CALORIE_WARNING 0.8: above 2000 gives the risk
        // background, 1601 to 2000 the warning one, and 1600 or less the plain one.
        if (calorie > total_calorie) {
            drawableId = R.drawable.rectangle_widget_risk_bg;
        } else if (calorie > total_calorie*Config.CALORIE_WARNING) {
            drawableId = R.drawable.rectangle_widget_warning_bg;
        }
        for(int i=0; i<appWidgetIds.length; ++i) {
            final int appWidgetId = appWidgetIds[i];
            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            views.setTextViewText(R.id.tvCalorie, calorie+"");
            views.setTextViewText(R.id.tvKcal, context.getString(R.string.kcal));
            views.setTextViewText(R.id.tvTotalCalorie, String.format("%s : %d %s", context.getString(R.string.target_calorie), total_calorie, context.getString(R.string.kcal)));
            // Shows the remaining allowance, target minus eaten, which turns negative once the
            // target is exceeded.
            views.setTextViewText(R.id.tvInputCalorie, String.format("%s : %d %s", context.getString(R.string.current_calorie), total_calorie - calorie, context.getString(R.string.kcal)));
            views.setInt(R.id.ivWidgetBg, "setBackgroundResource", drawableId);
            // Tapping the widget background opens LaunchActivity.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(context, 0, new Intent(context, LaunchActivity.class), 0);
            views.setOnClickPendingIntent(R.id.ivWidgetBg, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Adds up the calories of the records DBManager returns for the current Calendar whose registe
     * day of month equals today's. Null entries are skipped.
     */
    protected int getTodayCalorie(Context context) {
        final Calendar start = Calendar.getInstance();

        int calorie = 0;
        final ArrayList<ScheduleData> datas = DBManager.getInstance(context).select(start);
        for(int i=datas.size()-1; i>-1; --i) {
            final ScheduleData data = datas.get(i);
            if(data != null) {
                if(start.get(Calendar.DAY_OF_MONTH) == data.registe.get(Calendar.DAY_OF_MONTH)) {
                    calorie+=data.calorie;
                }
            }
        }
        return calorie;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
}
