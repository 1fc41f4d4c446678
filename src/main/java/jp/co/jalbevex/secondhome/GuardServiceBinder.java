/*
 * Implements the guard service's binder calls by reading and writing one string set in the default
 * SharedPreferences. Every call goes straight to preferences; the binder keeps no cached copy.
 */
package jp.co.jalbevex.secondhome;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The IGuardService that SecondHomeService hands out. The guarded package names are kept in the
 * default preferences, so they survive a restart of the service.
 */
class GuardServiceBinder extends IGuardService.Stub {
	private static final String KEY_GUARDED_PACKAGES = "guarded_packages";

	final Context context;

	GuardServiceBinder(Context context) {
		this.context = context;
	}

	@Override
	public List<String> getGuardedPackages() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Copies the stored set into a new list, so callers never hold the preference's own set.
		// The order follows the HashSet and is not sorted, and when nothing is stored the list is
		// empty.
		return new ArrayList<String>(prefs.getStringSet(KEY_GUARDED_PACKAGES, new HashSet<String>()));
	}

	@Override
	public void setGuardedPackages(List<String> packages) {
		// Making a set drops duplicates, so [a, b, a] is stored as {a, b}. commit writes before
		// returning.
		Set<String> set = new HashSet<String>(packages);
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putStringSet(KEY_GUARDED_PACKAGES, set).commit();
	}
}
