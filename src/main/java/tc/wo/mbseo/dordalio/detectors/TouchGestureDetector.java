/*
 * Turns two-finger touch events into move, zoom and rotation callbacks. onTouch keeps the previous
 * positions of the two pointers; on each later two-pointer event it compares them with the current
 * ones and reports the shift of their midpoint, the change in finger distance and the turn of the
 * line between the fingers. Each value is a per-event delta, not a running total. Any event with
 * another pointer count clears the saved positions, so the next two-finger event only records a
 * starting point.
 */
package tc.wo.mbseo.dordalio.detectors;

import android.graphics.PointF;
import android.view.MotionEvent;

public class TouchGestureDetector {

    /**
     * Receives per-event deltas: midpoint shift in pixels, change in finger distance and turn in
     * radians.
     */
    public interface OnTouchGestureDetectorListener {
        public void move(float xLen, float yLen);
        public void zoom(float len);
        public void rotation(double radian);

    }

    /**
     * No-op adapter so a caller can override only the callbacks it needs.
     */
    public static class OnSimpleTouchGestureDetectorListener implements OnTouchGestureDetectorListener{
        @Override
        public void move(float x, float y) {

        }

        @Override
        public void zoom(float len) {

        }

        @Override
        public void rotation(double radian) {

        }
    }

    /**
     * Positions from the last two-pointer event; null until one arrives and after any reset.
     */
    private PointF oPrevPoint = null;
    private PointF tPrevPoint = null;
    private boolean bDetector = false;

    private OnTouchGestureDetectorListener onTouchGestureDetectorListener;

    public boolean onTouch(MotionEvent event){
        // Exactly two pointers: a third finger stops detection and resets the saved positions.
        bDetector = event.getPointerCount() == 2;

        if(bDetector){
            PointF oPoint, tPoint;
            int oPointerId = event.getPointerId(0), tPointerId = event.getPointerId(1);

            oPoint = getPointerPoint(event, oPointerId);
            tPoint = getPointerPoint(event, tPointerId);

            // The first two-pointer event after a reset only records positions, because there is
            // nothing to compare yet.
            if((oPrevPoint != null) && (tPrevPoint != null)
                    && (oPoint != null) && (tPoint != null)){

                PointF offset = getMovePoint(oPoint, tPoint, oPrevPoint, tPrevPoint);
                move(offset);

                float nearDistance = getPointLength(oPrevPoint, tPrevPoint);
                float curDistance = getPointLength(oPoint, tPoint);
                // Previous distance 100 and current 120 give zoom(20); a positive value means the
                // fingers spread apart.
                float nowDistance = curDistance - nearDistance;

                zoom(nowDistance);

                double r = getRadian(oPoint, tPoint, oPrevPoint, tPrevPoint);

                rotation(r);
            }

            oPrevPoint = oPoint;
            tPrevPoint = tPoint;
        }
        else{
            oPrevPoint = null;
            tPrevPoint = null;
        }

        // True for a two-pointer event, so a caller can treat the event as consumed.
        return bDetector;
    }

    protected PointF getPointerPoint(MotionEvent event, int pointerId){
        PointF returnPoint = null;
        try{
            // If the pointer lookup makes getX throw IllegalArgumentException, the point stays
            // null, and onTouch then skips the callbacks and stores null, so the next event also
            // only records positions.
            int pointerIndex = event.findPointerIndex(pointerId);
            returnPoint = new PointF(event.getX(pointerIndex), event.getY(pointerIndex));

        }catch(IllegalArgumentException e){

        }

        return returnPoint;
    }

    protected void move(float x, float y) {
        if(onTouchGestureDetectorListener != null){
            this.onTouchGestureDetectorListener.move(x, y);
        }
    }
    protected void move(PointF offset) {
        move(offset.x, offset.y);
    }

    protected void zoom(float len) {
        if(onTouchGestureDetectorListener != null){
            this.onTouchGestureDetectorListener.zoom(len);
        }
    }
    protected void rotation(double radian) {
        if(onTouchGestureDetectorListener != null){
            this.onTouchGestureDetectorListener.rotation(radian);
        }
    }

    private PointF getMovePoint(PointF oNowPoint, PointF tNowPoint, PointF oPrevPoint, PointF tPrevPoint){
        // The move is the difference between the current and previous finger midpoints.
        PointF nowCenterPoint = getCenterPoint(oNowPoint, tNowPoint);
        PointF prevCenterPoint = getCenterPoint(oPrevPoint, tPrevPoint);

        return new PointF(
                nowCenterPoint.x - prevCenterPoint.x,
                nowCenterPoint.y - prevCenterPoint.y
        );
    }

    /**
     * Signed angle from the previous finger line to the current one, between -pi and pi.
     */
    private double getRadian(PointF oNowPoint, PointF tNowPoint, PointF oPrevPoint, PointF tPrevPoint){
        float nx = tNowPoint.x - oNowPoint.x, ny = tNowPoint.y - oNowPoint.y;
        float px = tPrevPoint.x - oPrevPoint.x, py = tPrevPoint.y - oPrevPoint.y;
        // A previous line of (1,0) and a current one of (0,1) give atan2(1, 0) = pi/2; with screen
        // y pointing down, positive is clockwise on screen.
        return Math.atan2(px * ny - py * nx, px * nx + py * ny);
    }

    private float getPointLength(PointF o, PointF t){
        return new PointF(t.x - o.x, t.y - o.y).length();
    }

    public PointF getCenterPoint(PointF o, PointF t){
        // Points (0,0) and (10,4) give the midpoint (5,2).
        return new PointF(
                o.x + ((t.x - o.x) / 2),
                o.y + ((t.y - o.y) / 2)
        );
    }

    public void setOnTouchGestureDetectorListener(OnTouchGestureDetectorListener onTouchGestureDetectorListener) {
        this.onTouchGestureDetectorListener = onTouchGestureDetectorListener;
    }
}
