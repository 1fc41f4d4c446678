/*
 * Starts LockSettings from appGuard whenever its dialog is dismissed, by OK, Back or any other
 * way. It does not check how the dialog closed.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * パスワード未設定の警告を閉じたら、パスワードを設定できるよう設定画面を開く
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
	final AppGuard appGuard;

	DialogDismissListener(AppGuard appGuard) {
		this.appGuard = appGuard;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		appGuard.startActivity(new Intent(appGuard, LockSettings.class));
	}
}
