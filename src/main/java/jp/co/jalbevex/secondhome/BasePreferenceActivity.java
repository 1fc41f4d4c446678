/*
 * Does for preference screens what BaseActivity does for plain screens. A FinishReceiver built
 * with this activity is registered in onCreate for the pass-lock resume action and removed in
 * onDestroy.
 */
package jp.co.jalbevex.secondhome;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Base of the app's settings screens. While a screen exists it closes itself when the lock screen
 * comes up.
 */
public class BasePreferenceActivity extends PreferenceActivity {

	private final BroadcastReceiver finishReceiver = new FinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(finishReceiver, new IntentFilter("jp.co.jalbevex.secondhome.ACTION_PASSLOCK_RESUMED"));
	}

	@Override
	protected void onDestroy() {
		// Must match the registration in onCreate, because a receiver left registered after
		// destroy is leaked.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
