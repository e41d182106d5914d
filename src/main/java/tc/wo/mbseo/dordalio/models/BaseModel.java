package tc.wo.mbseo.dordalio.models;

import android.content.Context;

/**
 * A model that ModelManager keeps under its name and hands the current context to.
 */
public interface BaseModel {
    String getName();
    void applyContext(Context context);
}
