/*
 * Keeps the overlay's wifiOn flag in step with the radio on each Wi-Fi state-change broadcast,
 * then redraws the tool tiles if the adapter exists. The state is read through SystemSettings, not
 * from the intent. Enabling counts as on and disabling counts as off. Any other value, such as
 * unknown, leaves the flag unchanged.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import jp.co.jalbevex.secondhome.SystemSettings;

class WifiStateReceiver extends BroadcastReceiver {

    WifiStateReceiver(SecondHomeOverlay owner) {
        this.owner = owner;
    }

    final SecondHomeOverlay owner;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int state = SystemSettings.getWifiState(owner.context);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                owner.wifiOn = true;
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                owner.wifiOn = false;
            } else if (state == WifiManager.WIFI_STATE_ENABLING) {
                owner.wifiOn = true;
            } else if (state == WifiManager.WIFI_STATE_DISABLING) {
                owner.wifiOn = false;
            }
            if (owner.toolAdapter!=null) {
                owner.toolAdapter.notifyDataSetChanged();
            }
        }
    }

}
