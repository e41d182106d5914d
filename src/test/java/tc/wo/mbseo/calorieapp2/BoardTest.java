/*
 * Exercises the board screens against the local test server: posts, comments and likes are seeded
 * through server calls, then list, detail, writing and photo activities and the community fragment
 * are built with Robolectric. Each step waits until the screen's background load shows up in its
 * views, then checks texts, started intents, toasts or the server's stored data. The private
 * helpers seed posts and images so that every test starts from server data it made itself.
 */
package tc.wo.mbseo.calorieapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;


import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import tc.wo.mbseo.calorieapp2.fragments.CommunityFragment;

/** Board lists, community home, post detail, writing a post, the photo viewer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTest extends AppTestBase {

    /**
     * Inserts a post by the given user into the given board and returns the new post's index from
     * the reply's "data" field; the content is "About " plus the title, and extra is used as both
     * thumbnail and image list, so null makes a post with no image.
     */
    private static int post(int user, int type, String title, String extra) throws Exception {
        return new JSONObject(call("board_insert", "user_idx", user, "board_type", type, "title", title,
                "content", "About " + title, "language", "en", "thumbnail_path", extra, "image_list", extra)).getInt("data");
    }

    /** Uploads a small image as another client would and returns its URL. */
    private static String uploadedImage() throws Exception {
        File file = imageFile(Color.RED);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + calorieserver.CalorieServer.HOST + "/calorieapp/file_upload.php")
                .openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", server.getPort())));
        c.setDoOutput(true);
        // The boundary XyZ here must match the delimiter lines written below, or the server cannot
        // split out the image part.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        java.io.OutputStream out = c.getOutputStream();
        // A single part named "image" carries the PNG bytes; the closing "--XyZ--" line ends the
        // body.
        out.write("--XyZ\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.png\"\r\n\r\n".getBytes());
        out.write(java.nio.file.Files.readAllBytes(file.toPath()));
        out.write("\r\n--XyZ--\r\n".getBytes());
        // Reading the response sends the request, and the "data" field of the JSON reply is the
        // uploaded image's URL.
        return new JSONObject(new String(c.getInputStream().readAllBytes())).getString("data");
    }

    private static File imageFile(int color) throws Exception {
        // A 40 by 30 bitmap filled with one color, so images picked in one test can differ by
        // their color.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return pngFile(bitmap);
    }

    /**
     * Takes the next activity started by the given one from Robolectric's queue of started intents
     * and returns its class name.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void boardListsShowPostsByTypeAndOpenDetailAndWrite() throws Exception {
        // Three posts go to boards 0, 1 and 4, and only the board 0 post gets a comment, so each
        // list below has a known count.
        int other = otherUser("other");
        int free = post(other, 0, "Hello", null);
        call("comment_insert", "user_idx", other, "bd_idx", free, "content", "first");
        post(other, 1, "My diary", null);
        post(other, 4, "Gym", uploadedImage());

        MainActivity main = startMain();
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        idle();
        AbsListView all = main.findViewById(R.id.lvBoard);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 3);

        Intent intent = new Intent(context(), BoardActivity.class).putExtra(BoardActivity.KEY_BOARD_TYPE, 0);
        BoardActivity board = Robolectric.buildActivity(BoardActivity.class, intent).setup().get();
        AbsListView list = board.findViewById(R.id.lvBoard);
        // The board 0 list holds only the "Hello" post, not the diary or the image post.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The bracketed number is the comment count, here the one comment added above.
        assertEquals("Hello [1]", text(row.findViewById(R.id.tvTitle)));
        assertEquals("user1", text(row.findViewById(R.id.tvUserNickname)));
        assertTrue(text(row.findViewById(R.id.tvInfo)).endsWith(", Likes : 0, Views : 0"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivNew).getVisibility());

        // A post added after the list has loaded shows up only after the pull to refresh.
        post(other, 0, "Second", null);
        pullToRefresh(board.findViewById(R.id.srlBoard));
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 is "Hello" because the newer "Second" is listed first, so the detail intent
        // must carry that post's index.
        list.performItemClick(row, 1, 0);
        Intent detail = shadowOf(board).getNextStartedActivity();
        assertEquals(free, detail.getIntExtra(BoardDetailActivity.KEY_BOARD_IDX, -1));
        board.findViewById(R.id.fabAdd).performClick();
        assertEquals(0, shadowOf(board).getNextStartedActivity().getIntExtra("board_type", -1));

        // The same intent is reused with board 4; the image board lays out lvBoard as a grid.
        intent.putExtra(BoardActivity.KEY_BOARD_TYPE, 4);
        BoardActivity images = Robolectric.buildActivity(BoardActivity.class, intent).setup().get();
        GridView grid = images.findViewById(R.id.lvBoard);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("Gym ", text(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvTitle)));

        // With the server stopped the refresh must fail; setting the spinner on first lets the
        // last assertion show that the failure turns it off.
        server.stop();
        SwipeRefreshLayout refresh = images.findViewById(R.id.srlBoard);
        refresh.setRefreshing(true);
        pullToRefresh(refresh);
        // A load-more of the grid may still be answered first, so the wait is for the failure.
        waitFor(() -> lastToast() != null);
        assertEquals(images.getString(R.string.network_error), lastToast());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void communityHomeListsPostsAndOpensBoards() throws Exception {
        int other = otherUser("other");
        // The board 2 post gets the only like, and "Newest", "Before" and "Arms" follow it in
        // boards 0, 5 and 4.
        int liked = post(other, 2, "Question", null);
        call("board_good", "user_idx", other, "table_type", "board", "idx", liked);
        post(other, 0, "Newest", null);
        post(other, 5, "Before", uploadedImage());
        post(other, 4, "Arms", uploadedImage());

        MainActivity main = startMain();
        CommunityFragment community = new CommunityFragment();
        // The fragment is added straight into the activity's content view, and commitNow makes its
        // view exist before the lookups below.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, community).commitNow();
        ViewGroup list = community.getView().findViewById(R.id.llCommunityList);
        ViewGroup images = community.getView().findViewById(R.id.llCommunityImageList);
        waitFor(() -> list.getChildCount() > 0);
        // In the first ordering the liked question leads the text list, tagged with its board
        // name.
        assertEquals("Question ", text(list.getChildAt(0).findViewById(R.id.tvTitle)));
        assertEquals("[Questions]", text(list.getChildAt(0).findViewById(R.id.tvBoardType)));
        assertEquals("Arms", text(images.getChildAt(0).findViewById(R.id.tvTitle)));

        // Switching to the latest ordering puts "Arms", the last post made, at the top of the text
        // list.
        community.getView().findViewById(R.id.tvLately).performClick();
        assertEquals("Arms ", text(list.getChildAt(0).findViewById(R.id.tvTitle)));
        // The before/after tab fills the image strip with the board 5 post instead of the board 4
        // one.
        community.getView().findViewById(R.id.tvTabBeforeAfter).performClick();
        assertEquals("Before", text(images.getChildAt(0).findViewById(R.id.tvTitle)));
        images.getChildAt(0).performClick();
        assertEquals(BoardDetailActivity.class.getName(), started(main));

        // This entry opens the board 4 list, seen through the board type extra.
        community.getView().findViewById(R.id.rlBuff).performClick();
        assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("board_type", -1));
    }

    @Test
    public void postDetailShowsImagesAndCommentsAndTakesCommentsRepliesLikesAndReports() throws Exception {
        int other = otherUser("other");
        String image = uploadedImage();
        // The post's image list is the one uploaded URL, so the detail shows exactly one image.
        int idx = post(other, 0, "Lunch", image);
        call("comment_insert", "user_idx", other, "bd_idx", idx, "content", "Looks good");
        Intent intent = new Intent(context(), BoardDetailActivity.class).putExtra(BoardDetailActivity.KEY_BOARD_IDX, idx);
        BoardDetailActivity detail = Robolectric.buildActivity(BoardDetailActivity.class, intent).setup().get();
        waitFor(() -> "Lunch".equals(text(detail.findViewById(R.id.tvTitle))));
        ViewGroup replies = detail.findViewById(R.id.llReply);
        waitFor(() -> replies.getChildCount() == 1);
        assertEquals("About Lunch", text(detail.findViewById(R.id.tvContent)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivReport).getVisibility());
        ViewGroup imageViews = detail.findViewById(R.id.llImages);
        assertEquals(1, imageViews.getChildCount());
        imageViews.getChildAt(0).performClick();
        // Tapping the image starts the photo viewer with that same URL.
        assertEquals(image, shadowOf(detail).getNextStartedActivity().getStringExtra(PhotoActivity.KEY_PHOTO_URL));

        EditText reply = detail.findViewById(R.id.etReply);
        // An empty reply is refused with a toast and nothing is sent.
        detail.findViewById(R.id.ivWrite).performClick();
        assertEquals(detail.getString(R.string.no_content), lastToast());
        reply.setText("Thanks");
        detail.findViewById(R.id.ivWrite).performClick();
        waitFor(() -> replies.getChildCount() == 2);

        // Tapping a commenter's nickname starts the reply box with that nickname and a space,
        // which makes the next comment a reply to that user.
        replies.getChildAt(0).findViewById(R.id.tvUserNickname).performClick();
        assertTrue(reply.getText().toString().startsWith("user1 "));
        reply.append("Me too");
        detail.findViewById(R.id.ivWrite).performClick();
        waitFor(() -> replies.getChildCount() == 3);
        assertEquals("user1", text(replies.getChildAt(2).findViewById(R.id.tvToUserNickname)));
        // The nickname is shown in its own view, and the content keeps the space that followed it
        // in the reply box.
        assertEquals(" Me too", text(replies.getChildAt(2).findViewById(R.id.tvContent)));

        // The post's like and the first comment's like each raise their own counter to 1.
        detail.findViewById(R.id.llGood).performClick();
        waitFor(() -> "1".equals(text(detail.findViewById(R.id.tvGood))));
        replies.getChildAt(0).findViewById(R.id.llGood).performClick();
        waitFor(() -> "1".equals(text(replies.getChildAt(0).findViewById(R.id.tvGood))));

        // The second comment, "Thanks", is deleted after the confirm dialog, leaving two.
        replies.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> replies.getChildCount() == 2);
        assertEquals(detail.getString(R.string.complete_delete), lastToast());

        // Reporting the post after confirming closes the detail screen; the server still holds
        // both remaining comments afterwards.
        detail.findViewById(R.id.ivReport).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.spam), lastToast());
        assertEquals(2, new JSONObject(call("comment_select", "bd_idx", idx)).getJSONArray("data").length());
    }

    @Test
    public void writingAPostChecksTermsTitleContentAndUploadsTheChosenImages() throws Exception {
        // Writes into board 3; the board type arrives through the "board_type" extra.
        Intent intent = new Intent(context(), BoardWriteActivity.class).putExtra("board_type", 3);
        BoardWriteActivity write = Robolectric.buildActivity(BoardWriteActivity.class, intent).setup().get();
        waitFor(() -> true);
        // Each tap on write stops at the first missing item, in the order terms, title, content,
        // with one toast per check.
        write.findViewById(R.id.ivWrite).performClick();
        assertEquals(write.getString(R.string.not_msg_terms), lastToast());
        ((CheckBox) write.findViewById(R.id.cbTerms)).setChecked(true);
        write.findViewById(R.id.ivWrite).performClick();
        assertEquals(write.getString(R.string.no_title), lastToast());
        ((EditText) write.findViewById(R.id.etTitle)).setText("Salad");
        write.findViewById(R.id.ivWrite).performClick();
        assertEquals(write.getString(R.string.no_content), lastToast());
        ((EditText) write.findViewById(R.id.etContent)).setText("Green and fresh");

        ViewGroup images = write.findViewById(R.id.llImages);
        // Each pass opens the gallery, grants the permission, answers the pick intent with a one
        // color PNG and waits for one more preview.
        for (int color : new int[]{Color.GREEN, Color.BLUE}) {
            write.findViewById(R.id.ivGallery).performClick();
            answerPermissions(write, true);
            Intent gallery = shadowOf(write).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            shadowOf(write).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imageFile(color))));
            int count = images.getChildCount();
            waitFor(() -> images.getChildCount() == count + 1);
        }
        // Tapping the first preview and confirming removes it, so one chosen image is left.
        images.getChildAt(0).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, images.getChildCount());

        write.findViewById(R.id.ivWrite).performClick();
        waitFor(write::isFinishing);
        // The newest post on board 3's first page is the one just written.
        JSONObject post = new JSONObject(call("board_select", "page", 1, "board_type", 3, "language", "en")).getJSONArray("data").getJSONObject(0);
        assertEquals("Salad", post.getString("title"));
        // No comma in the image list means only the one remaining image was uploaded.
        assertFalse(post.getString("image_list").contains(","));
        // The thumbnail is the first image made 300 px at most, for an image board.
        assertNotNull(post.getString("thumbnail_path"));
        assertTrue(!post.getString("thumbnail_path").equals(post.getString("image_list")));
    }

    @Test
    public void photoViewerShowsTheImageAndDownloadsIt() throws Exception {
        // A board 3 post with one uploaded image gives the detail a single image to open.
        int idx = post(otherUser("other"), 3, "Salad", uploadedImage());
        Intent open = new Intent(context(), BoardDetailActivity.class).putExtra(BoardDetailActivity.KEY_BOARD_IDX, idx);
        BoardDetailActivity detail = Robolectric.buildActivity(BoardDetailActivity.class, open).setup().get();
        ViewGroup images = detail.findViewById(R.id.llImages);
        waitFor(() -> images.getChildCount() == 1);
        images.getChildAt(0).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The viewer is built from the very intent the detail started.
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        ImageView view = photo.findViewById(R.id.ivPhoto);
        waitFor(() -> view.getDrawable() != null);
        photo.findViewById(R.id.ivDownload).performClick();
        // The download is expected as "0.jpg" in the app's directory under external storage.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), Config.DIRECTORY), "0.jpg");
        waitFor(saved::exists);
        waitFor(() -> lastToast() != null && lastToast().contains(saved.getAbsolutePath()));
        // The toast is the added message, a line break, then the saved file's full path.
        assertEquals(photo.getString(R.string.ok_add) + "\n" + saved.getAbsolutePath(), lastToast());
    }
}
