/*
 * Holds one dated entry: index, timestamp, title and calorie amount.
 */
package tc.wo.mbseo.calorieapp2.models.datas;

import java.util.Calendar;

public class ScheduleData
{
    public int idx;
    public Calendar registe;
    public String title;
    public int calorie;
}
