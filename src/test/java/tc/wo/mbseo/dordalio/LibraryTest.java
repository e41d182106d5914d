/*
 * Checks the shared library classes one by one: the macro command runner, the queued HTTP poster,
 * the endless-scroll listeners, the two-finger gesture detector, the resize animation, the custom
 * views, the UI and intro helpers, and the image loader's cache and request batching. Each test
 * builds its object directly, feeds it hand-made events, scroll positions or server calls, and
 * records the callbacks it gets. The asserted numbers follow from those inputs. Native graphics
 * mode lets the image and view tests encode and draw real bitmaps.
 */
package tc.wo.mbseo.dordalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.kakao.adfit.common.volley.RequestQueue;
import com.kakao.adfit.common.volley.VolleyError;
import com.kakao.adfit.image.ImageLoader2;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import tc.wo.mbseo.calorieapp2.AppTestBase;
import com.daimajia.swipe.SwipeLayout;

import tc.wo.mbseo.calorieapp2.components.MSwipeLayout;
import tc.wo.mbseo.calorieapp2.components.ProgressViewGroup;
import tc.wo.mbseo.calorieapp2.components.SquareImageView;
import tc.wo.mbseo.calorieapp2.models.datas.LoginData;
import tc.wo.mbseo.dordalio.animations.ResizeAnimation;
import tc.wo.mbseo.dordalio.bases.BaseIntro;
import tc.wo.mbseo.dordalio.bases.BaseIntroImpl;
import tc.wo.mbseo.dordalio.bases.BaseUIImpl;
import tc.wo.mbseo.dordalio.components.AutoSizeImageView;
import tc.wo.mbseo.dordalio.detectors.TouchGestureDetector;
import tc.wo.mbseo.dordalio.https.HTTPServer;
import tc.wo.mbseo.dordalio.listeners.EndlessRecyclerOnScrollListener;
import tc.wo.mbseo.dordalio.listeners.EndlessScrollListener;
import tc.wo.mbseo.dordalio.models.HttpModel;
import tc.wo.mbseo.dordalio.pattern.command.ICommand;
import tc.wo.mbseo.dordalio.pattern.command.SyncMacroCommandControl;

/** The library parts, each doing what its code says when called. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest extends AppTestBase {

    @Test
    public void syncMacroCommandsRunInOrderAndWaitForDone() {
        List<String> log = new ArrayList<>();
        SyncMacroCommandControl control = new SyncMacroCommandControl();
        // A one-slot array lets the anonymous command hand itself out of execute, so the test can
        // call done() later.
        SyncMacroCommandControl.SyncCommand[] waiting = new SyncMacroCommandControl.SyncCommand[1];
        // A plain command lets the next one start at once, while a SyncCommand holds the chain
        // until its done() is called.
        control.addCommand(() -> log.add("plain"));
        control.addCommand(new SyncMacroCommandControl.SyncCommand() {
            @Override
            public void execute() {
                log.add("sync");
                waiting[0] = this;
            }
        });
        control.addCommand(() -> log.add("after"));
        control.setOnSuccessfullyListener(() -> log.add("done"));
        control.execute();
        // The run stops after "sync" and isRun stays true, so neither "after" nor the success
        // listener has run yet.
        assertEquals(List.of("plain", "sync"), log);
        assertTrue(control.isRun());
        // done() resumes with the remaining command and then the success listener, after which the
        // control no longer reports running.
        waiting[0].done();
        assertEquals(List.of("plain", "sync", "after", "done"), log);
        assertFalse(control.isRun());
    }

    @Test
    public void httpServerPostsOneAtATimeThroughTheProxySetting() {
        List<String> answers = new ArrayList<>();
        HttpModel.OnHTTPListener listener = new HttpModel.OnHTTPListener() {
            @Override
            public void onSuccess(Object response) {
                answers.add(String.valueOf(response));
            }

            @Override
            public void onFailure(int statusCode) {
                answers.add("failed " + statusCode);
            }
        };
        tc.wo.mbseo.calorieapp2.models.CommonCheckLoginModel model = new tc.wo.mbseo.calorieapp2.models.CommonCheckLoginModel(context());
        // Devices a, b and a post in turn, and the answers come back as idx 1, 2 and 1 in the same
        // order, so each answer pairs with its own request and a repeated android_id gets the same
        // idx.
        for (String device : new String[]{"a", "b", "a"}) {
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("android_id", device);
            model.macroPost(context(), "http://203.0.113.10/calorieapp/login.php", params, listener);
        }
        waitFor(() -> answers.size() == 3);
        assertTrue(answers.get(0).contains("\"idx\":1"));
        assertTrue(answers.get(1).contains("\"idx\":2"));
        assertTrue(answers.get(2).contains("\"idx\":1"));

        // A post to another host fails with status 502, which reaches onFailure with that code.
        model.macroPost(context(), "http://198.51.100.7/other.php", null, listener);
        waitFor(() -> answers.size() == 4);
        assertEquals("failed 502", answers.get(3));
        // Wrapping the same listener in a ClassHttpResponseHandler for LoginData still routes the
        // 502 to onFailure.
        model.macroPost(context(), "http://198.51.100.7/other.php", null, new HttpModel.ClassHttpResponseHandler(listener, LoginData.class) {
        });
        waitFor(() -> answers.size() == 5);
        assertEquals("failed 502", answers.get(4));
        assertNotNull(HTTPServer.getInstance());
    }

    @Test
    public void queuedPostsGoOnAfterAnAnswerWithoutBody() {
        List<String> posted = new ArrayList<>();
        // Overriding post to answer 204 with no body checks the queue: the second queued post must
        // still go out after an empty answer, and null params and handlers are accepted.
        HTTPServer noBody = new HTTPServer() {
            @Override
            public void post(Context context, String url, RequestParams rp, AsyncHttpResponseHandler handler) {
                posted.add(url);
                handler.onSuccess(204, null, null);
            }
        };
        noBody.macroPost(context(), "first", null, null);
        noBody.macroPost(context(), "second", null, null);
        assertEquals(List.of("first", "second"), posted);
    }

    @Test
    public void endlessScrollListenersAskForTheNextPageOncePerGrowth() {
        List<Integer> pages = new ArrayList<>();
        // The list listener is built with 5; its asserted pages show a request fires once first +
        // visible + 5 reaches the total.
        EndlessScrollListener list = new EndlessScrollListener(5) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pages.add(page);
            }
        };
        AbsListView view = null;
        // 0 + 10 + 5 = 15 and 3 + 10 + 5 = 18 stay below 20, 6 + 10 + 5 = 21 asks for page 2, the
        // scroll to 8 adds nothing because the total has not grown, and 26 + 10 + 5 = 41 against
        // 40 asks for page 3.
        list.onScroll(view, 0, 10, 20);
        list.onScroll(view, 3, 10, 20);
        list.onScroll(view, 6, 10, 20);
        list.onScroll(view, 8, 10, 20);
        list.onScroll(view, 20, 10, 40);
        list.onScroll(view, 26, 10, 40);
        // A total of 0 resets the count, so the next list of 20 asks for page 2 again.
        list.onScroll(view, 0, 0, 0);
        list.onScroll(view, 0, 10, 20);
        list.onScroll(view, 6, 10, 20);
        assertEquals(List.of(2, 3, 2), pages);

        // counts[0] is the total the manager reports and counts[1] its first visible position; the
        // test changes them between scrolls.
        int[] counts = {20, 11};
        LinearLayoutManager manager = new LinearLayoutManager(context()) {
            @Override
            public int getItemCount() {
                return counts[0];
            }

            @Override
            public int findFirstVisibleItemPosition() {
                return counts[1];
            }
        };
        List<Integer> recyclerPages = new ArrayList<>();
        EndlessRecyclerOnScrollListener recycler = new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int page) {
                recyclerPages.add(page);
            }
        };
        RecyclerView recyclerView = new RecyclerView(context());
        // One request is expected for the first 20 items and none for the repeat, one after the
        // total grows to 40 and none for the scroll at 31, then one more after reset(), giving
        // pages 2, 3 and 4.
        recycler.onScrolled(recyclerView, 0, 10);
        recycler.onScrolled(recyclerView, 0, 10);
        counts[0] = 40;
        counts[1] = 30;
        recycler.onScrolled(recyclerView, 0, 10);
        counts[1] = 31;
        recycler.onScrolled(recyclerView, 0, 10);
        recycler.reset();
        recycler.onScrolled(recyclerView, 0, 10);
        assertEquals(List.of(2, 3, 4), recyclerPages);
    }

    /**
     * Shorthand for a two-finger move whose pointer ids start at 0.
     */
    private static MotionEvent twoFingers(float x0, float y0, float x1, float y1) {
        return twoFingers(0, x0, y0, x1, y1);
    }

    /**
     * Builds an ACTION_MOVE with two pointers at the given points, with ids firstId and firstId +
     * 1, so a start of 1 models the second and third fingers after the first has lifted.
     */
    private static MotionEvent twoFingers(int firstId, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = firstId;
        props[1].id = firstId + 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // Two pointers, no meta or button state, precision 1 on both axes, and zero device, edge
        // flags, source and flags.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchGestureDetectorReportsMoveZoomAndRotation() {
        float[] got = new float[4];
        TouchGestureDetector detector = new TouchGestureDetector();
        detector.setOnTouchGestureDetectorListener(new TouchGestureDetector.OnTouchGestureDetectorListener() {
            @Override
            public void move(float xLen, float yLen) {
                got[0] += xLen;
                got[1] += yLen;
            }

            @Override
            public void zoom(float len) {
                got[2] += len;
            }

            @Override
            public void rotation(double radian) {
                got[3] += (float) radian;
            }
        });
        // The first two-finger event only records the starting distance of 100 and the midpoint
        // (50, 0), so no zoom is reported yet.
        assertTrue(detector.onTouch(twoFingers(0, 0, 100, 0)));
        assertEquals(0f, got[2], 0f);
        // The midpoint moves from (50, 0) to (75, 20), a move of 25 and 20, and the distance grows
        // from 100 to 130, a zoom of 30.
        detector.onTouch(twoFingers(10, 20, 140, 20));
        assertEquals(25f, got[0], 0.001f);
        assertEquals(20f, got[1], 0.001f);
        assertEquals(30f, got[2], 0.001f);
        // The line turns from horizontal to (130, 130), which is atan(130/130) = PI/4.
        detector.onTouch(twoFingers(10, 20, 140, 150));
        assertEquals(Math.PI / 4, got[3], 0.001);

        float zoomed = got[2];
        MotionEvent one = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0);
        // A one-finger event is not handled and returns false.
        assertFalse(detector.onTouch(one));
        // A new two-finger touch is not measured against the earlier gesture.
        detector.onTouch(twoFingers(0, 0, 10, 0));
        // The distance of 10 is not compared with the earlier 183.8, so the zoom total is
        // unchanged.
        assertEquals(zoomed, got[2], 0f);

        // After a first finger lifts, ids 1 and 2 sit at indexes 0 and 1; the line turns past vertical.
        detector.onTouch(one);
        // The rotation sum is cleared, so only the next turn is measured.
        got[3] = 0;
        // The expected change is atan(10/100) = atan(0.1), the small turn itself, even though the
        // line passes vertical as dx goes from 0 to -10.
        detector.onTouch(twoFingers(1, 0, 0, 0, 100));
        detector.onTouch(twoFingers(1, 0, 0, -10, 100));
        assertEquals(Math.atan(0.1), got[3], 0.001);
    }

    @Test
    public void resizeAnimationBlendsTheChangedSidesOnly() {
        View view = new View(context());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
        view.layout(0, 0, 100, 50);
        // Target width 300, height -1, so only the width should change while the height stays 50.
        ResizeAnimation animation = new ResizeAnimation(view, 300, -1);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        animation.setStartTime(0);
        animation.initialize(100, 50, 400, 400);
        // Halfway through a linear run of 1000 ms, the width is 100 + (300 - 100) * 0.5 = 200;
        // initialize must run first, as it does for any Animation.
        animation.getTransformation(500, new Transformation());
        assertEquals(200, view.getLayoutParams().width);
        assertEquals(50, view.getLayoutParams().height);
    }

    @Test
    public void componentsMeasureAndTrackTouches() {
        AutoSizeImageView auto = new AutoSizeImageView(context());
        auto.setImageDrawable(new BitmapDrawable(context().getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        int spec300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int spec50 = View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST);
        // With a 200x100 image and an exact width of 300, the height follows the ratio, 300 * 100
        // / 200 = 150, even though the height spec allows at most 50.
        auto.measure(spec300, spec50);
        assertEquals(300, auto.getMeasuredWidth());
        assertEquals(150, auto.getMeasuredHeight());
        auto.setAutoSizeType(AutoSizeImageView.AUTO_SIZE_TYPE.HEIGHT);
        // In HEIGHT mode the height of 50 is taken and the width follows, 50 * 200 / 100 = 100.
        auto.measure(spec300, spec50);
        assertEquals(100, auto.getMeasuredWidth());
        assertEquals(50, auto.getMeasuredHeight());

        MSwipeLayout swipe = new MSwipeLayout(context());
        // No open status is recorded before any touch; a down event on the closed layout records
        // Close.
        assertNull(swipe.getTouchDownOpenStatus());
        swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(SwipeLayout.Status.Close, swipe.getTouchDownOpenStatus());

        SquareImageView square = new SquareImageView(context());
        // The square view sets its height to the exact width of 120, ignoring the 50 limit on
        // height.
        square.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), spec50);
        assertEquals(120, square.getMeasuredHeight());
    }

    @Test
    public void progressViewGroupSwapsItsChildrenForASpinner() {
        ProgressViewGroup group = new ProgressViewGroup(context());
        TextView child = new TextView(context());
        group.addView(child);
        // showProgress hides the existing child; the spinner is added as the second child.
        group.showProgress();
        assertEquals(View.INVISIBLE, child.getVisibility());
        // After layout at 100x400 and a draw pass, the spinner spans the full width of 100 with a
        // top margin of 125.
        group.layout(0, 0, 100, 400);
        group.draw(new Canvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888)));
        ProgressBar spinner = (ProgressBar) group.getChildAt(1);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) spinner.getLayoutParams();
        assertEquals(100, params.width);
        assertEquals(125, params.topMargin);
        // hideProgress reverses the swap: the child is visible again and the spinner invisible.
        group.hideProgress();
        assertEquals(View.VISIBLE, child.getVisibility());
        assertEquals(View.INVISIBLE, spinner.getVisibility());
    }

    @Test
    public void baseUiAndIntroHelpers() {
        BaseUIImpl ui = new BaseUIImpl(null);
        ui.applyContext(context());
        // The literal text "null" counts as null, while a single space does not.
        assertTrue(ui.isNull("null"));
        assertFalse(ui.isNull(" "));
        // Empty text returns true and shows the given string resource as a toast; non-empty text
        // returns false and shows nothing.
        assertTrue(ui.checkNullandToast("", tc.wo.mbseo.calorieapp2.R.string.no_title));
        assertEquals(context().getString(tc.wo.mbseo.calorieapp2.R.string.no_title), lastToast());
        assertFalse(ui.checkNullandToast("Salad", "unused"));

        boolean[] finished = {false};
        new BaseIntroImpl(new BaseIntro() {
            @Override
            public void startDelay(int delayTime) {
            }

            @Override
            public void onFinishDelayTime() {
                finished[0] = true;
            }
        }).startDelay(100);
        // The finish callback does not run during startDelay; it arrives later, and waitFor polls
        // for it.
        assertFalse(finished[0]);
        waitFor(() -> finished[0]);
    }

    @Test
    public void imageLoader2CachesAndBatchesRequestsForOneUrl() throws Exception {
        Map<String, Bitmap> cache = new HashMap<>();
        // A real network queue with no cache, so every image the loader receives comes from an
        // actual request.
        com.android.volley.RequestQueue volley = new com.android.volley.RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        volley.start();
        ImageLoader2 loader = new ImageLoader2(new RequestQueue(volley), new ImageLoader2.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
        // Uploads an 8x8 PNG first, and the "data" field of the answer gives the URL to load.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("image", new java.io.ByteArrayInputStream(png.toByteArray()));
        String[] url = new String[1];
        new tc.wo.mbseo.calorieapp2.models.CommonCheckLoginModel(context()).macroPost(context(), "http://203.0.113.10/calorieapp/file_upload.php", params,
                new com.loopj.android.http.JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                        url[0] = response.optString("data");
                    }
                });
        waitFor(() -> url[0] != null);

        List<Bitmap> delivered = new ArrayList<>();
        ImageLoader2.ImageListener listener = new ImageLoader2.ImageListener() {
            @Override
            public void onResponse(ImageLoader2.ImageContainer response, boolean isImmediate) {
                // Immediate callbacks are skipped, so only results that arrive later are recorded.
                if (!isImmediate) {
                    delivered.add(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                delivered.add(null);
            }
        };
        // Two requests for one URL: the first container has no bitmap yet, and both listeners
        // later get the same 8-wide bitmap, while the cache holds a single entry.
        ImageLoader2.ImageContainer first = loader.get(url[0], listener);
        loader.get(url[0], listener);
        assertNull(first.getBitmap());
        waitFor(() -> delivered.size() == 2);
        assertEquals(8, delivered.get(0).getWidth());
        assertEquals(1, cache.size());

        boolean[] immediate = {false};
        // Once cached, the URL is answered immediately, with the bitmap already in the container.
        ImageLoader2.ImageContainer cached = loader.get(url[0], new ImageLoader2.ImageListener() {
            @Override
            public void onResponse(ImageLoader2.ImageContainer response, boolean isImmediate) {
                immediate[0] = isImmediate && response.getBitmap() != null;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        assertTrue(immediate[0]);
        assertNotNull(cached.getBitmap());

        // A URL with no image behind it ends in onErrorResponse, which records null.
        loader.get("http://203.0.113.10/calorieapp/uploads/99.jpg", listener);
        waitFor(() -> delivered.size() == 3);
        assertNull(delivered.get(2));
    }
}
