/*
 * Makes AppGuard refresh its views on every broadcast it receives, whatever the action. It reads
 * nothing from the intent.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 受信したら警告文の表示を更新する
 */
class LockReceiver extends BroadcastReceiver {
	final AppGuard appGuard;

	LockReceiver(AppGuard appGuard) {
		this.appGuard = appGuard;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		appGuard.refreshViews();
	}
}
