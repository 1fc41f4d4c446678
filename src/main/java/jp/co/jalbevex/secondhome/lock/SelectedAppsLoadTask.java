/*
 * Fills appGuard.selectedApps on a worker thread. Then, on the UI thread, it wraps that list in a
 * new adapter, attaches the adapter to selectedList and refreshes the views.
 */
package jp.co.jalbevex.secondhome.lock;

import android.os.AsyncTask;

/**
 * ロック対象アプリをバックグラウンドで読み込み、リストに表示する
 */
class SelectedAppsLoadTask extends AsyncTask<Void, Void, Void> {
	final AppGuard appGuard;

	SelectedAppsLoadTask(AppGuard appGuard) {
		this.appGuard = appGuard;
	}

	@Override
	protected Void doInBackground(Void... params) {
		appGuard.loadSelectedApps(appGuard.selectedApps);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		appGuard.adapter = new AppListAdapter(appGuard, appGuard.selectedApps);
		appGuard.selectedList.setAdapter(appGuard.adapter);
		appGuard.refreshViews();
	}
}
