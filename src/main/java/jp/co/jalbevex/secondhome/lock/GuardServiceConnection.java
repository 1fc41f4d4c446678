/*
 * Links binding to loading in AppGuard. Once the binder arrives, it is wrapped as IGuardService
 * and stored, bound is set, and only then is the selected-apps task started.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.jalbevex.secondhome.IGuardService;

/**
 * 管理サービスと接続したら、ロック対象アプリを読み込む
 */
class GuardServiceConnection implements ServiceConnection {
	final AppGuard appGuard;

	GuardServiceConnection(AppGuard appGuard) {
		this.appGuard = appGuard;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		appGuard.service = IGuardService.Stub.asInterface(binder);
		appGuard.bound = true;
		new SelectedAppsLoadTask(appGuard).execute();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		appGuard.service = null;
	}
}
