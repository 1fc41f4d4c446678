/*
 * OK-button handler for the confirmation that IconPreferenceListener shows before turning the icon
 * off. It writes false under the key_icon preference key, unchecks the CheckBoxPreference to
 * match, then stops and restarts SecondHomeService.
 */
package jp.co.jalbevex.secondhome;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

class IconConfirmListener implements DialogInterface.OnClickListener {

    final IconPreferenceListener owner;
    private final CheckBoxPreference preference;

    IconConfirmListener(final IconPreferenceListener owner, final CheckBoxPreference preference) {
        this.owner = owner;
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceManager
                .getDefaultSharedPreferences(owner.settings.getApplicationContext())
                .edit()
                .putBoolean(owner.settings.getString(R.string.key_icon),
                        false).commit();
        // The box must be unchecked here because IconPreferenceListener returned false, so the
        // preference framework left it checked.
        preference.setChecked(false);

        Intent intent = new Intent(owner.settings.getApplicationContext(),
                SecondHomeService.class);
        owner.settings.stopService(intent);
        owner.settings.startService(intent);
    }
}
