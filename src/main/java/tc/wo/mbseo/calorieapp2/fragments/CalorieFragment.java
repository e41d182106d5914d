/*
 * Shows BodyWeightFragment's screen, then replaces its text with the stored total calorie and the
 * kcal label through setTvText.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.os.Bundle;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.SettingPreferences;

public class CalorieFragment extends BodyWeightFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTvText(String.format("%s%s", SettingPreferences.getTotalCalorie(getActivity()), getString(R.string.kcal)));
    }
}
