/*
 * Collects one day's schedule entries and an optional weight record, keeping a calorie total in
 * step with the entries.
 */
package tc.wo.mbseo.calorieapp2.models.datas;

import java.util.ArrayList;
import java.util.Calendar;

public class DayData
{
    public int day = -1;
    public Calendar registe;
    public int totalCalorie = 0;
    public WeightData weightData = null;
    public ArrayList<ScheduleData> scheduleList = new ArrayList<>();

    /**
     * Adds the entry's calorie before storing it; adding to scheduleList directly would leave
     * totalCalorie stale.
     */
    public void addSchedule(ScheduleData data)
    {
        totalCalorie += data.calorie;
        scheduleList.add(data);
    }

    public void setWeightData(WeightData data) { this.weightData = data; }
}
