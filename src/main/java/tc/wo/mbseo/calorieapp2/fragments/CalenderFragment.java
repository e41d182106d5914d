/*
 * Shows a month calendar with the selected day's food entries, calorie balance and weight against
 * the goal weight. The view is bound in onCreateView, and the adapter is built in
 * onActivityCreated. The adapter owns the selected Calendar; the arrows, the date picker, a
 * deletion and the weight dialog all change that date or its data, then call updateCalendar. The
 * date-change listener redraws the day panel from the adapter's schedule and weight data for that
 * day, converting the goal weight to the entry's unit.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Calendar;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.SettingPreferences;
import tc.wo.mbseo.calorieapp2.adapters.CalendarViewAdapter;
import tc.wo.mbseo.calorieapp2.adapters.FoodAdapter;
import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.models.datas.ScheduleData;
import tc.wo.mbseo.calorieapp2.models.datas.WeightData;
import tc.wo.mbseo.calorieapp2.permissions.BasePermissionFragment;
import tc.wo.mbseo.dordalio.utils.DateUtil;

public class CalenderFragment extends BasePermissionFragment {

    /**
     * Views found in onCreateView; they are null until that has run.
     */
    private TableLayout tlCalendar;
    private TextView tvCalendar;
    private ImageView ivCalendarNext, ivCalendarPrev;
    private TextView tvToday, tvTodayKcal;
    private LinearLayout llFood;
    private LinearLayout llAddWeightMassage;
    private RelativeLayout rlWeight;
    private LinearLayout llWeight;
    private TextView tvWeight;
    private TextView tvGoalWeight;
    private ImageView ivWeightValue;
    private TextView tvWeightValue;

    /**
     * Created in onActivityCreated; it holds the selected date that every handler reads or changes
     * through getCalendar.
     */
    private CalendarViewAdapter calendarViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calender, container, false);
        tlCalendar = v.findViewById(R.id.tlCalendar);
        tvCalendar = v.findViewById(R.id.tvCalendar);
        ivCalendarNext = v.findViewById(R.id.ivCalendarNext);
        ivCalendarPrev = v.findViewById(R.id.ivCalendarPrev);
        tvToday = v.findViewById(R.id.tvToday);
        llFood = v.findViewById(R.id.llFood);
        tvTodayKcal = v.findViewById(R.id.tvTodayKcal);
        llAddWeightMassage = v.findViewById(R.id.llAddWeightMassage);
        rlWeight = v.findViewById(R.id.rlWeight);
        llWeight = v.findViewById(R.id.llWeight);
        tvWeight = v.findViewById(R.id.tvWeight);
        tvGoalWeight = v.findViewById(R.id.tvGoalWeight);
        ivWeightValue = v.findViewById(R.id.ivWeightValue);
        tvWeightValue = v.findViewById(R.id.tvWeightValue);

        return v;
    }

    /**
     * Reloads the calendar each time the menu is made visible, so data saved elsewhere shows when
     * the user comes back.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            updateCalendar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        calendarViewAdapter = new CalendarViewAdapter(getContext(), tlCalendar);
        calendarViewAdapter.setOnDateChangeListener(new CalendarViewAdapter.OnDateChangeListener() {
            @Override
            public void onDateChange(Calendar calendar) {
                // The calendar argument is not used; the day comes from the adapter's own
                // Calendar, the same one the arrows and picker change.
                int day = getCalendar().get(Calendar.DAY_OF_MONTH);

                tvCalendar.setText(DateUtil.dateFormat(getCalendar(), "yyyy.MM"));

                tvToday.setText(String.format(getString(R.string.day), day));

                ArrayList<ScheduleData> list = calendarViewAdapter.getDayScheduleDataList(day);

                WeightData weightData = calendarViewAdapter.getWeightData(day);
                // A day with no weight entry shows the add-weight message in place of the weight
                // row.
                if (weightData == null) {
                    llAddWeightMassage.setVisibility(View.VISIBLE);
                    llWeight.setVisibility(View.INVISIBLE);
                } else {
                    llAddWeightMassage.setVisibility(View.INVISIBLE);
                    llWeight.setVisibility(View.VISIBLE);

                    // Only type 0 is kilograms and any other type shows pounds. The goal weight is
                    // turned into the entry's unit (1 kg = 2.2046226 lb) and shown with its label.
                    String body = weightData.type == 0 ? getString(R.string.kg) : getString(R.string.lb);
                    float weight = weightData.weight;
                    float goalWeight = SettingPreferences.getGoalWeight(getContext());
                    // Converts only when exactly one of the entry and the goal is in kilograms.
                    // Example: an 80.0 kg entry with a goal of 165.35 lb gives a goal of about
                    // 75.0 kg, so weightValue is -5.0, shown as 5.0kg with the down icon.
                    if ((weightData.type == 0) != (SettingPreferences.getGoalWeightType(getContext()) == 0)) {
                        goalWeight = weightData.type == 0 ? goalWeight / 2.2046226f : goalWeight * 2.2046226f;
                    }

                    // A positive value means the goal is above the current weight (up icon), and a
                    // negative value means it is below (down icon). Exactly zero clears the icon.
                    float weightValue = goalWeight - weight;

                    tvWeight.setText(String.format("%.1f%s", weight, body));
                    tvGoalWeight.setText(String.format("%.1f%s", goalWeight, body));
                    tvWeightValue.setText(String.format("%.1f%s", Math.abs(weightValue), body));
                    if (weightValue > 0) {
                        ivWeightValue.setImageResource(R.mipmap.icon_up);
                    } else if (weightValue < 0) {
                        ivWeightValue.setImageResource(R.mipmap.icon_down);
                    } else {
                        ivWeightValue.setImageBitmap(null);
                    }
                }

                // Rows from the previously selected day are removed before this day's entries are
                // added.
                llFood.removeAllViews();

                // The stored total calorie is kept as a string; if it does not parse as an int,
                // the default constant is used.
                int total = SettingPreferences.TOTAL_CALORIE;
                try {
                    total = Integer.parseInt(SettingPreferences.getTotalCalorie(getContext()));
                } catch (NumberFormatException e) {
                    // keeps the default total calorie
                }
                int calorie = 0;
                if (list != null) {
                    for (final ScheduleData data : list) {
                        // Each entry reuses the food list row layout and its view holder, with
                        // report, edit and book hidden so that only delete remains.
                        View v = LayoutInflater.from(getContext()).inflate(R.layout.adapter_food, llFood, false);
                        FoodAdapter.FoodViewHolder holder = new FoodAdapter.FoodViewHolder(v);
                        holder.tvFoodName.setText(data.title);
                        holder.tvFoodCalorie.setText(String.format("%d %s", data.calorie, getString(R.string.kcal)));

                        holder.ivReport.setVisibility(View.GONE);
                        holder.ivEdit.setVisibility(View.GONE);
                        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new AlertDialog.Builder(getContext())
                                        .setMessage(R.string.popup_delete)
                                        .setNegativeButton(R.string.cancel, null)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Removes the entry by its idx only after the user
                                                // confirms in the dialog; cancel does nothing.
                                                DBManager.getInstance(getContext()).delete(data.idx);
                                                Toast.makeText(getContext(), R.string.complete_delete, Toast.LENGTH_SHORT).show();
                                                // 글 삭제 후 달력에서 데이터 삭제를 위함
                                                calendarViewAdapter.resetData();
                                                updateCalendar();
                                            }
                                        })
                                        .show();
                            }
                        });
                        holder.ivBook.setVisibility(View.GONE);

                        // The sum of this day's entry calories, subtracted from the target below.
                        calorie += data.calorie;

                        llFood.addView(v);
                    }
                }

                // Shows the target and the target minus the day's calories. Example: a target of
                // 2000 with entries of 500 and 300 shows 1200, and the value goes negative once
                // the target is passed.
                tvTodayKcal.setText(String.format("%s : %d%s   %s : %d%s",
                        getString(R.string.target_calorie),
                        total,
                        getString(R.string.kcal),
                        getString(R.string.current_calorie),
                        total - calorie,
                        getString(R.string.kcal)));
            }
        });

        // The first fill, run once the listener is set so the day panel can be drawn.
        updateCalendar();

        ivCalendarNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.add rolls the year and clamps the day: 31 Dec goes to 31 Jan of the
                // next year, and 31 Jan goes to the last day of February.
                getCalendar().add(Calendar.MONTH, 1);
                updateCalendar();
            }
        });

        ivCalendarPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCalendar().add(Calendar.MONTH, -1);
                updateCalendar();
            }
        });

        tvCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the selected date; its month is zero-based like
                // Calendar.MONTH, so values pass through unchanged.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        getCalendar().set(Calendar.YEAR, year);
                        getCalendar().set(Calendar.MONTH, month);
                        getCalendar().set(Calendar.DAY_OF_MONTH, day);

                        updateCalendar();
                    }
                }, getCalendar().get(Calendar.YEAR), getCalendar().get(Calendar.MONTH), getCalendar().get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        rlWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddWeightDialogFragment fragment = new AddWeightDialogFragment();
                Bundle bundle = new Bundle();
                // The weight dialog receives the selected date in the DB date format under
                // KEY_CALENDAR. The calendar reloads when the dialog reports a change.
                bundle.putString(AddWeightDialogFragment.KEY_CALENDAR, DateUtil.dateFormat(getCalendar(), DateUtil.DB_DATE_FORMAT));
                fragment.setArguments(bundle);
                fragment.setOnDataChangeListener(new AddWeightDialogFragment.OnDataChangeListener() {
                    @Override
                    public void update() {
                        updateCalendar();
                    }
                });
                fragment.show(getFragmentManager(), "");
            }
        });
    }

    /**
     * The single reload path: it clears the adapter's data, then asks it to redraw the current
     * month.
     */
    private void updateCalendar() {
        calendarViewAdapter.resetData();
        calendarViewAdapter.updateCalendar();
    }

    /**
     * Returns the adapter's Calendar itself, so callers change the shared selected date in place;
     * it needs the adapter, which exists only after onActivityCreated.
     */
    public Calendar getCalendar() {
        return calendarViewAdapter.getCalendar();
    }
}
