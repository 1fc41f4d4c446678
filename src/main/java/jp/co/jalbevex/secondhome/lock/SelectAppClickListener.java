/*
 * Click handler that starts the GuardList screen from AppGuard with an explicit intent, leaving
 * AppGuard open beneath it.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.Intent;
import android.view.View;

/**
 * ロック対象アプリの選択画面を開く
 */
class SelectAppClickListener implements View.OnClickListener {
	final AppGuard appGuard;

	SelectAppClickListener(AppGuard appGuard) {
		this.appGuard = appGuard;
	}

	@Override
	public void onClick(View v) {
		appGuard.startActivity(new Intent(appGuard, GuardList.class));
	}
}
