/*
 * Public-field holder for a food entry with name, calorie value and flags.
 */
package tc.wo.mbseo.calorieapp2.models.datas;

public class FoodData
{
    public int idx;
    public String calorie_name;
    public String user_nickname;
    public int calorie;
    public int my;
    public int share;
    public String edit_user;
}
