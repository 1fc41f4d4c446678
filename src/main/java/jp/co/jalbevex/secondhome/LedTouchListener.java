/*
 * Touch handler for the service's LED overlay: each finger-down event sends the LED-request
 * broadcast through the service's base context.
 */
package jp.co.jalbevex.secondhome;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class LedTouchListener implements View.OnTouchListener {
	final SecondHomeService service;
	LedTouchListener(SecondHomeService service) {
		this.service = service;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Intent intent = new Intent();
			intent.setAction("jp.cp.jalbevex.secondhome.ACTION_LED_REQUEST");
			service.getBaseContext().sendBroadcast(intent);
			break;
		}
		// Returns true for every action, not only the down event, so this view consumes the whole
		// gesture.
		return true;
	}
}
