/*
 * Image view whose height always equals its width: the normal measure runs first, then the
 * measured width is used for both sides, so a 200-pixel-wide view is drawn 200 by 200.
 */
package tc.wo.mbseo.calorieapp2.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        this(context,null);
    }
    public SquareImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
