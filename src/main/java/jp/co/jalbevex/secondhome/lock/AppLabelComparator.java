/*
 * Compares AppItem.name with a Japanese Collator fetched anew on each call, so a sort fetches a
 * collator for every comparison.
 */
package jp.co.jalbevex.secondhome.lock;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * AppItemを名前順（日本語の照合順）に並べる
 */
class AppLabelComparator implements Comparator<AppItem> {
	final AppGuard appGuard;

	AppLabelComparator(AppGuard appGuard) {
		this.appGuard = appGuard;
	}

	@Override
	public int compare(AppItem a, AppItem b) {
		return Collator.getInstance(Locale.JAPANESE).compare(a.name, b.name);
	}
}
