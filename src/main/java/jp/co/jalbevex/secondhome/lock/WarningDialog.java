/*
 * AlertDialog preset with the setting-alert title, the not-set message and a single OK button.
 */
package jp.co.jalbevex.secondhome.lock;

import android.app.AlertDialog;
import android.content.Context;

import jp.co.jalbevex.secondhome.R;

/**
 * パスワードが未設定であることを知らせるダイアログ
 */
class WarningDialog extends AlertDialog {

	WarningDialog(Context context) {
		super(context);
		setTitle(R.string.setting_alert);
		setMessage(context.getString(R.string.msg_pin_not_set));
		// The cast picks the OnClickListener overload of setButton. With a null listener, OK
		// simply closes the dialog.
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
	}
}
