/*
 * Immutable key description that ties a number to a drawable resource. getDrawable loads that
 * resource anew from the given context's Resources on every call.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * テンキーの一つのキー。numberは数字(10:クリア、11:削除)
 */
class KeypadButton {
	final PassLock passLock;
	final int number;
	final int drawableId;

	KeypadButton(PassLock passLock, int number, int drawableId) {
		this.passLock = passLock;
		this.number = number;
		this.drawableId = drawableId;
	}

	Drawable getDrawable(Context context) {
		return context.getResources().getDrawable(drawableId);
	}
}
