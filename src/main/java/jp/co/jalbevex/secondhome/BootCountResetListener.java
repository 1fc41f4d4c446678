/*
 * Dialog button handler that writes 50 under the "bootCount" key in the default shared
 * preferences, committing synchronously. It does not check which button was pressed.
 */
package jp.co.jalbevex.secondhome;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

class BootCountResetListener implements DialogInterface.OnClickListener {

    final AppSettings settings;
    
    BootCountResetListener(final AppSettings activity) {
        this.settings = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceManager.getDefaultSharedPreferences(
                settings.getApplicationContext()).edit()
                .putInt("bootCount", 50).commit();
    }
}
