/*
 * Runs the app as the launcher would and captures the main screen. It shares three foods from a
 * second user and starts the splash with the package's launch intent. It passes the splash's next
 * intent into MainActivity, grants the permission prompt and waits until the food list shows all
 * three foods. It then prints the visible texts under the decor view and draws that view into a
 * PNG. Native graphics mode lets the drawing produce real pixels.
 */
package tc.wo.mbseo.calorieapp2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app as Android would, answers the storage prompt,
 * follows the splash to the main screen, prints its visible texts and saves target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        // Another user has shared some foods on the server stand-in.
        int other = otherUser("neighbour");
        // These three foods are the rows the food list must show before the screenshot is taken.
        shareFood(other, "Apple", 95);
        shareFood(other, "Kimchi stew", 320);
        shareFood(other, "Green salad", 150);
        // The package manager's launch intent carries the main action and launcher category, so
        // the splash starts as it would from the home screen.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();

        // Reusing the splash's own intent passes along whatever it put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        answerPermissions(main, true);
        ListView foods = main.findViewById(R.id.lvFood);
        waitFor(() -> foods.getAdapter().getCount() == 3);
        // settle gives the remaining work time to finish, so the screen is complete before it is
        // drawn.
        settle();

        View root = main.getWindow().getDecorView();
        System.out.println("Visible texts: " + visibleTexts(root));
        // The bitmap takes the decor view's laid-out size, and createBitmap throws on a zero width
        // or height, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }
}
