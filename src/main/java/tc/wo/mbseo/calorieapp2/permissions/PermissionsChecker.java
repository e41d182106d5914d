/*
 * Runs one runtime permission check at a time: checkPermission stores the listener and asks the
 * host to show the system prompt, and the host later forwards the answer to
 * onRequestPermissionsResult, which calls onSuccess only when every permission was granted. The
 * listener field is the state shared between the two calls.
 */
package tc.wo.mbseo.calorieapp2.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionsChecker
{
    private Activity activity;
    private OnPermissionListener onPermissionListener;

    public PermissionsChecker(Activity activity)
    {
        this.activity = activity;
    }

    public void checkPermission(IPermissions iPermissions, String[] permissions, OnPermissionListener onPermissionListener)
    {
        // Kept for the later result callback; a second check before the first answer replaces it.
        this.onPermissionListener = onPermissionListener;

        // 마쉬멜로 (안드로이드 6 버전) 이상이면
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The host shows the system prompt; the answer comes back through
            // onRequestPermissionsResult with code 200.
            iPermissions.requestPermissions(permissions, OnPermissionListener.REQUEST_CODE_PERMISSION);
        }
        else
        {
            // Below API 23 permissions are granted at install, so success is reported at once.
            onPermissionListener.onSuccess();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Results with another request code, or arriving before any check has set a listener, are
        // ignored.
        if (requestCode == OnPermissionListener.REQUEST_CODE_PERMISSION && onPermissionListener != null)
        {
            // A single denial reports onFail, and so does an empty grantResults array, which a
            // cancelled request delivers.
            if (grantResults.length == 0)
            {
                onPermissionListener.onFail();
                return;
            }
            // Every entry must be granted; for {GRANTED, DENIED} the second index fails and later
            // entries are not checked.
            for (int i=0; i<grantResults.length; i++)
            {
                // Permission Denied
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    onPermissionListener.onFail();
                    return;
                }
            }
            // Reached only when no entry was denied.
            onPermissionListener.onSuccess();
        }
    }
}
