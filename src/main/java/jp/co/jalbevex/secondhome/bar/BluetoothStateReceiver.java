/*
 * Keeps the overlay's bluetoothOn flag in step with the radio on each Bluetooth state-change
 * broadcast, then redraws the tool tiles. The state is read through SystemSettings, not from the
 * intent. Turning on counts as on and turning off counts as off, so the tile shows where the radio
 * is heading. Any other value leaves the flag unchanged.
 */
package jp.co.jalbevex.secondhome.bar;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.jalbevex.secondhome.SystemSettings;

class BluetoothStateReceiver extends BroadcastReceiver {

    BluetoothStateReceiver(SecondHomeOverlay owner) {
        this.owner = owner;
    }

    final SecondHomeOverlay owner;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            int state = SystemSettings.getBluetoothState();
            if (state == BluetoothAdapter.STATE_ON) {
                owner.bluetoothOn = true;
            } else if (state == BluetoothAdapter.STATE_OFF) {
                owner.bluetoothOn = false;
            } else if (state == BluetoothAdapter.STATE_TURNING_ON) {
                owner.bluetoothOn = true;
            } else if (state == BluetoothAdapter.STATE_TURNING_OFF) {
                owner.bluetoothOn = false;
            }
            // No redraw happens while the tool adapter is unset.
            if (owner.toolAdapter!=null) {
                owner.toolAdapter.notifyDataSetChanged();
            }
        }
    }

}
