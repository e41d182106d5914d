/*
 * Exercises the food tab of the main screen against the local test server. Foods are shared
 * through the test base, the list is read through its adapter's items and fresh row views, and the
 * add, edit, report, delete and intake dialogs are reached through Robolectric's latest dialog.
 * Results are checked in toasts, in the server's food queries and in the local bookmark and intake
 * stores.
 */
package tc.wo.mbseo.calorieapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.models.BookmarkModel;
import tc.wo.mbseo.calorieapp2.models.datas.FoodData;
import tc.wo.mbseo.calorieapp2.models.datas.ScheduleData;

/** Food list, add, edit, delete / report, bookmark, eat. */
public class FoodTest extends AppTestBase {

    private static ListView foodList(MainActivity main) {
        return main.findViewById(R.id.lvFood);
    }

    private static View row(ListView list, int position) {
        // Builds a new view for the row from the adapter rather than reading the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowName(ListView list, int position) {
        // Reads the food's name from the adapter's data item.
        return ((FoodData) list.getAdapter().getItem(position)).calorie_name;
    }

    @Test
    public void foodListLoadsPagesSearchesAndRefreshes() throws Exception {
        int other = otherUser("other");
        // Even numbers give "Apple 2" to "Apple 24" and odd ones "Rice 1" to "Rice 25", each at
        // 100 plus its number in kcal.
        for (int i = 1; i <= 25; i++) {
            shareFood(other, (i % 2 == 0 ? "Apple " : "Rice ") + i, 100 + i);
        }
        MainActivity main = startMain();
        ListView list = foodList(main);
        // The first page holds 20; the list asks for the second page once its end shows.
        waitFor(() -> list.getAdapter().getCount() == 20);
        list.setSelection(19);
        waitFor(() -> list.getAdapter().getCount() == 25);
        // Newest first: the last shared, "Rice 25", leads and the first, "Rice 1", ends the list.
        assertEquals("Rice 25", rowName(list, 0));
        assertEquals("Rice 1", rowName(list, 24));

        // Back at the top first: a smooth scroll that the new results stop short of would post
        // frames without end, and Robolectric runs them all inside one idle().
        list.setSelection(0);
        EditText search = main.findViewById(R.id.etSearch);
        // The lowercase search still matches the twelve "Apple" foods, 2 to 24, newest first.
        search.setText("apple");
        main.findViewById(R.id.ivSearch).performClick();
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("Apple 24", rowName(list, 0));

        // A food shared after the search shows up after the pull to refresh, which keeps the
        // search, giving 13.
        shareFood(other, "Apple pie", 300);
        SwipeRefreshLayout refresh = main.findViewById(R.id.srlFood);
        pullToRefresh(refresh);
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("Apple pie", rowName(list, 0));
    }

    @Test
    public void addFoodChecksTermsNameAndCalorieThenPosts() throws Exception {
        MainActivity main = startMain();
        // The add button opens the add food dialog, found as the latest dialog.
        main.findViewById(R.id.fabAdd).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.tvOk);

        ((EditText) dialog.findViewById(R.id.etFoodName)).setText("Kimchi");
        ((EditText) dialog.findViewById(R.id.etFoodCalorie)).setText("40");
        // Terms are checked before anything else, so valid fields still give the terms toast.
        ok.performClick();
        assertEquals(main.getString(R.string.not_msg_terms), lastToast());

        ((CheckBox) dialog.findViewById(R.id.cbTerms)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.etFoodName)).setText("");
        // With terms accepted, an empty name gives its toast, and a calorie that is not a number
        // gives the next one.
        ok.performClick();
        assertEquals(main.getString(R.string.main_Edit_Text), lastToast());

        ((EditText) dialog.findViewById(R.id.etFoodName)).setText("Kimchi");
        ((EditText) dialog.findViewById(R.id.etFoodCalorie)).setText("forty");
        ok.performClick();
        assertEquals(main.getString(R.string.no_calorie), lastToast());

        ((EditText) dialog.findViewById(R.id.etFoodCalorie)).setText("40");
        // Valid input closes the dialog, shows the added toast and stores the food with 40 kcal on
        // the server.
        ok.performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(main.getString(R.string.ok_add), lastToast());
        assertTrue(call("food_select", "page", 1, "search", "Kimchi", "language", "en", "user_idx", 0).contains("\"calorie\":40"));

        // The list was reset, so coming back to it loads the new food.
        main.findViewById(R.id.ivSearch).performClick();
        waitFor(() -> foodList(main).getAdapter().getCount() == 1);

        // The user leaves the screen before the server answers.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        answerPermissions(left.get(), true);
        left.get().findViewById(R.id.fabAdd).performClick();
        idle();
        android.app.Dialog second = ShadowDialog.getLatestDialog();
        ((CheckBox) second.findViewById(R.id.cbTerms)).setChecked(true);
        ((EditText) second.findViewById(R.id.etFoodName)).setText("Tofu");
        ((EditText) second.findViewById(R.id.etFoodCalorie)).setText("80");
        second.findViewById(R.id.tvOk).performClick();
        // Destroying the screen before the reply arrives must not stop the post; the server still
        // has "Tofu" at 80 kcal.
        left.pause().stop().destroy();
        settle();
        assertTrue(call("food_select", "page", 1, "search", "Tofu", "language", "en", "user_idx", 0).contains("\"calorie\":80"));
    }

    @Test
    public void ownFoodIsEditedAndDeletedAndAnothersIsReported() throws Exception {
        shareFood(otherUser("other"), "Bread", 250);
        MainActivity main = startMain();
        ListView list = foodList(main);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // A food shared by the logged in user sits first after the refresh, above the other user's
        // "Bread".
        shareFood(loginModel().getLoginData().idx, "Soup", 120);
        SwipeRefreshLayout refresh = main.findViewById(R.id.srlFood);
        pullToRefresh(refresh);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View soup = row(list, 0);
        View bread = row(list, 1);
        // The user's own food can be edited, while another user's has no edit button but can be
        // reported.
        assertEquals(View.VISIBLE, soup.findViewById(R.id.ivEdit).getVisibility());
        assertEquals(View.GONE, bread.findViewById(R.id.ivEdit).getVisibility());
        assertEquals(View.VISIBLE, bread.findViewById(R.id.ivReport).getVisibility());

        soup.findViewById(R.id.ivEdit).performClick();
        // The edit dialog counts as ready only once it shows the stored 120 kcal.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "120".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etFoodCalorie)).getText().toString()));
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Soup", ((TextView) edit.findViewById(R.id.etFoodName)).getText().toString());
        ((EditText) edit.findViewById(R.id.etFoodCalorie)).setText("150");
        ((CheckBox) edit.findViewById(R.id.cbTerms)).setChecked(true);
        // Saving 150 with terms accepted updates the food on the server.
        edit.findViewById(R.id.tvOk).performClick();
        waitFor(() -> !edit.isShowing());
        assertTrue(call("food_select", "page", 1, "search", "Soup", "language", "en", "user_idx", 0).contains("\"calorie\":150"));

        // The report goes through after the confirm dialog and ends with the spam toast.
        bread.findViewById(R.id.ivReport).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getString(R.string.spam).equals(lastToast()));

        // Deleting the user's own food after confirming leaves only "Bread" in the list.
        soup.findViewById(R.id.ivDelete).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getString(R.string.complete_delete).equals(lastToast()));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Bread", rowName(list, 0));
    }

    @Test
    public void starBookmarksAFoodAndTappingAFoodEatsIt() throws Exception {
        shareFood(otherUser("other"), "Banana", 90);
        MainActivity main = startMain();
        ListView list = foodList(main);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // The star toggles: the first tap stores "Banana" in the bookmarks, the second removes it.
        row(list, 0).findViewById(R.id.ivBook).performClick();
        assertEquals("Banana", BookmarkModel.getInstance(main).select("").values().iterator().next().calorie_name);
        row(list, 0).findViewById(R.id.ivBook).performClick();
        assertTrue(BookmarkModel.getInstance(main).select("").isEmpty());

        // Tapping the row opens the intake dialog, ready once it shows the food's name.
        list.performItemClick(row(list, 0), 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "Banana".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvFoodName)).getText().toString()));
        android.app.Dialog intake = ShadowDialog.getLatestDialog();
        ((EditText) intake.findViewById(R.id.etFoodCount)).setText("two");
        intake.findViewById(R.id.tvOk).performClick();
        assertEquals(main.getString(R.string.message_no_count), lastToast());
        ((EditText) intake.findViewById(R.id.etFoodCount)).setText("2");
        intake.findViewById(R.id.tvOk).performClick();
        assertEquals(main.getString(R.string.complete_food_add), lastToast());

        ArrayList<ScheduleData> eaten = DBManager.getInstance(main).select(Calendar.getInstance());
        assertEquals(1, eaten.size());
        assertEquals("Banana", eaten.get(0).title);
        // Two servings of the 90 kcal banana are stored for today as 2 × 90 = 180.
        assertEquals(180, eaten.get(0).calorie);
        assertFalse(intake.isShowing());
        // The app's like was the first; this one is the second.
        settle();
        // The food's server index comes from the adapter's item, to like it once more directly.
        int banana = ((FoodData) list.getAdapter().getItem(0)).idx;
        assertEquals(2, new JSONObject(call("food_like", "idx", banana)).getInt("data"));
    }
}
