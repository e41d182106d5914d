/*
 * Activity base that lets subclasses request runtime permissions through a PermissionsChecker and
 * forwards the system's result callback to it. IPermissions is met by the requestPermissions
 * method the activity already inherits. A subclass calls checkPermission once onCreate has run,
 * and the outcome reaches the listener it passed.
 */
package tc.wo.mbseo.calorieapp2.permissions;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class BasePermissionActivity extends AppCompatActivity implements IPermissions
{
    private PermissionsChecker permissionsChecker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be built before checkPermission is called, or that call finds a null checker.
        permissionsChecker = new PermissionsChecker(this);
    }

    public void checkPermission(String[] permissions, OnPermissionListener onPermissionListener)
    {
        permissionsChecker.checkPermission(this, permissions, onPermissionListener);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what lets the checker report onSuccess or onFail.
        permissionsChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
