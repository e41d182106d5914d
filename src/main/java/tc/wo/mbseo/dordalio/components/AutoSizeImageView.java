/*
 * Image view that sizes itself to keep its drawable's aspect ratio: one side is taken from the
 * measure spec and the other is computed from the drawable's intrinsic size. setAutoSizeType
 * chooses the driving side and triggers a new measure.
 */
package tc.wo.mbseo.dordalio.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoSizeImageView extends ImageView {
    /**
     * Width drives the height unless changed.
     */
    private AUTO_SIZE_TYPE autoSizeType = AUTO_SIZE_TYPE.WIDTH;

    public enum AUTO_SIZE_TYPE{
        WIDTH,
        HEIGHT
    }

    public AutoSizeImageView(Context context) {
        super(context);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAutoSizeType(AUTO_SIZE_TYPE autoSizeType){
        this.autoSizeType = autoSizeType;
        // Remeasures so the new mode applies without waiting for another layout change.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Drawable d = getDrawable();

        if(d != null)
        {
            // The spec mode is ignored and its size is used as given, whatever the parent's
            // constraint.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // keep the drawable's aspect ratio, driven by the chosen side
            switch (autoSizeType){
                case WIDTH:{
                    // A width of 300 with a 200x100 drawable gives ceil(300 * 100 / 200) = 150.
                    height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
                    break;
                }
                case HEIGHT:{
                    width = (int) Math.ceil((float) height * (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight());
                    break;
                }
            }
            setMeasuredDimension(width, height);
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
