/*
 * Reads the device's ANDROID_ID secure setting through the given context's content resolver.
 */
package tc.wo.mbseo.dordalio.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
