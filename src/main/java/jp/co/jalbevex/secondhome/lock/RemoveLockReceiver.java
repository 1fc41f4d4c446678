/*
 * Finishes PassLock on any broadcast it receives, without looking at the intent's action or
 * extras.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ロック解除の通知を受けたらパスワード入力画面を閉じる
 */
class RemoveLockReceiver extends BroadcastReceiver {
	final PassLock passLock;

	RemoveLockReceiver(PassLock passLock) {
		this.passLock = passLock;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		passLock.finish();
	}
}
