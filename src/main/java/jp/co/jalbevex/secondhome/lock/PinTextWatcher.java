/*
 * Checks the whole input against the stored password after every edit. failedAttempts is static,
 * so the count carries across PassLock instances until a correct entry resets it.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import jp.co.jalbevex.secondhome.R;

/**
 * 入力がパスワードと一致したらロックを解除し、同じ桁数で違っていたら失敗として入力を消す
 */
class PinTextWatcher implements TextWatcher {
	final PassLock passLock;
	final String password;

	PinTextWatcher(PassLock passLock, String password) {
		this.passLock = passLock;
		this.password = password;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String input = s.toString();
		if (input.equals(password)) {
			PassLock.failedAttempts = 0;
			// Unlocking is announced by broadcast rather than by finishing passLock here.
			passLock.sendBroadcast(new Intent("jp.co.jalbevex.secondhome.ACTION_REMOVE_LOCK"));
		} else if (input.length() >= password.length()) {
			// With password "1234", an entry of "1239" reaches this branch and counts one failure.
			// Input longer than the password counts as a failure too.
			PassLock.failedAttempts++;
			// 失敗回数が3以上なら警告文を表示する
			if (PassLock.failedAttempts >= 3) {
				passLock.targetAlert.setText(passLock.getString(R.string.msg_failedpass, PassLock.failedAttempts));
				passLock.targetAlert.setVisibility(View.VISIBLE);
			}
			// Clearing re-enters afterTextChanged with "", which is shorter than the password and
			// changes nothing.
			passLock.pinInput.setText("");
		}
	}
}
