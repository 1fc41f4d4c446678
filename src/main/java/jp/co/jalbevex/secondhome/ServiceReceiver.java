/*
 * Extracts extras and hands work off, either to service.handler or to service.updateLedView, and
 * does nothing else itself. Any other action is ignored.
 */
package jp.co.jalbevex.secondhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Hands battery changes to the service's handler as message 302 and shows or removes the LED
 * view. Screen-off needs nothing here: the overlay collapses itself on it.
 */
class ServiceReceiver extends BroadcastReceiver {
	final SecondHomeService service;

	ServiceReceiver(SecondHomeService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// When extras are missing, the status falls back to unknown, the level to 0 and the
			// scale to 100.
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			// Integer division truncates, so level 7 on a scale of 8 gives 700 / 8 = 87. The
			// status travels as arg1 and the percent as arg2.
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// The level goes on in percent: 45 of a scale of 100 gives 45.
			service.handler.obtainMessage(302, status, level * 100 / scale).sendToTarget();
		} else if ("jp.cp.jalbevex.secondhome.ACTION_LED_NOTIFY".equals(action)) {
			// A missing extra counts as off.
			service.updateLedView(intent.getBooleanExtra("EXTRA_LED_ON_OFF", false));
		}
	}
}
