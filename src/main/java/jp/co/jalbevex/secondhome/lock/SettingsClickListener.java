/*
 * Click handler that opens LockSettings from AppGuard with an explicit intent. AppGuard stays in
 * the back stack.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.Intent;
import android.view.View;

/**
 * ロック画面の設定画面を開く
 */
class SettingsClickListener implements View.OnClickListener {
	final AppGuard appGuard;

	SettingsClickListener(AppGuard appGuard) {
		this.appGuard = appGuard;
	}

	@Override
	public void onClick(View v) {
		appGuard.startActivity(new Intent(appGuard, LockSettings.class));
	}
}
