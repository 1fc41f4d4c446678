/*
 * Dialog button handler that stores HIDE_WARNING_DIALOG as true in appGuard.prefs. commit writes
 * it synchronously, whichever button the handler is attached to.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.DialogInterface;

/**
 * 注意ダイアログを次回から表示しないよう保存する
 */
class HideWarningListener implements DialogInterface.OnClickListener {
	final AppGuard appGuard;

	HideWarningListener(AppGuard appGuard) {
		this.appGuard = appGuard;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		appGuard.prefs.edit().putBoolean("HIDE_WARNING_DIALOG", true).commit();
	}
}
