/*
 * Acts as both the preference click handler and the dialog's OK handler. A click builds a fresh
 * numeric password field limited to the configured length. OK checks that field's text, then saves
 * it under key_pass and refreshes the summary.
 */
package jp.co.jalbevex.secondhome.lock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.jalbevex.secondhome.R;

/**
 * パスワード入力ダイアログを開き、設定された桁数の数字だけをパスワードとして保存する
 */
class PassPreferenceClickListener implements Preference.OnPreferenceClickListener,
		DialogInterface.OnClickListener {
	final LockSettings lockSettings;

	/** 表示中のダイアログの入力欄 */
	private EditText passInput;

	PassPreferenceClickListener(LockSettings lockSettings) {
		this.lockSettings = lockSettings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		int length = LockSettings.getPassLength(lockSettings);
		// A new field is made on each click and kept in passInput, so onClick reads the field of
		// the dialog now showing.
		passInput = new EditText(lockSettings);
		passInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// LengthFilter stops typing past length digits, but a shorter entry can still be
		// confirmed, so onClick checks the length again.
		passInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		new AlertDialog.Builder(lockSettings)
				.setTitle(preference.getTitle())
				.setMessage(lockSettings.getString(R.string.msg_pin_length, length))
				.setView(passInput)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String pass = passInput.getText().toString();
		// The length is read again at confirm time, so the check uses the setting as it is now.
		int length = LockSettings.getPassLength(lockSettings);
		// 桁数が違う、または数字以外を含むパスワードは保存しない
		if (!pass.matches("[0-9]{" + length + "}")) {
			// With length 4, an entry of "123" is refused with this toast and nothing is saved;
			// "1234" passes.
			Toast.makeText(lockSettings, lockSettings.getString(R.string.msg_pin_length, length),
					Toast.LENGTH_LONG).show();
			return;
		}
		PreferenceManager.getDefaultSharedPreferences(lockSettings).edit()
				.putString(lockSettings.getString(R.string.key_pass), pass).commit();
		lockSettings.updateSummary();
	}
}
