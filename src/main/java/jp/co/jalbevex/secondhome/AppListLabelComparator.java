/*
 * Orders AppEntry objects by label text under Japanese collation. It implements the raw Comparator
 * interface, so it can sort untyped lists.
 */
package jp.co.jalbevex.secondhome;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class AppListLabelComparator implements Comparator {
    
    final ApplicationList list;
    
    AppListLabelComparator(final ApplicationList activity) {
        this.list = activity;
    }

	@Override
	public int compare(Object object1, Object object2) {
	    // Throws ClassCastException if either object is not an AppEntry.
	    return compareLabels((AppEntry) object1, (AppEntry) object2);
	}
	
    /**
     * Returns a negative, zero or positive number as appEntry1's label sorts before, equal to or
     * after appEntry2's. Labels that collate equal give 0, so a stable sort keeps their order.
     */
    public int compareLabels(AppEntry appEntry1, AppEntry appEntry2) {

        // A Japanese collator orders labels by locale rules rather than raw char values. A new
        // instance is created for every comparison.
        Collator collator = Collator.getInstance(Locale.JAPANESE);
        return collator.compare(
                appEntry1.label.toString(), appEntry2.label.toString());
    }
}
