/*
 * Writes the switch state under the key_enable preference with a synchronous commit, so the value
 * is stored before refreshViews runs.
 */
package jp.co.jalbevex.secondhome.lock;

import android.widget.CompoundButton;

import jp.co.jalbevex.secondhome.R;

/**
 * 画面ロックの有効・無効を保存し、警告文の表示を更新する
 */
class LockToggleListener implements CompoundButton.OnCheckedChangeListener {
	final AppGuard appGuard;

	LockToggleListener(AppGuard appGuard) {
		this.appGuard = appGuard;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		appGuard.prefs.edit().putBoolean(appGuard.getString(R.string.key_enable), isChecked).commit();
		appGuard.refreshViews();
	}
}
