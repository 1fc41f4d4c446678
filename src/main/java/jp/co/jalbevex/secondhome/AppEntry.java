/*
 * Holds one launchable activity's label, package, icon and start intent. The loader builds each
 * entry with the three-argument constructor and then calls createLaunchIntent, so launchIntent
 * stays null until that call.
 */
package jp.co.jalbevex.secondhome;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppEntry {
	String label;
	String packageName;
	/**
	 * Only the four-argument constructor sets this; the three-argument constructor leaves it null.
	 */
	String className;
	Drawable icon;
	Intent launchIntent;

	AppEntry(String label, String packageName, Drawable icon) {
		this.label = label;
		this.packageName = packageName;
		this.icon = icon;
	}

	AppEntry(String label, String packageName, String className, Drawable icon) {
		this.label = label;
		this.packageName = packageName;
		this.className = className;
		this.icon = icon;
	}

	final void createLaunchIntent(ComponentName component, int flags) {
		this.launchIntent = new Intent("android.intent.action.MAIN");
		this.launchIntent.addCategory("android.intent.category.LAUNCHER");
		this.launchIntent.setComponent(component);
		this.launchIntent.setFlags(flags);
	}
}
