/*
 * Swipe layout that remembers whether it was open, closed or in between at the moment a touch
 * began, because the live status changes while the finger drags.
 */
package tc.wo.mbseo.calorieapp2.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daimajia.swipe.SwipeLayout;

public class MSwipeLayout extends SwipeLayout {
    private SwipeLayout.Status touchDownOpenStatus;

    public MSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MSwipeLayout(Context context) {
        this(context, null);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Captured before the parent handles the event, so it reflects the state from
                // before this gesture; it stays null until the first touch.
                touchDownOpenStatus = getOpenStatus();
            }
        }
        return super.onTouchEvent(ev);
    }

    public Status getTouchDownOpenStatus(){
        return touchDownOpenStatus;
    }
}
