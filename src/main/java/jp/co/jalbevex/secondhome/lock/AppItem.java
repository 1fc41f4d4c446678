/*
 * Mutable row model for the app lists. The adapters read it, and the click listeners flip selected
 * in place on the same object.
 */
package jp.co.jalbevex.secondhome.lock;

import android.graphics.drawable.Drawable;

/**
 * ロック対象の候補となるアプリ一件
 */
class AppItem {
	String name;
	/** パッケージ名 */
	String key;
	Drawable icon;
	/** ロック対象として選択されているか */
	boolean selected;

	AppItem(String name, String key, Drawable icon) {
		this(name, key, icon, false);
	}

	AppItem(String name, String key, Drawable icon, boolean selected) {
		this.name = name;
		this.key = key;
		this.icon = icon;
		this.selected = selected;
	}
}
