/*
 * Shows the inflated dialog_license layout in an AlertDialog titled with R.string.license and with
 * no buttons set. Returning false leaves the preference's default click handling in place.
 */
package jp.co.jalbevex.secondhome;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;

class LicenseClickListener implements Preference.OnPreferenceClickListener {

    final AppSettings settings;
    
    LicenseClickListener(final AppSettings activity) {
        this.settings = activity;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {

        // ライセンス情報のダイアログを表示
        View webView = View.inflate(settings, R.layout.dialog_license, null);
        new AlertDialog.Builder(settings).setTitle(R.string.license)
                .setView(webView).show();

        return false;
    }
}
