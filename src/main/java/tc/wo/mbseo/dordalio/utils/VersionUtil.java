/*
 * Uses the flags form of Html.fromHtml from Android N on and the single-argument form below it.
 * setBackground hands the drawable straight to the view.
 */
package tc.wo.mbseo.dordalio.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

/**
 * Calls that changed between Android versions.
 */
public class VersionUtil {
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
