/*
 * HTTP model bound to a Context at construction; getName returns null, so a ModelManager stores it
 * under the null key.
 */
package tc.wo.mbseo.dordalio.models;

import android.content.Context;

public class CommonHttpModel extends HttpModel {

    public CommonHttpModel(Context context){
        applyContext(context);
    }

    @Override
    public String getName() {
        return null;
    }

}
