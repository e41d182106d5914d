/*
 * Public-field holder for one board post, plus its display name taken from user_id through the
 * base check.
 */
package tc.wo.mbseo.calorieapp2.models.datas;

import android.content.Context;

public class BoardData extends BaseData
{
    public int idx;
    public int count;
    public String title;
    public String registe;
    public String img_path;
    public String thumbnail_path;
    public int good;
    /**
     * Defaults to the string "0", so an unset value is never null.
     */
    public String noti = "0";
    public String user_id;
    public int my;
    public int comment_count;
    public String content;
    public String image_list;

    public String getUserCheckAdminStr(Context context) { return super.getUserCheckAdminStr(context, user_id); }
}
