/*
 * Finds a view by id, cast to the type the caller assigns it to.
 */
package tc.wo.mbseo.dordalio.utils;

import android.view.View;

public class StaticViewporter {
    public static <T extends View> T findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
