package tc.wo.mbseo.calorieapp2.permissions;

/**
 * Callback for a permission check's outcome, using request code 200.
 */
public interface OnPermissionListener
{
    int REQUEST_CODE_PERMISSION = 200;
    void onSuccess();
    void onFail();
}
