/*
 * Drives the app from the splash to the main screen, then checks the tab pager, the my-page button
 * and the teardown; a second test seeds calorie rows and a calorie target, creates the home-screen
 * widget through the shadow widget manager, and reads its texts, its scheduled alarm and its click
 * target. Both tests use helpers inherited from AppTestBase, such as idle, waitFor, context and
 * loginModel, to wait for work that finishes later, so each assertion runs only after the step
 * before it has completed.
 */
package tc.wo.mbseo.calorieapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.fragments.BoardFragment;
import tc.wo.mbseo.calorieapp2.fragments.CalenderFragment;
import tc.wo.mbseo.calorieapp2.fragments.FoodListFragment;
import tc.wo.mbseo.dordalio.utils.WidgetUtil;

/** The launch through the splash to the three tabs, and the home-screen widget. */
public class LaunchAndWidgetTest extends AppTestBase {

    @Test
    public void splashLeadsToTheMainScreenWithThreeTabsAndMyPage() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idle();
        // Right after setup and one idle the splash has not started anything yet, so the move to
        // the main screen is delayed; waitFor then polls until an intent appears.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, while the peek calls above leave it in
        // place.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Grants the permission prompt first; the tabs are read only after the login data has
        // loaded.
        answerPermissions(main, true);
        waitFor(() -> loginModel().getLoginData() != null);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        // getItem builds the fragment for each index: 0 is the food list, 1 the calendar and 2 the
        // board.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
        assertEquals(FoodListFragment.class, pages.getItem(0).getClass());
        assertEquals(CalenderFragment.class, pages.getItem(1).getClass());
        BoardFragment board = (BoardFragment) pages.getItem(2);
        // The board tab is created with board_type -1 in its arguments.
        assertEquals(-1, board.getArguments().getInt("board_type"));

        main.findViewById(R.id.ivMyPage).performClick();
        assertEquals(MyPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Runs the rest of the lifecycle so the activity's teardown code is exercised.
        controller.pause().stop().destroy();
        assertTrue(main.isDestroyed());
    }

    @Test
    public void widgetShowsTodaysCaloriesAgainstTheTargetAndRefreshesAtMidnight() {
        // The target is 1000 kcal, and yesterday's 400 kcal must not count, so the widget shows
        // only today's 850 and a remainder of 1000 - 850 = 150.
        SettingPreferences.setTotalCalorie(context(), "1000");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        DBManager.getInstance(context()).insert("Late snack", yesterday, 400);
        DBManager.getInstance(context()).insert("Lunch", Calendar.getInstance(), 850);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context()));
        // createWidget instantiates the provider and applies its views, so getViewFor already
        // returns filled-in texts.
        int id = widgets.createWidget(CalorieWidget.class, R.layout.widget_layout);
        View widget = widgets.getViewFor(id);
        assertEquals("850",
                ((TextView) widget.findViewById(R.id.tvCalorie)).getText().toString());
        assertEquals("Target : 1000 kcal", ((TextView) widget.findViewById(R.id.tvTotalCalorie)).getText().toString());
        assertEquals("Remaining : 150 kcal", ((TextView) widget.findViewById(R.id.tvInputCalorie)).getText().toString());

        // After a further 300, today's total is 850 + 300 = 1150 and the remainder is 1000 - 1150
        // = -150, which is printed with its minus sign.
        DBManager.getInstance(context()).insert("Dinner", Calendar.getInstance(), 300);
        // The refresh is requested explicitly and given time with idle; the view is then fetched
        // again, because the earlier reference shows the old texts.
        WidgetUtil.widgetUpdate(context(), CalorieWidget.class);
        idle();
        widget = widgets.getViewFor(id);
        assertEquals("1150", ((TextView) widget.findViewById(R.id.tvCalorie)).getText().toString());
        assertEquals("Remaining : -150 kcal", ((TextView) widget.findViewById(R.id.tvInputCalorie)).getText().toString());

        // The next scheduled alarm must fall at 00:01 local time, the refresh just after midnight.
        ShadowAlarmManager alarms = shadowOf(context().getSystemService(AlarmManager.class));
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(0, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(1, alarm.get(Calendar.MINUTE));

        // Clicking the widget background starts LaunchActivity outside any activity, so the intent
        // is read from the application's shadow.
        widget.findViewById(R.id.ivWidgetBg).performClick();
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), started.getComponent().getClassName());
    }
}
