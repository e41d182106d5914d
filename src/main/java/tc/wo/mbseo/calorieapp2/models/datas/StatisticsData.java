/*
 * Declares a class with no fields or methods.
 */
package tc.wo.mbseo.calorieapp2.models.datas;

public class StatisticsData
{
}
