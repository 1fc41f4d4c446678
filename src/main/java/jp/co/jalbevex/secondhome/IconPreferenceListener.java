/*
 * Change handler for the icon checkbox. It restarts SecondHomeService on every change. Turning the
 * icon on is accepted at once, while turning it off is rejected and replaced by an OK/cancel
 * dialog; OK, through IconConfirmListener, stores false and unchecks the box, and cancel leaves
 * the setting checked.
 */
package jp.co.jalbevex.secondhome;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class IconPreferenceListener implements Preference.OnPreferenceChangeListener {

    final AppSettings settings;
    private final CheckBoxPreference preference;

    IconPreferenceListener(final AppSettings activity, final CheckBoxPreference preference) {
        this.settings = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = true;

        // 設定変更後処理
        Intent intent = new Intent(settings.getApplicationContext(),
                SecondHomeService.class);
        // The restart runs before the decision, so it also happens while an off change is still
        // waiting for confirmation and nothing new has been stored.
        settings.stopService(intent);
        settings.startService(intent);

        // アイコンを消す場合は確認する
        if (newValue.equals(Boolean.FALSE)) {
            // Returning false keeps the framework from storing the off value until the dialog is
            // confirmed.
            result = false;
            new AlertDialog.Builder(settings)
                    .setTitle(R.string.setting_alert)
                    .setMessage(R.string.confirm_turn_off_icon)
                    .setPositiveButton(android.R.string.ok, new IconConfirmListener(this, this.preference))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }

        return result;
    }
}
