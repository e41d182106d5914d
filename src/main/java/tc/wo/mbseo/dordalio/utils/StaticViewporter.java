package tc.wo.mbseo.dordalio.utils;

import android.view.View;

public class StaticViewporter {
    public static View findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
