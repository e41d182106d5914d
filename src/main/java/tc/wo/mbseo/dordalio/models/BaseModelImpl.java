/*
 * Base for models that keeps the Context given to applyContext; getContext returns null until
 * then.
 */
package tc.wo.mbseo.dordalio.models;

import android.content.Context;

public abstract class BaseModelImpl implements BaseModel {

    private Context context = null;

    public BaseModelImpl(){
    }

    protected Context getContext(){
        return context;
    }

    @Override
    public void applyContext(Context context) {
        this.context=context;
    }
}
