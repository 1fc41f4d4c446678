/*
 * Keeps the volume-key and home-key preferences enabled only while the watched toggle is off:
 * unchecking it enables both, and checking it disables both. It always returns true, so the
 * framework stores the new value.
 */
package jp.co.jalbevex.secondhome;

import android.preference.Preference;

class ToggleEnableListener implements Preference.OnPreferenceChangeListener {

    final AppSettings settings;

    ToggleEnableListener(final AppSettings activity) {
        this.settings = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue.equals(Boolean.FALSE)) {
            settings.volumeKeyPref.setEnabled(true);
            settings.homeKeyPref.setEnabled(true);
        } else {
            settings.volumeKeyPref.setEnabled(false);
            settings.homeKeyPref.setEnabled(false);
        }
        return true;
    }
}
