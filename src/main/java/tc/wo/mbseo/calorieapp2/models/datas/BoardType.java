/*
 * Integer codes 0 to 5 naming board categories, plus KEY, the string constant "board_type".
 */
package tc.wo.mbseo.calorieapp2.models.datas;

public class BoardType
{
    public static final String KEY = "board_type";
    public static final int FREE_BOARD = 0;
    public static final int DIET_DIARY = 1;
    public static final int QUESTION = 2;
    public static final int FOOD = 3;
    public static final int BUFF = 4;
    public static final int BEFORE_AFTER = 5;
}
