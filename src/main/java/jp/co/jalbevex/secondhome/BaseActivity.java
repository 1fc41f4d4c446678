/*
 * Gives each screen a receiver that finishes it when the pass-lock resume broadcast arrives. The
 * receiver stays registered from onCreate to onDestroy.
 */
package jp.co.jalbevex.secondhome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Base of the app's screens. While a screen exists it closes itself when the lock screen comes up.
 */
public class BaseActivity extends Activity {

	private final BroadcastReceiver finishReceiver = new ActivityFinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(finishReceiver, new IntentFilter("jp.co.jalbevex.secondhome.ACTION_PASSLOCK_RESUMED"));
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate. Without it the destroyed
		// activity would leak its receiver.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
