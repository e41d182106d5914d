/*
 * Splash screen that waits 1500 ms through a BaseIntroImpl helper and then replaces itself with
 * MainActivity.
 */
package tc.wo.mbseo.calorieapp2;

import android.content.Intent;
import android.os.Bundle;

import tc.wo.mbseo.calorieapp2.bases.BaseActivity;
import tc.wo.mbseo.calorieapp2.models.LoginModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;
import tc.wo.mbseo.dordalio.bases.BaseIntro;
import tc.wo.mbseo.dordalio.bases.BaseIntroImpl;

public class LaunchActivity extends BaseActivity implements BaseIntro {

    private BaseIntro intro;
    private boolean bHttpComplete = false;
    private boolean bTimeComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        intro = new BaseIntroImpl(this);
        intro.startDelay(1500);
    }

    @Override
    public void startDelay(int delay) {
        intro.startDelay(delay);
    }

    @Override
    public void onFinishDelayTime() {
        bTimeComplete = true;
        check();
    }

    /**
     * finish takes the splash off the back stack, so pressing Back in MainActivity does not return
     * to it.
     */
    private void check() {
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public LoginModel getLoginModel() {
        return (LoginModel) ModelFacade.get(LoginModel.NAME);
    }
}
