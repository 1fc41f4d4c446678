/*
 * Opens a market search for the publisher's apps through an ACTION_VIEW intent when the preference
 * is clicked. Any exception from startActivity, such as when no app handles the market scheme, is
 * swallowed, and returning false leaves the preference's default click handling in place.
 */
package jp.co.jalbevex.secondhome;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class DeveloperPageListener implements Preference.OnPreferenceClickListener {
    
    final AppSettings settings;
    
    DeveloperPageListener(final AppSettings activity) {
        this.settings = activity;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Uri uri = Uri.parse("market://search?q=pub:publisher.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            settings.startActivity(intent);
        } catch (Exception e) {
        }

        return false;
    }
}
