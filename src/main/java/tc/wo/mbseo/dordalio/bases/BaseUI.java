/*
 * Declares shared UI helpers: storing a context, inflating layouts, building dialogs, making short
 * toasts and checking strings for null-like values before warning the user.
 */
package tc.wo.mbseo.dordalio.bases;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public interface BaseUI {

    void applyContext(Context activity);

    View inflate(Context activity, int layoutId, ViewGroup root);
    AlertDialog createAlertDialog(Context activity);
    Toast toast(String text);
    boolean checkNullandToast(String iv, String msg);
    boolean checkNullandToast(String iv, int strId);
    boolean isNull(String iv);
}
