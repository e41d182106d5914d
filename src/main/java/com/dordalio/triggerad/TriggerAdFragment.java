/*
 * Shows a dialog from a bundled layout whose close button dismisses it, and keeps an ad unit id
 * across recreation. onCreate reads the id from the fragment arguments on first creation and from
 * the saved state afterwards, and onSaveInstanceState writes it back under the same key.
 */
package com.dordalio.triggerad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public class TriggerAdFragment extends DialogFragment {
    /**
     * Key shared by the arguments and the saved state, so callers must supply the id under this
     * name.
     */
    public static final String KEY_AD_UNIT_ID = "adUnitId";
    private View contentView;
    private String adUnitId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            this.adUnitId = getArguments().getString(KEY_AD_UNIT_ID);
        } else {
            this.adUnitId = savedInstanceState.getString(KEY_AD_UNIT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself.
        this.contentView = inflater.inflate(R.layout.trigger_dialog_ad, container, false);
        this.contentView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TriggerAdFragment.this.dismiss();
            }
        });
        return this.contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_AD_UNIT_ID, this.adUnitId);
    }
}
