/*
 * Registry that maps model names to models and pushes one shared Context to all of them.
 * registerModel keys by getName, so a later model with the same name replaces the earlier one, and
 * applyContext reaches only models registered before it is called.
 */
package tc.wo.mbseo.dordalio.models;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModelManager {

    private Map<String,BaseModel> models = new HashMap<String,BaseModel>();

    private Context context;

    protected ModelManager(){

    }

    public void applyContext(Context context){
        this.context=context;

        Iterator<String> iterator = models.keySet().iterator();
        while (iterator.hasNext()){
            models.get(iterator.next()).applyContext(context);
        }
    }

    protected Context getContext(){
        return this.context;
    }

    public void registerModel(BaseModel model){
        models.put(model.getName(),model);
    }

    public BaseModel getModel(String name){
        return models.get(name);
    }
}
