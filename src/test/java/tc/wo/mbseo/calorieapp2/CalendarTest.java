/*
 * Exercises the month calendar on the main screen and the add weight dialog. Food intakes and
 * weights are written straight into the local databases, the target calories and goal weight into
 * the settings, and then the month is opened through the date picker. The cells are found by their
 * day number and checked for calorie totals, weights and colors, and the day details below them
 * for target, remaining calories and weight change.
 */
package tc.wo.mbseo.calorieapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.db.DBWeightManager;

/** The calendar and adding a body weight. */
public class CalendarTest extends AppTestBase {

    /**
     * Month is Calendar's zero based month, so day(2026, 5, 3) is June 3; the time is set to noon.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 12, 0, 0);
        return calendar;
    }

    /** The calendar cell showing the given day of the month. */
    private static View cell(MainActivity main, int dayOfMonth) {
        // Walks every row and cell of the calendar table and returns the first cell whose day text
        // equals the number.
        ViewGroup table = main.findViewById(R.id.tlCalendar);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView tvDay = row.getChildAt(c).findViewById(R.id.tvDay);
                if (String.valueOf(dayOfMonth).equals(tvDay.getText().toString())) {
                    return row.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no cell for day " + dayOfMonth);
    }

    private static int kcalColor(MainActivity main, int dayOfMonth) {
        TextView kcal = cell(main, dayOfMonth).findViewById(R.id.tvKcal);
        // The calorie badge's color is read from the fill of its GradientDrawable background.
        return ((GradientDrawable) kcal.getBackground()).getColor().getDefaultColor();
    }

    private static String text(MainActivity main, int id) {
        return text(main.findViewById(id));
    }

    /**
     * Opens the date picker through the given view, sets the date, confirms it and lets the
     * resulting work run.
     */
    private static void pickDate(View opener, int year, int month, int day) {
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void calendarShowsTheMonthsDaysAndTheChosenDaysDetails() {
        SettingPreferences.setTotalCalorie(context(), "1000");
        SettingPreferences.setTotalWeight(context(), 60f);
        DBManager db = DBManager.getInstance(context());
        // June 3 totals 300 + 200 = 500, June 4 is 900, June 5 is 1200, and the 700 entry is in
        // May, so June 6 has no food.
        db.insert("Rice", day(2026, 5, 3), 300);
        db.insert("Fish", day(2026, 5, 3), 200);
        db.insert("Cake", day(2026, 5, 4), 900);
        db.insert("Pizza", day(2026, 5, 5), 1200);
        db.insert("May", day(2026, 4, 6), 700);
        DBWeightManager.getInstance(context()).insert(day(2026, 5, 3), 0, 62.5f);

        MainActivity main = startMain();
        pickDate(main.findViewById(R.id.tvCalendar), 2026, 5, 3);
        assertEquals("2026.06", text(main, R.id.tvCalendar));
        // With a 1000 kcal target, 500 gets the none color, 900 the warning color and 1200 the
        // risk color.
        assertEquals("500", ((TextView) cell(main, 3).findViewById(R.id.tvKcal)).getText().toString());
        assertEquals("62.5kg", ((TextView) cell(main, 3).findViewById(R.id.tvKg)).getText().toString());
        assertEquals(main.getColor(R.color.calorie_none), kcalColor(main, 3));
        assertEquals(main.getColor(R.color.calorie_warning), kcalColor(main, 4));
        assertEquals(main.getColor(R.color.calorie_risk), kcalColor(main, 5));
        assertEquals(View.INVISIBLE, cell(main, 6).findViewById(R.id.tvKcal).getVisibility());

        assertEquals("Day 3", text(main, R.id.tvToday));
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.llFood)).getChildCount());
        // Remaining is the target less the day's total: 1000 - 500 = 500.
        assertEquals("Target : 1000kcal   Remaining : 500kcal", text(main, R.id.tvTodayKcal));
        assertEquals("62.5kg", text(main, R.id.tvWeight));
        assertEquals("60.0kg", text(main, R.id.tvGoalWeight));
        // 62.5 kg against a 60 kg goal gives 2.5 kg, shown with the down icon.
        assertEquals("2.5kg", text(main, R.id.tvWeightValue));
        assertEquals(R.mipmap.icon_down, shadowOf(((ImageView) main.findViewById(R.id.ivWeightValue)).getDrawable()).getCreatedFromResId());

        // A weight kept in pounds is set against the goal in pounds: 60 kg is 132.3 lb.
        DBWeightManager.getInstance(context()).insert(day(2026, 5, 4), 1, 140f);
        // Moving a month ahead and back reloads June, so the pound weight just added appears.
        main.findViewById(R.id.ivCalendarNext).performClick();
        main.findViewById(R.id.ivCalendarPrev).performClick();
        cell(main, 4).findViewById(R.id.llDay).performClick();
        assertEquals("132.3lb", text(main, R.id.tvGoalWeight));
        // 140 lb less the 132.3 lb goal is 7.7 lb.
        assertEquals("7.7lb", text(main, R.id.tvWeightValue));

        cell(main, 5).findViewById(R.id.llDay).performClick();
        // 1000 - 1200 gives a negative remainder of -200, and with no weight that day the add
        // weight prompt shows.
        assertEquals("Target : 1000kcal   Remaining : -200kcal", text(main, R.id.tvTodayKcal));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAddWeightMassage).getVisibility());
        ((ViewGroup) main.findViewById(R.id.llFood)).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.complete_delete), lastToast());
        assertEquals(View.INVISIBLE, cell(main, 5).findViewById(R.id.tvKcal).getVisibility());
        // Three June intakes and the May one remain, four in all.
        assertEquals(4, db.select(day(2026, 5, 1)).size() + db.select(day(2026, 4, 1)).size());

        main.findViewById(R.id.ivCalendarPrev).performClick();
        assertEquals("2026.05", text(main, R.id.tvCalendar));
        assertEquals("700", ((TextView) cell(main, 6).findViewById(R.id.tvKcal)).getText().toString());
        main.findViewById(R.id.ivCalendarNext).performClick();
        main.findViewById(R.id.ivCalendarNext).performClick();
        assertEquals("2026.07", text(main, R.id.tvCalendar));
    }

    @Test
    public void addWeightStoresTheWeightForTheChosenDate() {
        MainActivity main = startMain();
        pickDate(main.findViewById(R.id.tvCalendar), 2026, 5, 10);
        // Opens the add weight dialog; confirming with no weight entered gives the no weight
        // toast.
        main.findViewById(R.id.rlWeight).performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals(main.getString(R.string.no_weight), lastToast());

        // The dialog's own date is moved to June 11, so the weight is stored for that day, not the
        // day picked on the calendar.
        pickDate(dialog.findViewById(R.id.rlDate), 2026, 5, 11);
        ((EditText) dialog.findViewById(R.id.etWeight)).setText("70.5");
        dialog.findViewById(R.id.tvOk).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(11, DBWeightManager.getInstance(main).select(day(2026, 5, 1)).get(0).registe.get(Calendar.DAY_OF_MONTH));
        assertEquals("70.5kg", ((TextView) cell(main, 11).findViewById(R.id.tvKg)).getText().toString());
    }
}
