/*
 * Extends the ad and permission setup of the parent classes: each creation also initialises the
 * shared image loader with default settings and passes this activity to the model facade.
 */
package tc.wo.mbseo.calorieapp2.bases;

import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import tc.wo.mbseo.calorieapp2.models.ModelFacade;

public class BaseActivity extends BaseAdActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        ModelFacade.getInstance().applyContext(this);
    }
}
