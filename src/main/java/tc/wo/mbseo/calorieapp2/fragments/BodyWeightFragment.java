/*
 * Shows the user's goal weight from SettingPreferences as one line of text. The value has one
 * decimal place and is followed by the kg string resource. For example, a goal of 70 is shown as
 * "70.0" and then the unit. The number is formatted with the device's default locale.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.SettingPreferences;

public class BodyWeightFragment extends Fragment {
    private TextView tvText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        tvText = view.findViewById(R.id.tvText);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTvText(String.format("%.1f%s", SettingPreferences.getGoalWeight(getActivity()), getString(R.string.kg)));
    }

    public void setTvText(String text) {
        tvText.setText(text);
    }
}
