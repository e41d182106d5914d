/*
 * Lets PermissionsChecker start a permission request on either an activity or a fragment.
 */
package tc.wo.mbseo.calorieapp2.permissions;

import android.annotation.TargetApi;
import android.os.Build;

public interface IPermissions
{
    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(String[] permissions, int requestCode);
}
