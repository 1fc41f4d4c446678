/*
 * Closes the bridge activity when a message with what equal to 1 arrives; every message, including
 * that one, is then passed on to the base Handler.
 */
package jp.co.jalbevex.secondhome;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {
	final BridgeActivity activity;

	FinishHandler(BridgeActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.finish();
		}
		super.handleMessage(msg);
	}
}
