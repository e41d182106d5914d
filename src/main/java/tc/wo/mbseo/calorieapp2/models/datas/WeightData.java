/*
 * Holds one dated weight record with an index and integer type.
 */
package tc.wo.mbseo.calorieapp2.models.datas;

import java.util.Calendar;

public class WeightData
{
    public int idx;
    public Calendar registe;
    public int type;
    public float weight;
}
