/*
 * Drives GuardList's loading once the service is bound. It stores the service, shows a blocking
 * progress dialog, and loads and marks the apps on a worker thread. It then installs the adapter
 * and closes the dialog on the UI thread.
 */
package jp.co.jalbevex.secondhome.lock;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;

import jp.co.jalbevex.secondhome.IGuardService;
import jp.co.jalbevex.secondhome.R;

/**
 * 管理サービスと接続したら、インストール済みアプリを読み込んで選択状態とともに表示する
 */
class ListServiceConnection implements ServiceConnection {
	final GuardList guardList;

	ListServiceConnection(GuardList guardList) {
		this.guardList = guardList;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		guardList.service = IGuardService.Stub.asInterface(binder);
		guardList.bound = true;

		guardList.progressDialog = new ProgressDialog(guardList);
		guardList.progressDialog.setMessage(guardList.getString(R.string.making_applist));
		// Not cancelable, so Back cannot close the dialog while the list is still being built.
		guardList.progressDialog.setCancelable(false);
		guardList.progressDialog.show();

		// 読み込みは時間がかかるのでバックグラウンドで行う
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				guardList.loadInstalledApps();
				// markSelectedApps receives guardList.apps only after loadInstalledApps has
				// returned.
				guardList.markSelectedApps(guardList.apps);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The adapter is created only after the background work finishes, on the UI thread
				// where views may be touched.
				guardList.adapter = new AppListAdapter(guardList, guardList.apps);
				guardList.appList.setAdapter(guardList.adapter);
				// Skips the dismiss when the dialog is already gone or hidden.
				if (guardList.progressDialog != null && guardList.progressDialog.isShowing()) {
					guardList.progressDialog.dismiss();
					guardList.progressDialog = null;
				}
			}
		}.execute();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		guardList.service = null;
	}
}
