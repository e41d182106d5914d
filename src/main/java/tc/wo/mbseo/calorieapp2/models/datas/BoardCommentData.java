/*
 * Public-field holder for one board comment; its display name comes from the base check using
 * user_id.
 */
package tc.wo.mbseo.calorieapp2.models.datas;

import android.content.Context;

public class BoardCommentData extends BaseData
{
    public int idx;
    public int user_idx;
    public String user_id;
    public int to_user_idx;
    public String to_user_nickname;
    public String bd_idx;
    public String registe;
    public String content;
    public int good;
    public int my;
    public String android_id;

    /**
     * Returns null when user_id is null, because only the exact string "Admin" is replaced.
     */
    public String getUserCheckAdminStr(Context context) { return super.getUserCheckAdminStr(context, user_id); }
}
