/*
 * Closes the BaseActivity it was built with on every broadcast it receives. BaseActivity creates
 * one per screen and registers and unregisters it over the screen's life.
 */
package jp.co.jalbevex.secondhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityFinishReceiver extends BroadcastReceiver {
    
    final BaseActivity activity;

    ActivityFinishReceiver(final BaseActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Any broadcast this receiver gets closes the activity, whatever the intent holds.
		activity.finish();
	}
}
