/*
 * Plain holder pairing a user index with a nickname.
 */
package tc.wo.mbseo.calorieapp2.models.datas;

public class LoginData
{
    public int idx;
    public String user_nickname;
}
