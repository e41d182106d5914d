/*
 * Animates a view's layout width and height from the size it has when the animation is built
 * toward target sizes, rewriting its layout params on every frame and asking for a new layout each
 * time.
 */
package tc.wo.mbseo.dordalio.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    private int mWidth;
    private int mHeight;
    private int mStartWidth;
    private int mStartHeight;

    private View mView;

    public ResizeAnimation(View v, int width, int height) {
        mView = v;
        mWidth = width;
        mHeight = height;
        // The start size is read here, at construction, so a view that has not been laid out yet
        // starts from 0.
        mStartWidth = v.getWidth();
        mStartHeight = mView.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Going from a width of 100 to 300, interpolatedTime 0.5 gives 100 + (int)(200 * 0.5) =
        // 200.
        int newWidth = mStartWidth + (int) ((mWidth - mStartWidth) * interpolatedTime);
        int newHeight = mStartHeight + (int) ((mHeight - mStartHeight) * interpolatedTime);

        // -1 leaves that dimension untouched
        if(mWidth != -1){
            mView.getLayoutParams().width = newWidth;
        }

        if(mHeight != -1){
            mView.getLayoutParams().height = newHeight;
        }
        mView.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
