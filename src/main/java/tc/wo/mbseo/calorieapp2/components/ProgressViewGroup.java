/*
 * Relative layout that can swap its content for a centred spinner: showProgress and hideProgress
 * flip a flag that makes every other child invisible while the spinner shows. The spinner is
 * created on the first draw and re-centred on every draw, so calling show before the layout has
 * drawn still works through the remembered flag.
 */
package tc.wo.mbseo.calorieapp2.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import tc.wo.mbseo.calorieapp2.R;

public class ProgressViewGroup extends RelativeLayout {

    private boolean bShownProgress = false;
    private ProgressBar progressBar = null;
    /**
     * Upper bound in pixels for each side of the spinner.
     */
    private int progressBarMaxSize = 150;

    public ProgressViewGroup(Context context) {
        super(context);
    }

    public ProgressViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if(progressBar==null){
            progressBar = new ProgressBar( new ContextThemeWrapper(getContext(),R.style.AppTheme) );
            if(!bShownProgress)progressBar.setVisibility(View.GONE);
            addView(progressBar);
        }

        int width = Math.min(progressBarMaxSize, canvas.getWidth());
        int height = Math.min(progressBarMaxSize, canvas.getHeight());
        LayoutParams params = new LayoutParams(width, height);

        // Centres the box: for a 400x100 canvas the spinner is 150x100, with leftMargin
        // (400-150)/2 = 125 and topMargin 0.
        params.leftMargin = Math.max(0, (canvas.getWidth() - width)/2);
        params.topMargin = Math.max(0, (canvas.getHeight() - height)/2);


        progressBar.setLayoutParams( params );
    }

    public void showProgress(){
        this.bShownProgress = true;
        setShownProgress(bShownProgress);
        this.invalidate();
    }

    public void hideProgress(){
        this.bShownProgress = false;
        setShownProgress(bShownProgress);
        this.invalidate();
    }

    public void setShownProgress( boolean bShownProgress ){
        this.bShownProgress = bShownProgress;
        for( int i = getChildCount()-1; i > -1; i-- ){
            // Once the spinner is a child, this loop changes it too, so the statement below must
            // run after the loop to restore the spinner's own state.
            getChildAt(i).setVisibility( this.bShownProgress ?  View.INVISIBLE : View.VISIBLE);
        }

        if(this.progressBar!=null){
            progressBar.setVisibility( !this.bShownProgress ? View.INVISIBLE : View.VISIBLE);
        }

    }
}
