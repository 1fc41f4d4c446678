/*
 * Loads the app list off the main thread. onPreExecute shows an indeterminate progress dialog
 * stored in list.progressDialog, doInBackground calls list.loadApps, and onPostExecute wraps
 * list.entries in a new AppAdapter, attaches it to list.appListView and dismisses the dialog. The
 * adapter is built only after loading, because it reads the entries when rows are drawn.
 */
package jp.co.jalbevex.secondhome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

class AppListLoadTask extends AsyncTask<Void, Void, Void> {

    final ApplicationList list;

	/**
	 * The activity that owns the progress dialog, passed separately from list.
	 */
	private Activity activity = null;

	public AppListLoadTask(final ApplicationList list, final Activity activity) {
		super();
		this.list = list;
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// アプリリストの読み込み中にプログレスダイアログを表示
		list.progressDialog = new ProgressDialog(this.activity);
		list.progressDialog.setTitle(R.string.making_applist);
		list.progressDialog.setMessage(list
				.getString(R.string.dlg_loading_message));
		list.progressDialog.setIndeterminate(true);
		// Not cancelable, so the user cannot dismiss the dialog before the adapter is attached.
		list.progressDialog.setCancelable(false);
		list.progressDialog.show();
	}

	// アプリリストの読み込み処理（時間がかかるのでバックグラウンド処理）
	@Override
	protected Void doInBackground(Void... params) {
		// アプリリストを読み込み
	    list.loadApps();
		return null;
	}

	// アプリリストの読み込み後処理
	@Override
	protected void onPostExecute(Void result) {

		// アプリリストをビューに反映
		list.listAdapter = new AppAdapter(list, list.entries);
		list.appListView.setAdapter(list.listAdapter);

		// 表示中のプログレスダイアログを閉じる
		if (list.progressDialog != null && list.progressDialog.isShowing()) {
			list.progressDialog.dismiss();
			list.progressDialog = null;
		}
	}

}
