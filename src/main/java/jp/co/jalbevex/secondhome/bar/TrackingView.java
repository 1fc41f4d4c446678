/*
 * The overlay's tracking panel. It swallows the back key and shows the overlay expanded when
 * attached to a window with home set. Each time its window becomes visible it posts an
 * EdgeCheckTask, so the bar is repositioned after the current call returns.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class TrackingView extends LinearLayout
{
    SecondHomeOverlay home;
    /**
     * Created on the constructing thread, so EdgeCheckTask runs on that thread's looper.
     */
    Handler handler = new Handler();

    public TrackingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        switch (event.getKeyCode()) {
            // Back presses are consumed here and never reach super or any child.
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                break;
            default:
                handled = super.dispatchKeyEvent(event);
                break;
        }
        return handled;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (home != null) {
            home.showExpanded();
        }
    }
    
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility==View.VISIBLE) {
            handler.post(new EdgeCheckTask(this));
        }
    }
    
}
