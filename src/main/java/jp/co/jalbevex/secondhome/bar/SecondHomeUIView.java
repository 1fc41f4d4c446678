/*
 * The overlay's root frame. It forwards window events to the SecondHomeOverlay that is assigned to
 * home, which must be set before the view is attached. Attaching adds the tracking view, a
 * configuration change updates orientation, and a size change re-runs edge positioning. Touch
 * events go to handleTouch, and whenever handleTouch returns true the gesture is taken from the
 * children.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SecondHomeUIView extends FrameLayout
{
    SecondHomeOverlay home;

    public SecondHomeUIView(Context context) {
        super(context);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        home.addTrackingView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        home.updateOrientation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // "top" and "bottom" move vertically. Every other edge value, including unknown ones,
        // moves horizontally, unlike EdgeCheckTask, which does nothing for them.
        if (home.edge.equals("top") || home.edge.equals("bottom")) {
            home.moveVerticalTo(-10000);
        } else {
            home.moveHorizontalTo(-10000);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A down event has already gone through onInterceptTouchEvent to handleTouch, so it is
            // skipped here to avoid handling it twice.
            case MotionEvent.ACTION_DOWN:
                break;
            default:
                home.handleTouch(event);
                break;
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(home.handleTouch(event)) {
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
