/*
 * Frame layout that forwards every touch event to the overlay in home. home must be assigned
 * before the first touch reaches the view.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The handle at the far end of the open panel. Its touches go to the overlay, which starts a close
 * drag when one comes down near that end.
 */
public class CloseDragHandle extends FrameLayout {
	SecondHomeOverlay home;

	public CloseDragHandle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		home.handleTouch(event);
		// Returning true for the down event keeps the rest of the gesture coming to this view,
		// even when the overlay ignores it.
		return true;
	}
}
