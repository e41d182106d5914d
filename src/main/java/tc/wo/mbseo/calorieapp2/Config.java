/*
 * App constants. CALORIE_WARNING is the share of the target above which the widget shows its
 * warning background.
 */
package tc.wo.mbseo.calorieapp2;

public class Config {
    public static String DIRECTORY = "calorie";
    public static float CALORIE_WARNING = 0.8f;
}
