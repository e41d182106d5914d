/*
 * Robolectric tests of the board screens and helpers, run with native graphics so bitmap decoding,
 * text measuring and image scaling behave as on a device. Tests seed users, posts, comments and
 * foods on the local server with AppTestBase.call, open board activities through intents, and
 * check what the screens show or what the server stores afterwards. size fetches an uploaded image
 * through the same proxy to check its dimensions.
 */
package tc.wo.mbseo.calorieapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tc.wo.mbseo.calorieapp2.fragments.BoardFragment;
import tc.wo.mbseo.calorieapp2.fragments.ImageBoardFragment;
import tc.wo.mbseo.calorieapp2.utils.BoardUtil;
import tc.wo.mbseo.calorieapp2.utils.DateFormatUtil;
import tc.wo.mbseo.dordalio.utils.DateUtil;

/** The rules the board screens rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardRulesTest extends AppTestBase {

    /**
     * Opens BoardActivity through to resume with the given board type extra.
     */
    private static BoardActivity board(int type) {
        Intent intent = new Intent(context(), BoardActivity.class).putExtra(BoardActivity.KEY_BOARD_TYPE, type);
        return Robolectric.buildActivity(BoardActivity.class, intent).setup().get();
    }

    @Test
    public void boardTypeChoosesTheListOrTheGridAndUnknownTypesClose() {
        // Type 2 must give the list fragment, type 5 the image grid, and type 6 must make the
        // activity finish at once.
        assertTrue(board(2).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BoardFragment);
        assertTrue(board(5).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ImageBoardFragment);
        assertTrue(board(6).isFinishing());
    }

    @Test
    public void reportingAgainAnswers100AndStillSaysReported() throws Exception {
        // Another user shares Cola, so the current user's food list holds exactly one item to
        // report.
        int cola = shareFood(otherUser("other"), "Cola", 140);
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.lvFood);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The same item is reported twice, and both rounds must end in the spam toast. The toast
        // is reset before each wait so that the wait sees a new toast.
        for (int i = 0; i < 2; i++) {
            list.getAdapter().getView(0, null, list).findViewById(R.id.ivReport).performClick();
            latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            org.robolectric.shadows.ShadowToast.reset();
            waitFor(() -> main.getString(R.string.spam).equals(lastToast()));
        }
        // A third report sent straight to the server as this user must answer with data 100.
        JSONObject again = new JSONObject(call("food_report", "food_idx", cola, "user_idx", loginModel().getLoginData().idx));
        assertEquals(100, again.getInt("data"));
    }

    @Test
    public void deletingIntoTheReplyNicknameDropsTheReplyTarget() throws Exception {
        int other = otherUser("other");
        int idx = new JSONObject(call("board_insert", "user_idx", other, "board_type", 0, "title", "Tips",
                "content", "Walk more", "language", "en")).getInt("data");
        // One comment from another user gives the detail screen one reply row, whose nickname the
        // test expects to be user1.
        call("comment_insert", "user_idx", other, "bd_idx", idx, "content", "Hi");
        Intent intent = new Intent(context(), BoardDetailActivity.class).putExtra(BoardDetailActivity.KEY_BOARD_IDX, idx);
        BoardDetailActivity detail = Robolectric.buildActivity(BoardDetailActivity.class, intent).setup().get();
        android.view.ViewGroup replies = detail.findViewById(R.id.llReply);
        waitFor(() -> replies.getChildCount() == 1);
        EditText reply = detail.findViewById(R.id.etReply);
        reply.setText("Hello");
        replies.getChildAt(0).findViewById(R.id.tvUserNickname).performClick();
        assertEquals("user1 Hello", reply.getText().toString());
        // Deleting index 2 to 3 turns user1 into usr1 inside the text, and the app is expected to
        // drop the whole nickname, leaving " Hello". The sent reply then carries no target.
        reply.getText().delete(2, 3);
        assertEquals(" Hello", reply.getText().toString());
        detail.findViewById(R.id.ivWrite).performClick();
        waitFor(() -> replies.getChildCount() == 2);
        // The new reply, the second child, must hide its target nickname and keep the leading
        // space in its content.
        assertEquals(View.GONE, replies.getChildAt(1).findViewById(R.id.tvToUserNickname).getVisibility());
        assertEquals(" Hello", ((TextView) replies.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void aReplyToAPostDeletedMeanwhileEndsWithAnError() throws Exception {
        int other = otherUser("other");
        int idx = new JSONObject(call("board_insert", "user_idx", other, "board_type", 0, "title", "Tips",
                "content", "Walk more", "language", "en")).getInt("data");
        Intent intent = new Intent(context(), BoardDetailActivity.class).putExtra(BoardDetailActivity.KEY_BOARD_IDX, idx);
        BoardDetailActivity detail = Robolectric.buildActivity(BoardDetailActivity.class, intent).setup().get();
        waitFor(() -> "Tips".equals(((TextView) detail.findViewById(R.id.tvTitle)).getText().toString()));
        // The author reports the post after it has loaded, so the reply that follows goes to a
        // post that is gone.
        call("board_report", "user_idx", other, "bd_idx", idx);
        ((EditText) detail.findViewById(R.id.etReply)).setText("Hi");
        detail.findViewById(R.id.ivWrite).performClick();
        // Right after the click, the latest dialog is the progress dialog, which must close with
        // the fail toast shown.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(detail.getString(R.string.fail), lastToast());
    }

    @Test
    public void aFailedImageUploadEndsTheProgress() throws Exception {
        Intent intent = new Intent(context(), BoardWriteActivity.class).putExtra("board_type", 0);
        BoardWriteActivity write = Robolectric.buildActivity(BoardWriteActivity.class, intent).setup().get();
        ((CheckBox) write.findViewById(R.id.cbTerms)).setChecked(true);
        ((EditText) write.findViewById(R.id.etTitle)).setText("Photo");
        ((EditText) write.findViewById(R.id.etContent)).setText("One");
        android.view.ViewGroup images = write.findViewById(R.id.llImages);
        write.findViewById(R.id.ivGallery).performClick();
        answerPermissions(write, true);
        // The gallery pick is answered by returning a file uri for a 100 by 50 PNG to the intent
        // the activity started for a result.
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pngFile(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)))));
        waitFor(() -> images.getChildCount() == 1);
        // Stopping the server after the image is added makes the upload fail.
        server.stop();
        write.findViewById(R.id.ivWrite).performClick();
        // The form is the first child of pvWrite. It turns invisible while sending and must come
        // back visible after the failure, with the activity still open.
        View form = ((android.view.ViewGroup) write.findViewById(R.id.pvWrite)).getChildAt(0);
        assertEquals(View.INVISIBLE, form.getVisibility());
        waitFor(() -> form.getVisibility() == View.VISIBLE);
        assertFalse(write.isFinishing());
    }

    @Test
    public void titlesGetTheirCommentCountAndShortenToTheWidth() {
        TextView title = new TextView(context());
        // Before any measure the view has no width, so the whole title with " [3]" is kept. After
        // measuring at exactly 150 px, the title is cut with "..." before the count.
        title.setLayoutParams(new android.view.ViewGroup.LayoutParams(150, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        BoardUtil.titleEllipsize(title, "A rather long title about lunch", 3);
        assertEquals("A rather long title about lunch [3]", title.getText().toString());
        title.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        BoardUtil.titleEllipsize(title, "A rather long title about lunch", 3);
        String shortened = title.getText().toString();
        assertTrue(shortened, shortened.startsWith("A rather") && shortened.endsWith("... [3]"));
        // Measuring with the view's own paint checks that the cut text fits within 150 px.
        assertTrue(title.getPaint().measureText(shortened) <= 150);
    }

    @Test
    public void elapsedTimeIsShownInSecondsMinutesHoursThenAsADate() {
        // Each step moves the same time further back. First 30 s, then 150 s shown as 2min, then 3
        // h 2 min 30 s shown as 3h, then over two days, where a date in the NORMAL format replaces
        // the relative text.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.SECOND, -30);
        assertEquals("30s ago", DateFormatUtil.dateFormat(context(), time));
        time.add(Calendar.SECOND, -120);
        assertEquals("2min ago", DateFormatUtil.dateFormat(context(), time));
        time.add(Calendar.HOUR_OF_DAY, -3);
        assertEquals("3h ago", DateFormatUtil.dateFormat(context(), time));
        time.add(Calendar.DATE, -2);
        assertEquals(DateUtil.dateFormat(time, DateUtil.NORMAL), DateFormatUtil.dateFormat(context(), time));
    }

    /**
     * Downloads an image through the local server's proxy and returns its decoded width and
     * height.
     */
    private static int[] size(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort())));
        try (InputStream in = c.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return new int[]{bitmap.getWidth(), bitmap.getHeight()};
        }
    }

    @Test
    public void thumbnailsFollowTheBoardTypeAndImagesJoinWithCommas() throws Exception {
        // One 1000 by 500 PNG is picked twice for each board type.
        File file = pngFile(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        // Pairs of board type and expected thumbnail width. Type 0 expects 90 and type 4 expects
        // 300, and the height must be half of that because the source is twice as wide as it is
        // high.
        int[][] expected = {{0, 90}, {4, 300}};
        for (int[] typeAndSize : expected) {
            Intent intent = new Intent(context(), BoardWriteActivity.class).putExtra("board_type", typeAndSize[0]);
            BoardWriteActivity write = Robolectric.buildActivity(BoardWriteActivity.class, intent).setup().get();
            ((CheckBox) write.findViewById(R.id.cbTerms)).setChecked(true);
            ((EditText) write.findViewById(R.id.etTitle)).setText("Photos");
            ((EditText) write.findViewById(R.id.etContent)).setText("Two of them");
            for (int i = 0; i < 2; i++) {
                android.view.ViewGroup images = write.findViewById(R.id.llImages);
                write.findViewById(R.id.ivGallery).performClick();
                answerPermissions(write, true);
                shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(file)));
                // count is copied into an effectively final local, since the lambda can't capture
                // the loop variable i.
                int count = i + 1;
                waitFor(() -> images.getChildCount() == count);
            }
            write.findViewById(R.id.ivWrite).performClick();
            // The activity finishes once posting is done. The first post of that board type is
            // then read back from the server.
            waitFor(write::isFinishing);
            JSONObject post = new JSONObject(call("board_select", "page", 1, "board_type", typeAndSize[0], "language", "en"))
                    .getJSONArray("data").getJSONObject(0);
            // image_list holds the uploaded image URLs joined by commas. Both images must be
            // there, and the second must be 800 px wide.
            String[] list = post.getString("image_list").split(",");
            assertEquals(2, list.length);
            assertEquals(800, size(list[1])[0]);
            assertEquals(typeAndSize[1], size(post.getString("thumbnail_path"))[0]);
            assertEquals(typeAndSize[1] / 2, size(post.getString("thumbnail_path"))[1]);
        }
    }
}
