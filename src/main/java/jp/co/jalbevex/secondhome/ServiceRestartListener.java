/*
 * Shared-preference listener that restarts SecondHomeService when one of a fixed set of keys
 * changes, so the service starts again with the new values. Changes to any other key are ignored.
 * The restart is a stopService followed by startService with the same explicit intent.
 */
package jp.co.jalbevex.secondhome;

import android.content.Intent;
import android.content.SharedPreferences;

class ServiceRestartListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final AppSettings settings;
    
    ServiceRestartListener(final AppSettings activity) {
        this.settings = activity;
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {

        // Keys are compared by string equality. Most are looked up from string resources on each
        // call, while "DESIGN" and "launcher_layout" are literals that must match the stored key
        // names exactly. A setting that should trigger a restart takes effect only if its key is
        // added to this list.
        if (key.equals(settings.getString(R.string.prefkey_battery_Indicator))
                || key.equals(settings.getString(R.string.prefkey_indicator_color))
                || key.equals(settings.getString(R.string.prefkey_expanded_height_weight))
                || key.equals(settings.getString(R.string.prefkey_indicator_height))
                || key.equals(settings.getString(R.string.prefkey_indicator_pos))
                || key.equals(settings.getString(R.string.prefkey_indicator_transparent))
                || key.equals(settings.getString(R.string.prefkey_grip_enabled))
                || key.equals("DESIGN")
                || key.equals(settings.getString(R.string.prefkey_menu_indicator_height))
                || key.equals(settings.getString(R.string.prefkey_menu_indicator_pos))
                || key.equals(settings.getString(R.string.prefkey_menu_indicator_transparent))
                || key.equals("launcher_layout")) {
            Intent intent = new Intent(settings.getApplicationContext(),
                    SecondHomeService.class);
            settings.stopService(intent);
            settings.startService(intent);
        }
    }
}
