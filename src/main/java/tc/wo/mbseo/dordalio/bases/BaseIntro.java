package tc.wo.mbseo.dordalio.bases;

/**
 * A splash screen that waits a while and is told when the wait is over.
 */
public interface BaseIntro {
    void startDelay(int delayTime);
    void onFinishDelayTime();
}
