/*
 * Dialog button handler that sets the "marketRate" flag to true in the default shared preferences,
 * then opens this app's market details page with an ACTION_VIEW intent built from the package
 * name. The flag is committed before the launch, so it stays set even if startActivity throws and
 * the exception is swallowed.
 */
package jp.co.jalbevex.secondhome;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

class RateDialogListener implements DialogInterface.OnClickListener {

    final AppSettings settings;
    
    RateDialogListener(final AppSettings activity) {
        this.settings = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceManager.getDefaultSharedPreferences(
                settings.getApplicationContext()).edit()
                .putBoolean("marketRate", true).commit();
        Uri uri = Uri.parse("market://details?id=" + settings.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            settings.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
