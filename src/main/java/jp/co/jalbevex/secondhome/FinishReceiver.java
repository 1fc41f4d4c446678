/*
 * Finishes the owning preference activity on any broadcast it receives; which actions reach it
 * depends on the filter used when it is registered.
 */
package jp.co.jalbevex.secondhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
	final BasePreferenceActivity owner;
	FinishReceiver (BasePreferenceActivity owner){
		this.owner = owner;
	}
	@Override
    public void onReceive(Context context, Intent intent){
		owner.finish();
	}
}
