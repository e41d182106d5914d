/*
 * Static accessors for three user settings kept through SharedPreferencesManager: the daily
 * calorie target as a string, the goal weight as a float and its unit type as an int. Each getter
 * passes the matching public static default as the fallback value.
 */
package tc.wo.mbseo.calorieapp2;

import android.content.Context;

import tc.wo.mbseo.calorieapp2.utils.SharedPreferencesManager;

public class SettingPreferences {
    public static String TOTAL_CALORIE_KEY = "totalCalorie";
    public static String TOTAL_WHEIGHT_KEY = "totalWeight";
    public static String TOTAL_WHEIGHT_TYPE_KEY = "totalWeightType";
    public static boolean T_STORE = true;
    public static int TOTAL_CALORIE = 2500;
    public static int TOTAL_WHEIGHT = 45;
    public static int TOTAL_WHEIGHT_TYPE = 0;

    /**
     * The int default 2500 is turned into the text "2500" by concatenation, so callers parse the
     * result themselves.
     */
    public static String getTotalCalorie(Context context) {
        return SharedPreferencesManager.getInstance().getString(context, TOTAL_CALORIE_KEY, TOTAL_CALORIE + "");
    }

    public static void setTotalCalorie(Context context, String t_calorie) {
        SharedPreferencesManager.getInstance().savePreferences(context, TOTAL_CALORIE_KEY, t_calorie);
    }

    public static void setTotalWeight(Context context, float goal) {
        SharedPreferencesManager.getInstance().putFloat(context, TOTAL_WHEIGHT_KEY, goal);
    }

    public static void setTotalWeightType(Context context, int type) {
        SharedPreferencesManager.getInstance().putInt(context, TOTAL_WHEIGHT_TYPE_KEY, type);
    }

    public static float getGoalWeight(Context context) {
        // The int default 45 widens to 45.0f for the float lookup.
        return SharedPreferencesManager.getInstance().getFloat(context, TOTAL_WHEIGHT_KEY, TOTAL_WHEIGHT);
    }

    public static int getGoalWeightType(Context context) {
        return SharedPreferencesManager.getInstance().getInt(context, TOTAL_WHEIGHT_TYPE_KEY, TOTAL_WHEIGHT_TYPE);
    }
}
