/*
 * Sends the user to the home app with an ACTION_MAIN and CATEGORY_HOME intent in a new task.
 * PassLock itself is not finished, so it stays in its task.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.Intent;
import android.view.View;

/**
 * ホーム画面に移動する
 */
class HomeClickListener implements View.OnClickListener {
	final PassLock passLock;

	HomeClickListener(PassLock passLock) {
		this.passLock = passLock;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		passLock.startActivity(intent);
	}
}
