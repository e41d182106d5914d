/*
 * Drives a month grid built from existing views. The container's rows supply day cells in order.
 * updateCalendar clears them, places the selected month starting at the weekday of day 1, and
 * fills each day with calories eaten and recorded weight. Calorie and weight data are loaded
 * lazily from the databases into maps keyed by day of month and are kept until resetData clears
 * them. Tapping a day changes the selected day, redraws the grid and notifies the date change
 * listener.
 */
package tc.wo.mbseo.calorieapp2.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tc.wo.mbseo.calorieapp2.Config;
import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.SettingPreferences;
import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.db.DBWeightManager;
import tc.wo.mbseo.calorieapp2.models.datas.ScheduleData;
import tc.wo.mbseo.calorieapp2.models.datas.WeightData;
import tc.wo.mbseo.calorieapp2.utils.SharedPreferencesManager;
import tc.wo.mbseo.dordalio.utils.StaticViewporter;
import tc.wo.mbseo.dordalio.utils.VersionUtil;

public class CalendarViewAdapter {
    public interface OnDateChangeListener {
        public void onDateChange(Calendar calendar);
    }

    /**
     * Looks up one day cell's views; a new one is built whenever a cell is touched.
     */
    class ViewHolder {
        public LinearLayout llDay;
        public TextView tvDay;
        public TextView tvKg;
        public TextView tvKcal;

        public ViewHolder(View view) {
            this.llDay = StaticViewporter.findViewById(view, R.id.llDay);
            this.tvDay = StaticViewporter.findViewById(view, R.id.tvDay);
            this.tvKg = StaticViewporter.findViewById(view, R.id.tvKg);
            this.tvKcal = StaticViewporter.findViewById(view, R.id.tvKcal);
        }
    }

    private Context context_;
    private ViewGroup calendarView_;
    /**
     * The year and month choose the month shown, and the day of month is highlighted. getCalendar
     * hands out this same instance, and day taps change it in place.
     */
    private Calendar calendar_ = Calendar.getInstance();
    private OnDateChangeListener onDateChangeListener_;
    /**
     * Cells in row-then-column order, indexed as pos + day offset. A 31-day month starting on
     * Saturday reaches index 36, so at least 37 cells are needed.
     */
    private ArrayList<ViewGroup> dayViewList;
    /**
     * Null means not loaded. Once filled, a map keeps the month it was loaded for until resetData,
     * so a caller changing month calls resetData before setCalendar.
     */
    private Map<Integer, ArrayList<ScheduleData>> scheduleDataMap;
    private Map<Integer, WeightData> weightDataMap;

    public CalendarViewAdapter(Context context, ViewGroup calendarView) {
        this.context_ = context;
        this.calendarView_ = calendarView;

        this.dayViewList = new ArrayList<ViewGroup>();
        // Each child of the container must be a ViewGroup row whose children are ViewGroup cells,
        // or the casts throw.
        for (int i = 0; i < this.calendarView_.getChildCount(); i++) {
            ViewGroup layout = (ViewGroup) this.calendarView_.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++)
                this.dayViewList.add((ViewGroup) layout.getChildAt(j));
        }
    }

    public Calendar getCalendar() {
        return (calendar_);
    }

    /**
     * Redraws at once but keeps the cached maps.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar_ = calendar;
        this.updateCalendar();
    }

    /**
     * Blanks every cell, including those outside the month, so leftovers from a previous month
     * never remain.
     */
    private void resetView() {
        for (int i = 0; i < this.dayViewList.size(); i++) {
            View view = this.dayViewList.get(i);
            ViewHolder holder = new ViewHolder(view);
            holder.tvKg.setVisibility(View.INVISIBLE);
            holder.tvKcal.setVisibility(View.INVISIBLE);
            holder.tvDay.setText("");
            holder.llDay.setOnClickListener(null);
            VersionUtil.setBackground(holder.llDay, ContextCompat.getDrawable(this.context_, R.drawable.line_rectangle_bg));
        }
    }

    /**
     * A missing day gives null, which leaves that day's calorie label hidden.
     */
    public ArrayList<ScheduleData> getDayScheduleDataList(int day) {
        if (this.scheduleDataMap == null)
            this.scheduleDataMap = DBManager.getInstance(this.context_).selectScheduleDataMap(this.calendar_);
        return (this.scheduleDataMap.get(day));
    }

    public WeightData getWeightData(int day) {
        if (this.weightDataMap == null)
            this.weightDataMap = this.selectWeightMap(this.calendar_);
        return (this.weightDataMap.get(day));
    }

    public void resetData() {
        this.weightDataMap = null;
        this.scheduleDataMap = null;
    }

    public void updateCalendar() {
        this.resetView();
        final Calendar firstCalendar = Calendar.getInstance();
        // Only the date fields are set; the time of day does not affect the weekday or the month
        // length.
        firstCalendar.set(calendar_.get(Calendar.YEAR), calendar_.get(Calendar.MONTH), 1);
        // Column of day 1 with Sunday as 0: DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month
        // starting on Wednesday (4) gives pos 3.
        int pos = firstCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        int day = firstCalendar.getActualMaximum(Calendar.DATE);
        int currentDay = calendar_.get(Calendar.DAY_OF_MONTH);
        int i = this.dayViewList.size();
        // Each calorie label gets the background that checkBg gives for 0, clearing the colours
        // from a previous draw.
        while (--i > -1)
            new ViewHolder(this.dayViewList.get(i)).tvKcal.setBackgroundResource(this.checkBg(0));
        for (int j = 0; j < day; j++) {
            final int day_ = (j + 1);
            final View view = this.dayViewList.get(pos + j);
            final ViewHolder holder = new ViewHolder(view);
            if (day_ == currentDay)
                VersionUtil.setBackground(holder.llDay, ContextCompat.getDrawable(this.context_, R.drawable.calendar_day_selected));
            holder.tvDay.setText(String.format("%d", day_));
            // A tap stays within the month, so the cached maps still match after the redraw.
            holder.llDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar_.set(Calendar.DAY_OF_MONTH, day_);
                    updateCalendar();
                }
            });
            ArrayList<ScheduleData> dataList = this.getDayScheduleDataList(day_);
            if (dataList != null) {
                // For example, entries of 300 and 450 show 750.
                int totalCalorie = 0;
                for (ScheduleData data : dataList)
                    totalCalorie += data.calorie;
                holder.tvKcal.setText(String.format("%d", totalCalorie));
                holder.tvKcal.setBackgroundResource(this.checkBg(totalCalorie));
                holder.tvKcal.setVisibility(View.VISIBLE);
            }
            WeightData weightData = this.getWeightData(day_);
            // Weight labels are always visible for days of the month, with empty text when there
            // is no record.
            holder.tvKg.setVisibility(View.VISIBLE);
            if (weightData != null) {
                // Type 0 shows the kg string and any other value shows lb; 62.34 with type 0
                // prints 62.3 followed by the kg string.
                holder.tvKg.setText(String.format("%.1f%s", weightData.weight, (weightData.type == 0 ? this.context_.getString(R.string.kg) : this.context_.getString(R.string.lb))));
            } else
                holder.tvKg.setText("");
        }
        // Fires after every redraw, including those from setCalendar and day taps.
        if (this.onDateChangeListener_ != null)
            this.onDateChangeListener_.onDateChange(this.calendar_);
    }

    /**
     * Picks the label background from the stored daily target, which falls back to 2500 if it
     * won't parse. Above the target gives the risk background, above target times
     * Config.CALORIE_WARNING gives warning, and anything else gives none. With a factor of 0.8 and
     * a target of 2000, a total of 2100 is risk, 1700 is warning, and exactly 2000 is warning
     * because the test is strict.
     */
    private int checkBg(int tot) {
        int t_calorie;
        try {
            t_calorie = Integer.parseInt(SharedPreferencesManager.getInstance().getString(this.context_, SettingPreferences.TOTAL_CALORIE_KEY, SettingPreferences.TOTAL_CALORIE + ""));
        } catch (Exception e) {
            t_calorie = SettingPreferences.TOTAL_CALORIE;
        }
        return tot > t_calorie ? R.drawable.rectangle_widget_risk_bg : tot > t_calorie * Config.CALORIE_WARNING ? R.drawable.rectangle_widget_warning_bg : R.drawable.rectangle_widget_none_bg;
    }

    /**
     * If two records share a day, the one later in the list overwrites the earlier.
     */
    public Map<Integer, WeightData> selectWeightMap(Calendar calendar) {
        ArrayList<WeightData> dataList = DBWeightManager.getInstance(this.context_).select(calendar);
        Map<Integer, WeightData> dataMap = new HashMap<>();
        for (WeightData data : dataList)
            dataMap.put(data.registe.get(Calendar.DAY_OF_MONTH), data);
        return (dataMap);
    }

    public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
        this.onDateChangeListener_ = onDateChangeListener;
    }

}
