/*
 * Preference-click version of RateDialogListener. It sets "marketRate" to true with a synchronous
 * commit and opens the market details page for this package. A failed launch is ignored, and
 * returning false leaves the preference's default click handling in place.
 */
package jp.co.jalbevex.secondhome;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;

class RatePreferenceListener implements Preference.OnPreferenceClickListener {
    
    final AppSettings settings;
    
    RatePreferenceListener(final AppSettings activity) {
        this.settings = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceManager.getDefaultSharedPreferences(
                settings.getApplicationContext()).edit()
                .putBoolean("marketRate", true).commit();
        Uri uri = Uri.parse("market://details?id=" + settings.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            settings.startActivity(intent);
        } catch (Exception e) {
        }

        return false;
    }
}
