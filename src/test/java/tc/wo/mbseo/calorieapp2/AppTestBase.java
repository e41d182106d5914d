/*
 * Gives each Robolectric test a fresh app and the helpers to drive it. Setup and teardown bracket
 * a CalorieServer. The static helpers start screens, answer permission prompts, post forms to the
 * server directly, read texts and toasts, and poll the main looper until a condition holds, so
 * replies arriving on network threads are seen inside a test.
 */
package tc.wo.mbseo.calorieapp2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import calorieserver.CalorieServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tc.wo.mbseo.calorieapp2.models.LoginModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;

/**
 * Runs each test against the server stand-in, reached through the proxy setting, with the app's
 * singletons fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so the static helpers can reach it, and replaced by each test's setup.
     */
    protected static CalorieServer server;

    @Before
    public void startApp() throws Exception {
        server = new CalorieServer(0);
        // The standard Java proxy properties send plain HTTP from clients that honour them to this
        // server on localhost, whatever host name the request carries.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Nulls each class's static instance field through reflection. ModelFacade.getInstance
        // builds a new facade when its field is null. Each named class must declare a field called
        // instance, or Class.forName or getDeclaredField throws and setup fails.
        for (String name : new String[]{"tc.wo.mbseo.dordalio.https.HTTPServer", "tc.wo.mbseo.calorieapp2.models.ModelFacade",
                "tc.wo.mbseo.calorieapp2.db.DBManager", "tc.wo.mbseo.calorieapp2.db.DBWeightManager",
                "tc.wo.mbseo.calorieapp2.db.DBBookmarkManager", "tc.wo.mbseo.calorieapp2.models.BookmarkModel"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // nanoTime gives this test's device an ANDROID_ID, read by DeviceUtil.getAndroidID, that
        // differs from earlier tests and from the plain ids passed to otherUser.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run, and the network answer, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls for up to 15 seconds. Each round runs the queued main looper tasks, checks the
        // condition, then sleeps 20 ms so background threads can deliver. When the time runs out,
        // the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Answers the activity's last permission prompt as a user would. */
    protected static void answerPermissions(Activity activity, boolean grant) {
        // Every permission in the last request gets the same answer, which goes back with that
        // request's own request code.
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, permissions, results);
    }

    /**
     * Collects the non-empty texts of text views depth first in child order. A view that is not
     * visible drops its whole subtree.
     */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Posts a form straight to the server stand-in, as another client would, and returns the reply. */
    protected static String call(String php, Object... keyValues) throws IOException {
        // keyValues alternate key and value, and only values are URL-encoded. For example,
        // call("login", "android_id", "x") posts android_id=x to /calorieapp/login.php. An odd
        // count throws on the last key.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
        }
        URL url = new URL("http://" + CalorieServer.HOST + "/calorieapp/" + php + ".php");
        // The proxy is set on this connection itself, so the request reaches the local server
        // under the app's host name.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort())));
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // An error status makes getInputStream throw an IOException, which reaches the caller.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs a user in from another device and returns its user_idx. */
    protected static int otherUser(String androidId) throws Exception {
        return new JSONObject(call("login", "android_id", androidId)).getJSONObject("data").getInt("idx");
    }

    /** Shares a food from the given user, as that user's app would, and returns its idx. */
    protected static int shareFood(int user, String name, int calorie) throws Exception {
        // The food goes as a JSON string in the data field with share set to 1, and the reply's
        // data is returned as its idx.
        return new JSONObject(call("food_insert", "user_idx", user, "language", "en", "data",
                new JSONObject().put("name", name).put("calorie", calorie).put("share", 1).toString())).getInt("data");
    }

    /** Writes the bitmap to a new PNG file, as a picture in the gallery. */
    protected static File pngFile(Bitmap bitmap) throws IOException {
        // createTempFile gives each call a new file. Quality 100 has no effect on PNG.
        File file = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static LoginModel loginModel() {
        return (LoginModel) ModelFacade.get(LoginModel.NAME);
    }

    /** MainActivity with the storage prompt answered and the login done. */
    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerPermissions(main, true);
        // Runs only after the prompt is answered, and ends once LoginModel holds login data.
        waitFor(() -> loginModel().getLoginData() != null);
        return main;
    }

    /** Opens the settings dialog of my page and waits until it shows the nickname. */
    protected static android.app.Dialog openSettings(MyPageActivity page) {
        page.findViewById(R.id.ivSetting).performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> ((TextView) dialog.findViewById(R.id.etUserNickname)).getText().length() > 0);
        return dialog;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the network run for a while, for what has no sign of its end. */
    protected static void settle() {
        // The condition turns true after 800 ms, so the looper and the network get that long to
        // run.
        long end = System.currentTimeMillis() + 800;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads SwipeRefreshLayout's private mListener field and calls onRefresh directly, as a
        // pull gesture would. This depends on that field keeping its name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    protected static androidx.appcompat.app.AlertDialog latestAlert() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
