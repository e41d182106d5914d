package tc.wo.mbseo.calorieapp2.fragments;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs.
 */
public class BaseUIDialogFragment extends DialogFragment {

    /**
     * A click on the given view closes the dialog.
     */
    protected void applyUIClose(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
