/*
 * Public-field holder for a bookmark row: ids, names and a calorie value.
 */
package tc.wo.mbseo.calorieapp2.models.datas;

public class BookmarkData
{
    public int idx;
    public int bookmark_idx;
    public String calorie_name;
    public String user_nickname;
    public int calorie;
}
