/*
 * Keeps PassLock.service in step with the binding. It holds the wrapped IGuardService while
 * connected and null after a disconnect, so code using the field must allow for null.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.jalbevex.secondhome.IGuardService;

/**
 * 管理サービスとの接続を保持する
 */
class PassServiceConnection implements ServiceConnection {
	final PassLock passLock;

	PassServiceConnection(PassLock passLock) {
		this.passLock = passLock;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		passLock.service = IGuardService.Stub.asInterface(binder);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		passLock.service = null;
	}
}
