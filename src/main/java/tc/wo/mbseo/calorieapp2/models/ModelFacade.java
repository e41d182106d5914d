/*
 * Holds one lazily built ModelFacade that registers a login, food list and board list model, so
 * the static get finds each by name.
 */
package tc.wo.mbseo.calorieapp2.models;

import tc.wo.mbseo.dordalio.models.BaseModel;
import tc.wo.mbseo.dordalio.models.ModelManager;

/**
 * The app's shared models, looked up by name: LoginModel, FoodListModel and BoardListModel.
 */
public class ModelFacade extends ModelManager {
    private static ModelFacade instance = null;

    /**
     * Not synchronized, and the instance is rebuilt only when the static field is null.
     */
    public static ModelFacade getInstance() {
        if (instance == null) {
            instance = new ModelFacade();
        }
        return instance;
    }

    private ModelFacade() {
        registerModel(new LoginModel());
        registerModel(new FoodListModel());
        registerModel(new BoardListModel());
    }

    public static BaseModel get(String name) {
        return getInstance().getModel(name);
    }
}
