/*
 * Exercises the my-page screen: its header, its goal pager and its tabs, the bookmark list with
 * search, delete and the intake dialog, the settings dialog with its checks and nickname lookup,
 * the data dialog that backs up, imports and resets the local tables, and the monthly stats list
 * and line chart. Each test seeds state first, through the DB managers, the bookmark model or
 * server calls. It then starts the page with startMyPage, which returns only once the nickname has
 * loaded. Dates come from thisMonth, so the seeded rows fall in the month the page opens on.
 */
package tc.wo.mbseo.calorieapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.db.DBWeightManager;
import tc.wo.mbseo.calorieapp2.models.BookmarkModel;

/** The bookmark list, my page, settings, data, stats list and graph. */
public class MyPageTest extends AppTestBase {

    /**
     * Returns the current moment moved to the given day of this month; the time of day stays that
     * of now.
     */
    private static Calendar thisMonth(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    private static MyPageActivity startMyPage() {
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        // Waiting for the nickname makes sure loading has finished before any assertion reads the
        // page.
        waitFor(() -> ((TextView) page.findViewById(R.id.tvUserNickname)).getText().length() > 0);
        return page;
    }

    @Test
    public void myPageShowsNicknameGoalsIndicatorAndTabs() {
        MyPageActivity page = startMyPage();
        assertEquals(loginModel().getLoginData().user_nickname, text(page.findViewById(R.id.tvUserNickname)));
        ViewPager info = page.findViewById(R.id.vpInfo);
        // With nothing saved by the test, the weight goal reads 45.0kg and the calorie goal
        // 2500kcal, and the indicator has one dot for each of the two pages.
        assertEquals("45.0kg", text(info.getChildAt(0)));
        assertEquals("2500kcal", text(info.getChildAt(1)));
        assertEquals(2, ((CircleIndicator) page.findViewById(R.id.indicator)).getChildCount());
        TabLayout tabs = page.findViewById(R.id.tabs);
        assertEquals("Bookmarks", tabs.getTabAt(0).getText().toString());
        assertEquals("Stats", tabs.getTabAt(1).getText().toString());
        assertEquals("Graph", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void bookmarkListSearchesDeletesAndOpensTheIntakeDialog() throws Exception {
        // Tea is shared by another user, so its bookmark carries a server food id, while Milk uses
        // id 999, which was never shared; both still appear in the list.
        int other = otherUser("other");
        int tea = shareFood(other, "Tea", 5);
        BookmarkModel.getInstance(context()).insert(tea, "Tea", 5, "user1");
        BookmarkModel.getInstance(context()).insert(999, "Milk", 120, "user1");
        MyPageActivity page = startMyPage();
        ListView list = page.findViewById(R.id.lvContent);
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) page.findViewById(R.id.etSearch)).setText("mil");
        // The search "mil" finds "Milk", so the match does not depend on case.
        page.findViewById(R.id.ivSearch).performClick();
        assertEquals(1, list.getAdapter().getCount());
        View milk = list.getAdapter().getView(0, null, list);
        assertEquals("120 kcal", text(milk.findViewById(R.id.tvFoodCalorie)));
        // Deleting asks for confirmation; only after the positive button and idle does the
        // filtered list drop to zero.
        milk.findViewById(R.id.ivDelete).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getCount());

        ((EditText) page.findViewById(R.id.etSearch)).setText("");
        // Clearing the search brings back the full list, which now holds only Tea; tapping it
        // opens the intake dialog, and waitFor polls until that dialog shows Tea's name.
        page.findViewById(R.id.ivSearch).performClick();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvFoodName) != null
                && "Tea".equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.tvFoodName))));
    }

    @Test
    public void settingsCheckTheFieldsAndSaveNicknameAndGoals() throws Exception {
        // Registers the nickname "Taken" for another user, so the duplicate check has something to
        // collide with.
        call("nickname_insert", "user_idx", otherUser("other"), "nickname", "Taken");
        MyPageActivity page = startMyPage();
        android.app.Dialog dialog = openSettings(page);
        EditText nickname = dialog.findViewById(R.id.etUserNickname);
        assertEquals("45.0", text(dialog.findViewById(R.id.etGoalsWeight)));
        assertEquals("2500", text(dialog.findViewById(R.id.etGoalsCalorie)));

        // A nickname of only spaces counts as empty and is refused with the add-nickname toast.
        nickname.setText("  ");
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals(page.getString(R.string.popup_add_nickname), lastToast());

        // The duplicate is reported by the server's answer, so the toast is awaited rather than
        // checked at once.
        nickname.setText("Taken");
        ((EditText) dialog.findViewById(R.id.etGoalsWeight)).setText("58.5");
        ((EditText) dialog.findViewById(R.id.etGoalsCalorie)).setText("1800");
        dialog.findViewById(R.id.tvOk).performClick();
        waitFor(() -> page.getString(R.string.same_nickname).equals(lastToast()));

        // With a free nickname, the header, the saved goals 58.5 and "1800", and the pager's
        // weight page all update.
        nickname.setText("Slim");
        dialog.findViewById(R.id.tvOk).performClick();
        waitFor(() -> "Slim".equals(text(page.findViewById(R.id.tvUserNickname))));
        assertEquals(58.5f, SettingPreferences.getGoalWeight(page), 0f);
        assertEquals("1800", SettingPreferences.getTotalCalorie(page));
        ViewPager info = page.findViewById(R.id.vpInfo);
        waitFor(() -> "58.5kg".equals(text(info.getChildAt(0))));

        // The dialog is closed before the server says the nickname is taken.
        android.app.Dialog again = openSettings(page);
        ((EditText) again.findViewById(R.id.etUserNickname)).setText("Taken");
        again.findViewById(R.id.tvOk).performClick();
        // Closing right after OK means the duplicate answer arrives with the dialog gone, and the
        // header must keep "Slim".
        again.findViewById(R.id.ivClose).performClick();
        // Runs the pending fragment transactions so the close takes effect before settle lets the
        // late answer come in.
        page.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertEquals("Slim", text(page.findViewById(R.id.tvUserNickname)));
    }

    @Test
    public void dataDialogExportsImportsAndResets() {
        // Seeds one meal and one weight on day 1, so backup, import and reset each have rows to
        // act on.
        DBManager db = DBManager.getInstance(context());
        db.insert("Rice", thisMonth(1), 300);
        DBWeightManager.getInstance(context()).insert(thisMonth(1), 0, 60f);
        MyPageActivity page = startMyPage();
        page.findViewById(R.id.ivDatabaseSetting).performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The backup goes to the public Downloads directory, which is created here first.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();

        // Write copies the database to calorie.db in Downloads and reports completion with a
        // toast.
        dialog.findViewById(R.id.rlWrite).performClick();
        assertEquals(page.getString(R.string.db_backup_complete), lastToast());
        assertTrue(new File(downloads, "calorie.db").length() > 0);

        // Cake is added after the backup; the confirmed import then leaves a calorie.db.back file,
        // keeps day 1 at one row and restarts at MainActivity.
        db.insert("Cake", thisMonth(2), 500);
        dialog.findViewById(R.id.rlRead).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(page.getString(R.string.db_import_complete), lastToast());
        assertTrue(new File(downloads, "calorie.db.back").exists());
        assertEquals(1, db.select(thisMonth(1)).size());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Reset, once confirmed, empties both the meal table and the weight table for day 1.
        dialog.findViewById(R.id.rlReset).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(page.getString(R.string.complete_reset), lastToast());
        assertEquals(0, db.select(thisMonth(1)).size());
        assertEquals(0, DBWeightManager.getInstance(page).select(thisMonth(1)).size());
    }

    @Test
    public void statsListAndGraphShowTheMonthsDailyTotals() {
        // Day 1 totals 600 + 400 = 1000 and day 2 totals 3000, so the list has one row for each
        // day that has meals, two in all.
        DBManager db = DBManager.getInstance(context());
        db.insert("Rice", thisMonth(1), 600);
        db.insert("Fish", thisMonth(1), 400);
        db.insert("Cake", thisMonth(2), 3000);
        MyPageActivity page = startMyPage();

        ListView stats = page.findViewById(R.id.lvStats);
        assertEquals(2, stats.getAdapter().getCount());
        View first = stats.getAdapter().getView(0, null, stats);
        assertEquals("1000", text(first.findViewById(R.id.tvCalorie)));
        // Target 2500 less 1000, and the average (1000 + 3000) / 2 less 1000.
        assertEquals("1500", text(first.findViewById(R.id.tvGoals)));
        assertEquals("1000", text(first.findViewById(R.id.tvAvg)));
        assertEquals(R.mipmap.icon_up, shadowOf(((ImageView) first.findViewById(R.id.ivGoals)).getDrawable()).getCreatedFromResId());
        View second = stats.getAdapter().getView(1, null, stats);
        // For day 2 the goal gap is 2500 - 3000 = -500, shown as "500": the number is shown
        // without a sign, and the icon gives the direction.
        assertEquals("500", text(second.findViewById(R.id.tvGoals)));
        assertEquals(R.mipmap.icon_down, shadowOf(((ImageView) second.findViewById(R.id.ivAvg)).getDrawable()).getCreatedFromResId());

        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(2).select();
        // Selecting the graph tab fills the chart with one entry for every day of the month,
        // including zero for days without meals, such as day 3.
        idle();
        LineChart chart = page.findViewById(R.id.lcStats);
        List<Entry> entries = chart.getData().getDataSetByIndex(0).getValues();
        assertEquals(thisMonth(1).getActualMaximum(Calendar.DAY_OF_MONTH), entries.size());
        assertEquals(1000f, entries.get(0).getY(), 0f);
        assertEquals(3000f, entries.get(1).getY(), 0f);
        assertEquals(0f, entries.get(2).getY(), 0f);

        // Each tab page has its own month arrows; moving the list back one month reaches a month
        // with no meals, so it has no rows.
        View statsPage = (View) stats.getParent();
        statsPage.findViewById(R.id.ivCalendarPrev).performClick();
        assertEquals(0, stats.getAdapter().getCount());
        View graphPage = (View) chart.getParent();
        // The graph keeps its own month: stepping it forward from the current month reaches a
        // month with no meals, and the data set then holds no entries at all rather than a row of
        // zeros.
        graphPage.findViewById(R.id.ivCalendarNext).performClick();
        assertEquals(0, chart.getData().getDataSetByIndex(0).getValues().size());
    }
}
