/*
 * Shared base for board records: shows a user id, replacing the exact id "Admin" with a localized
 * string.
 */
package tc.wo.mbseo.calorieapp2.models.datas;

import android.content.Context;

import tc.wo.mbseo.calorieapp2.R;

public class BaseData
{
    public String getUserCheckAdminStr(Context context, String userId)
    {
        return "Admin".equals(userId) ? context.getString(R.string.admin) : userId;
    }
}
