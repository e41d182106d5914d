/*
 * Provides the base for statistics screens that keep one Calendar as the selected date, starting
 * at the current moment. The date picker and the next and previous month moves change this
 * calendar, then call the subclass's updateCalendar to redraw. getCalendar hands out the same
 * instance, so any changes a caller makes also change the fragment's selected date.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public abstract class BaseStatsFragment extends Fragment {
    private Calendar calendar = Calendar.getInstance();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 통계 내 달력 변경
     */
    protected void changeDatePicker() {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateCalendar();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 차트 내 다음 달 적용
     */
    protected void nextMonth() {
        // Calendar.add keeps the day within the new month, so Jan 31 plus one month gives the last
        // day of February.
        calendar.add(Calendar.MONTH, 1);
        updateCalendar();
    }

    /**
     * 차트 내 이전 달 적용
     */
    protected void prevMonth() {
        calendar.add(Calendar.MONTH, -1);
        updateCalendar();
    }

    /**
     * Called after every change to the calendar. Subclasses read getCalendar here to redraw.
     */
    abstract void updateCalendar();

    public Calendar getCalendar() {
        return calendar;
    }

}
