package tc.wo.mbseo.dordalio.bases;

import java.util.Timer;
import java.util.TimerTask;

public class BaseIntroImpl implements BaseIntro {

    protected BaseIntro intro;

    public BaseIntroImpl(BaseIntro intro){
        this.intro = intro;
    }

    @Override
    public void startDelay(int delayTime){
        // Timer runs the task on its own background thread after delayTime ms, so
        // onFinishDelayTime is not called on the UI thread. The timer ends after its one task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                timer.cancel();
                onFinishDelayTime();
            }
        }, delayTime);
    }

    @Override
    public void onFinishDelayTime() {
        // With a null intro the delay ends with no callback.
        if(intro != null){
            intro.onFinishDelayTime();
        }
    }

}
