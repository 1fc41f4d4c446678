/*
 * Orders app entries by label using a Japanese-locale Collator, so the loader can sort the app
 * list before it is shown.
 */
package jp.co.jalbevex.secondhome;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class AppLabelComparator implements Comparator<AppEntry> {
	final AppListLoader loader;
	AppLabelComparator(AppListLoader loader) {
		this.loader = loader;
	}

	public final int compare(AppEntry a, AppEntry b) {
		return compareLabels(a, b);
	}

	public final int compareLabels(AppEntry a, AppEntry b) {
		final Locale locale = Locale.JAPANESE;
		// A Collator instance is fetched on every comparison, so a sort of n entries fetches one
		// about n log n times.
		return Collator.getInstance(locale).compare(a.label.toString(), b.label.toString());
	}
}
