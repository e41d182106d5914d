/*
 * Concrete, unnamed BaseLoginModel bound to a context for making login-checked posts directly.
 */
package tc.wo.mbseo.calorieapp2.models;

import android.content.Context;

public class CommonCheckLoginModel extends BaseLoginModel {

    public CommonCheckLoginModel(Context context) {
        applyContext(context);
    }

    @Override
    public String getName() {
        return null;
    }
}
