/*
 * Lists one row per day with logged food in the selected month, comparing each day's calorie total
 * with the goal from SettingPreferences and with the month's average. onActivityCreated builds an
 * ArrayAdapter whose getView fills StatsViewHolder rows, wires the month controls inherited from
 * BaseStatsFragment and loads the current month. updateCalendar rebuilds both the row list and the
 * avg field, which getView reads, so avg must be current before rows are drawn.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.SettingPreferences;
import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.models.datas.ScheduleData;
import tc.wo.mbseo.dordalio.utils.DateUtil;

public class StatsListFragment extends BaseStatsFragment implements ITitleFragment {

    private ListView lvStats;
    private TextView tvCalendar;
    private ImageView ivCalendarNext;
    private ImageView ivCalendarPrev;
    /**
     * Average calories per logged day in the shown month, in whole calories; written by
     * updateCalendar and read by every row.
     */
    private int avg = 0;
    ArrayAdapter<ScheduleData> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stats_list, container, false);
        lvStats = v.findViewById(R.id.lvStats);
        // for calendar
        tvCalendar = v.findViewById(R.id.tvCalendar);
        ivCalendarNext = v.findViewById(R.id.ivCalendarNext);
        ivCalendarPrev = v.findViewById(R.id.ivCalendarPrev);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resource id 0 is never inflated, because getView is overridden and inflates
        // adapter_stats itself.
        adapter = new ArrayAdapter<ScheduleData>(getContext(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stats, parent, false);
                    // The holder is stored as the view's tag, so recycled rows skip the
                    // findViewById calls.
                    convertView.setTag(new StatsViewHolder(convertView));
                }
                ScheduleData item = getItem(position);
                // A positive difference means the day stayed under the goal or average, a negative
                // one means over: with a goal of 2000 and a day of 2300, dif is -300, the down
                // icon shows and the text reads 300.
                int dif = Integer.parseInt(SettingPreferences.getTotalCalorie(getContext())) - item.calorie;
                int avgDiff = avg - item.calorie;
                StatsViewHolder holder = (StatsViewHolder) convertView.getTag();
                holder.tvDate.setText(DateUtil.dateFormat(item.registe, DateUtil.DEFAULT_DATE_FORMAT));
                holder.tvCalorie.setText(String.format("%d", item.calorie));
                checkImage(dif, holder.ivGoals);
                holder.tvGoals.setText(String.format("%d", Math.abs(dif)));
                checkImage(avgDiff, holder.ivAvg);
                holder.tvAvg.setText(String.format("%d", Math.abs(avgDiff)));
                return convertView;

            }

            // Zero clears the icon, so a recycled row doesn't keep the arrow from its previous
            // item.
            private void checkImage(int value, ImageView imageView) {
                if (value > 0) {
                    // up arrow
                    imageView.setImageResource(R.mipmap.icon_up);
                } else if (value < 0) {
                    // down arrow
                    imageView.setImageResource(R.mipmap.icon_down);
                } else {
                    // ignore
                    imageView.setImageBitmap(null);
                }
            }
        };
        tvCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDatePicker();
            }
        });
        ivCalendarNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextMonth();
            }
        });
        ivCalendarPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevMonth();
            }
        });
        lvStats.setAdapter(adapter);
        updateCalendar();
    }

    @Override
    public void updateCalendar() {
        // Reset first, so repeated calls for other months don't add to the previous rows or total.
        adapter.clear();
        avg = 0;
        // set Title
        tvCalendar.setText(DateUtil.dateFormat(getCalendar(), "yyyy.MM"));
        // update UI
        ArrayList<ScheduleData> list = new ArrayList<>();
        HashMap<Integer, ArrayList<ScheduleData>> map = DBManager.getInstance(getContext()).selectScheduleDataMap(getCalendar());
        int lastDay = getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= lastDay; i++) {
            ArrayList<ScheduleData> scheduleDatas = map.get(i);
            if (scheduleDatas != null) {
                ScheduleData scheduleData = new ScheduleData();
                // Cloned so that setting the day changes only this row's date, not the fragment's
                // calendar.
                scheduleData.registe = (Calendar) getCalendar().clone();
                scheduleData.registe.set(Calendar.DAY_OF_MONTH, i); // 1 ~ 28, 29, 30, 31
                scheduleData.calorie = 0;
                for (ScheduleData data : scheduleDatas) {
                    scheduleData.calorie += data.calorie;
                    avg += data.calorie;
                }
                list.add(scheduleData);
            }
        }
        // Integer division over the number of logged days, so 2500 calories across 3 days gives
        // 833; the guard skips the division when nothing was logged.
        if (avg > 0 && map.size() > 0) {
            avg /= map.size();
        }
        // Rows arrive in day order because the loop walks upward from day 1.
        adapter.addAll(list);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.statistics_list);
    }
}
