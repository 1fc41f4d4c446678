/*
 * Handles battery messages for the service. For code 302, arg1 is the battery status and arg2 the
 * level. The level is always rebroadcast, but the new state is stored and the notification
 * refreshed only when the level or charging state changes. Other codes are ignored.
 */
package jp.co.jalbevex.secondhome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
	final SecondHomeService service;
	ServiceHandler(SecondHomeService service) {
		this.service = service;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 302:
			int status = msg.arg1;
			int level = msg.arg2;
			boolean charging = service.isChargingState(status);
			Intent intent = new Intent();
			intent.putExtra("EXTRA_BATTERY_LEVEL", level);
			intent.setAction("jp.cp.jalbevex.secondhome.ACTION_BATTERY_CHANGED");
			service.getBaseContext().sendBroadcast(intent);
			if (service.isStateChanged(charging, level) == true) {
				service.batteryLevel = level;
				service.charging = charging;
				service.updateNotification();
				// Skips the bar when neither overlay view is attached, so battery changes do not
				// recreate a bar that was removed.
				if (service.ledView != null || service.barView != null) {
					service.updateBarView();
				}
			}
			break;
		}
	}
}
