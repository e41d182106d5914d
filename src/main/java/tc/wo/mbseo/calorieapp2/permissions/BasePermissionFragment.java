/*
 * Fragment version of the permission base: the request is made through the fragment, so the result
 * arrives at this fragment's onRequestPermissionsResult and is handed to the checker. IPermissions
 * is met by the inherited Fragment method.
 */
package tc.wo.mbseo.calorieapp2.permissions;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BasePermissionFragment extends Fragment implements IPermissions
{
    private PermissionsChecker permissionsChecker;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Built once the host activity exists; checkPermission called earlier finds no checker.
        permissionsChecker = new PermissionsChecker(getActivity());
    }

    public void checkPermission(String[] permissions, OnPermissionListener onPermissionListener)
    {
        permissionsChecker.checkPermission(this, permissions, onPermissionListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
