/*
 * Robolectric tests of the calorie, weight, food list, permission, login and settings rules. Each
 * test seeds the local databases, the preferences or the server through AppTestBase helpers,
 * drives a screen or model directly, and reads back view text, colours, drawables, toasts,
 * listener calls or saved preferences.
 */
package tc.wo.mbseo.calorieapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import tc.wo.mbseo.calorieapp2.adapters.CalendarViewAdapter;
import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.db.DBWeightManager;
import tc.wo.mbseo.calorieapp2.models.CommonCheckLoginModel;
import tc.wo.mbseo.calorieapp2.models.FoodListModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;
import tc.wo.mbseo.calorieapp2.models.datas.WeightData;
import tc.wo.mbseo.calorieapp2.permissions.OnPermissionListener;
import tc.wo.mbseo.calorieapp2.permissions.PermissionsChecker;
import tc.wo.mbseo.dordalio.models.HttpModel;

/** The rules the food, calendar and my-page screens rest on. */
public class AppRulesTest extends AppTestBase {

    /**
     * Calendar months start at zero, so day(2026, 1, 1) is 1 February 2026. The time is fixed at
     * noon with zero seconds, while the milliseconds keep whatever Calendar.getInstance gave.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 12, 0, 0);
        return calendar;
    }

    @Test
    public void calendarColoursTurnWarningAbove80PercentAndRiskAboveTheTarget() {
        // With a target of 1000 kcal, the four totals sit at exactly 80 percent, just above it, at
        // the target and just above the target.
        SettingPreferences.setTotalCalorie(context(), "1000");
        int[] totals = {800, 801, 1000, 1001};
        for (int i = 0; i < totals.length; i++) {
            DBManager.getInstance(context()).insert("Food", day(2026, 1, i + 1), totals[i]);
        }
        View page = LayoutInflater.from(context()).inflate(R.layout.fragment_calender, null);
        ViewGroup table = page.findViewById(R.id.tlCalendar);
        new CalendarViewAdapter(context(), table).setCalendar(day(2026, 1, 1));
        // February 2026 starts on a Sunday, so day n sits in cell n - 1.
        int[] expected = {R.color.calorie_none, R.color.calorie_warning, R.color.calorie_warning, R.color.calorie_risk};
        // The expected colours show both limits are strict: 800 stays calorie_none, 801 and 1000
        // are warning, and only 1001 is risk.
        for (int i = 0; i < totals.length; i++) {
            TextView kcal = ((ViewGroup) table.getChildAt(0)).getChildAt(i).findViewById(R.id.tvKcal);
            assertEquals(String.valueOf(totals[i]), kcal.getText().toString());
            // The cell background is read as a GradientDrawable, and its colour is compared with
            // the resource colour.
            assertEquals(context().getColor(expected[i]), ((GradientDrawable) kcal.getBackground()).getColor().getDefaultColor());
        }
    }

    @Test
    public void weightAgainstTheGoalShowsUpNoneOrDown() {
        // A goal of 60 kg against 58 kg logged today should show a 2.0kg gap with the up icon.
        SettingPreferences.setTotalWeight(context(), 60f);
        Calendar today = Calendar.getInstance();
        DBWeightManager.getInstance(context()).insert(today, 0, 58f);
        MainActivity main = startMain();
        ImageView icon = main.findViewById(R.id.ivWeightValue);
        assertEquals("2.0kg", ((TextView) main.findViewById(R.id.tvWeightValue)).getText().toString());
        assertEquals(R.mipmap.icon_up, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Replacing today's weight with exactly the goal, then paging the calendar forward and
        // back to redraw, should leave the icon with no bitmap.
        DBWeightManager.getInstance(context()).delete(today);
        DBWeightManager.getInstance(context()).insert(today, 0, 60f);
        main.findViewById(R.id.ivCalendarNext).performClick();
        main.findViewById(R.id.ivCalendarPrev).performClick();
        assertNull(((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void monthQueriesLeaveOutOtherMonthsAndYears() {
        DBManager db = DBManager.getInstance(context());
        // 30 June 2026 (month 5) is the only June 2026 food. 31 May and June 2025 must be left out
        // of both the list and the day map, which is read at key 30.
        db.insert("June", day(2026, 5, 30), 100);
        db.insert("May", day(2026, 4, 31), 200);
        db.insert("Last June", day(2025, 5, 15), 300);
        assertEquals(1, db.select(day(2026, 5, 1)).size());
        assertEquals("June", db.selectScheduleDataMap(day(2026, 5, 1)).get(30).get(0).title);

        DBWeightManager weights = DBWeightManager.getInstance(context());
        // The 1 June 2026 weight is deleted and June 2025 is another year, so any day of June 2026
        // should return only the 2 June row, with weight 150 and type 1.
        weights.insert(day(2026, 5, 1), 0, 70f);
        weights.insert(day(2026, 5, 2), 1, 150f);
        weights.insert(day(2025, 5, 1), 0, 80f);
        weights.delete(day(2026, 5, 1));
        ArrayList<WeightData> june = weights.select(day(2026, 5, 20));
        assertEquals(1, june.size());
        assertEquals(150f, june.get(0).weight, 0f);
        assertEquals(1, june.get(0).type);
    }

    @Test
    public void selectModelAppendsPagesUntilTheLastOne() throws Exception {
        // 45 foods from another user give three pages whose listener lengths are 20, 40 and 45. So
        // each response holds everything loaded so far, and getData(0) being Food 44 puts the last
        // shared food first.
        int other = otherUser("other");
        for (int i = 0; i < 45; i++) {
            shareFood(other, "Food " + i, i);
        }
        // The facade gets the application context before the food list model is used.
        ModelFacade.getInstance().applyContext(context());
        FoodListModel model = (FoodListModel) ModelFacade.get(FoodListModel.NAME);
        List<Integer> sizes = new ArrayList<>();
        HttpModel.OnHTTPListener listener = new HttpModel.OnHTTPListener() {
            @Override
            public void onSuccess(Object response) {
                sizes.add(((Object[]) response).length);
            }

            @Override
            public void onFailure(int statusCode) {
            }
        };
        model.checkSelect(context(), listener);
        waitFor(() -> sizes.size() == 1);
        assertTrue(model.hasNextPage());
        model.nextSelect(context(), listener);
        waitFor(() -> sizes.size() == 2);
        model.nextSelect(context(), listener);
        waitFor(() -> sizes.size() == 3);
        assertEquals(List.of(20, 40, 45), sizes);
        assertFalse(model.hasNextPage());
        assertEquals("Food 44", model.getData(0).calorie_name);
        // After the last page, checkSelect answers at once with the 45 loaded items: the fourth
        // size is read with no wait.
        model.checkSelect(context(), listener);
        assertEquals(45, (int) sizes.get(3));
        model.reset();
        assertEquals(0, model.length());
    }

    @Test
    public void permissionsGoOnWhenDeniedAndIgnoreOtherRequests() {
        // Denying the prompt must not stop the main screen, so all three tabs are still built.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerPermissions(main, false);
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());

        List<String> results = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsChecker checker = new PermissionsChecker(activity);
        // activity::requestPermissions lets the checker ask through a plain Activity. The answers
        // are then fed back by hand.
        checker.checkPermission(activity::requestPermissions, new String[]{"a", "b"}, new OnPermissionListener() {
            @Override
            public void onSuccess() {
                results.add("granted");
            }

            @Override
            public void onFail() {
                results.add("denied");
            }
        });
        int granted = PackageManager.PERMISSION_GRANTED;
        // The call with code 1 must be ignored, since the first result is denied. Only the three
        // calls with REQUEST_CODE_PERMISSION count: one denial, a full grant, and the empty
        // cancelled answer taken as a denial.
        checker.onRequestPermissionsResult(1, new String[]{"a", "b"}, new int[]{granted, granted});
        checker.onRequestPermissionsResult(OnPermissionListener.REQUEST_CODE_PERMISSION, new String[]{"a", "b"}, new int[]{granted, PackageManager.PERMISSION_DENIED});
        checker.onRequestPermissionsResult(OnPermissionListener.REQUEST_CODE_PERMISSION, new String[]{"a", "b"}, new int[]{granted, granted});
        // A cancelled request delivers no results.
        checker.onRequestPermissionsResult(OnPermissionListener.REQUEST_CODE_PERMISSION, new String[0], new int[0]);
        assertEquals(List.of("denied", "granted", "denied"), results);
    }

    @Test
    public void aFailedLoginReachesTheCallersListener() {
        ModelFacade.getInstance().applyContext(context());
        // With the server stopped the post fails, and the test passes only once that failure
        // reaches this listener.
        server.stop();
        List<Integer> failures = new ArrayList<>();
        new CommonCheckLoginModel(context()).checkLoginPost(context(), HTTP_URL.INSERT_NICKNAME, new RequestParams(), new HttpModel.OnHTTPListener() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int statusCode) {
                failures.add(statusCode);
            }
        });
        waitFor(() -> failures.size() == 1);
    }

    @Test
    public void settingsCheckWeightThenCalorieAsNumbers() {
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        android.app.Dialog dialog = openSettings(page);
        ((EditText) dialog.findViewById(R.id.etGoalsWeight)).setText("heavy");
        ((EditText) dialog.findViewById(R.id.etGoalsCalorie)).setText("lots");
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals(page.getString(R.string.no_target_weight), lastToast());
        ((EditText) dialog.findViewById(R.id.etGoalsWeight)).setText("55");
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals(page.getString(R.string.no_target_calorie), lastToast());
        assertEquals("2500", SettingPreferences.getTotalCalorie(page));
    }

    @Test
    @Config(qualifiers = "de")
    public void settingsKeepTheGoalWeightWhereCommasMarkDecimals() {
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        android.app.Dialog dialog = openSettings(page);
        dialog.findViewById(R.id.tvOk).performClick();
        waitFor(() -> page.getString(R.string.ok_add).equals(lastToast()));
        assertEquals(45f, SettingPreferences.getGoalWeight(page), 0f);
    }
}
