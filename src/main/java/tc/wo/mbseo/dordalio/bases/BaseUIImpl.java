/*
 * Implements the UI helpers around one stored context: applyContext must be called first, because
 * toast and the resource-id form of checkNullandToast read that context, while inflate and
 * createAlertDialog use the context passed to them.
 */
package tc.wo.mbseo.dordalio.bases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class BaseUIImpl implements BaseUI {

    protected BaseUI baseUI;
    protected Context context = null;

    public BaseUIImpl(BaseUI baseUI){
        this.baseUI = baseUI;
    }

    @Override
    public void applyContext(Context activity) {
        this.context = activity;
    }

    @Override
    public Toast toast(String s){
        return Toast.makeText(context, s, Toast.LENGTH_SHORT);
    }

    @Override
    public boolean checkNullandToast(String iv, String msg) {
        boolean isNull = isNull(iv);

        if(isNull){
            toast(msg).show();
        }

        return isNull;
    }

    @Override
    public boolean checkNullandToast(String iv, int strId) {
        // Resolves the string resource through the stored context, then delegates to the text
        // form.
        return checkNullandToast(iv, context.getString(strId));
    }

    @Override
    public boolean isNull(String iv){
        // Treats null, the literal text "null" and the empty string alike; a string of spaces
        // counts as not null.
        return (iv == null) || ("null".equals(iv)) || ("".equals(iv));
    }

    @Override
    public AlertDialog createAlertDialog(Context activity) {
        return new AlertDialog.Builder(activity).create();
    }


    @Override
    public View inflate(Context activity, int layoutId, ViewGroup root) {
        // With a non-null root, the layout is attached to it and root itself is returned, not the
        // inflated child.
        return LayoutInflater.from(activity).inflate(layoutId, root);
    }


}
