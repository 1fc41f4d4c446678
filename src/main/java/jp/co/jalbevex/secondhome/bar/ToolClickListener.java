/*
 * Acts on taps in the tool grid by the tapped tile's base icon id. Navigation tiles collapse the
 * overlay and start an activity. Toggle tiles flip a state field on the overlay, push it to the
 * system through SystemSettings and redraw the tiles. The lock tile clears the stored pass key,
 * then tries to open a lock app. The Wi-Fi and Bluetooth flags written here are also reset by the
 * broadcast receivers when the system reports a change.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import jp.co.jalbevex.secondhome.AppLauncher;
import jp.co.jalbevex.secondhome.AppSettings;
import jp.co.jalbevex.secondhome.R;
import jp.co.jalbevex.secondhome.SystemSettings;

class ToolClickListener implements AdapterView.OnItemClickListener {

    ToolClickListener(SecondHomeOverlay owner) {
        this.owner = owner;
    }

    final SecondHomeOverlay owner;

    /**
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ToolItem tool = owner.toolAdapter.getTool(position);

        if (tool!=null) {
            // The switch uses the tile's base icon id, not the status icon drawn for it, so the
            // Wi-Fi and Bluetooth tiles match their off icons whatever state they show.
            switch(tool.iconId) {
            case R.drawable.arrow_left:
                // The back arrow only pages the pager back to page 0, animated, and leaves the
                // overlay expanded.
                owner.pager.setCurrentItem(0, true);
                break;
            case R.drawable.t_app:
                owner.collapse();
                Intent intent = new Intent(owner.context, AppLauncher.class);
                // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(intent);
                break;
            case R.drawable.t_settings:
                owner.collapse();
                Intent intent2 = new Intent(owner.context, AppSettings.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(intent2);
                break;
            case R.drawable.t_systemsettings:
                owner.collapse();
                Intent intent3 = new Intent(android.provider.Settings.ACTION_SETTINGS);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(intent3);
                break;
            case R.drawable.t_lock:
                owner.collapse();

                // 既存の画面ロック解除
                if (!TextUtils.isEmpty(AppSettings.getPassKey(owner.context))) {
                    Toast.makeText(owner.context, R.string.remove_applock, Toast.LENGTH_LONG).show();

                    SharedPreferences.Editor sp = PreferenceManager
                            .getDefaultSharedPreferences(owner.context).edit();
                    sp.putString(owner.context.getString(R.string.key_pass), "");
                    sp.commit();
                }

                // okay2 marks a launch of the first package and okay marks any launch; each later
                // step runs only if nothing has launched yet.
                boolean okay = false;
                boolean okay2 = false;

                try {
                    PackageManager pkg = owner.context.getPackageManager();
                    // getLaunchIntentForPackage returns null when the package has no launch
                    // intent, so addFlags throws and the catch moves on to the next candidate.
                    Intent launchIntent = pkg.getLaunchIntentForPackage("jp.co.jalbevex.appguardau");
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.context.startActivity(launchIntent);
                    okay2 = true;
                }
                catch (Exception ex) {
                    // ignore.
                }

                if (!okay2) {
                    try {
                        PackageManager pkg = owner.context.getPackageManager();
                        Intent launchIntent = pkg.getLaunchIntentForPackage("jp.co.jalbevex.appguard");
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.context.startActivity(launchIntent);
                        okay=true;
                    }
                    catch (Exception ex) {
                        // ignore.
                    }
                } else {
                    okay=true;
                }

                if (!(okay2 || okay)) {
                    try {
                        PackageManager pkg = owner.context.getPackageManager();
                        Intent launchIntent = pkg.getLaunchIntentForPackage("jp.co.jalbevex.security.appguard");
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.context.startActivity(launchIntent);
                        okay=true;
                    }
                    catch (Exception ex) {
                        // ignore.
                    }
                }

                // When none of the three packages could be launched, the market details page for
                // the last one is opened; a failure there is only logged.
                if (!okay && !okay2) {
                    Uri uri = Uri.parse("market://details?id="
                            + "jp.co.jalbevex.security.appguard");
                    Intent intVw = new Intent();
                    intVw.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intVw.setData(uri);
                    try {
                        Log.d("SecondHomeUI", "Show install app");
                        owner.context.startActivity(intVw);
                    } catch (Exception ex) {
                        Log.w("SecondHomeUI", ex);
                    }
                }

                break;
            case R.drawable.t_brightness:
                // Brightness is cycled with the expanded dialog's window passed along with the
                // context, then the tiles are redrawn.
                SystemSettings.cycleBrightness(owner.context, owner.expandedDialog.getWindow());
                owner.toolAdapter.notifyDataSetChanged();
                break;
            case R.drawable.t_cleaner:
                owner.startMemoryClean(view);
                // The cleaner receives the tapped view; no redraw happens here.
                break;
            case R.drawable.t_rotate:
                // The flag is flipped first, the new value is written to the system, and then the
                // tiles are redrawn.
                boolean newRotate = !owner.rotationOn;
                owner.rotationOn = newRotate;
                SystemSettings.setAutoRotate(owner.context, newRotate);
                owner.toolAdapter.notifyDataSetChanged();
                break;
            case R.drawable.t_light:
                // A short tap never toggles the light, since toggling is done by the long-press
                // listener. This only shows a toast, chosen by whether a camera flash exists.
                if (owner.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    Toast.makeText(owner.context, R.string.alert_light, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(owner.context, R.string.does_not_support_flashlight, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.drawable.t_volume:
                // Bit 0x1000 of the device flags picks the cycle. When it is clear, the cycle goes
                // normal, vibrate, silent, then back to normal. When it is set, vibrate is
                // skipped: normal and vibrate both go to silent, and silent goes back to normal.
                // For example, one tap from vibrate gives silent in both cycles.
                if ((AppSettings.getDeviceFlags() & 0x1000) == 0) {
                    if (owner.volumeMode == AudioManager.RINGER_MODE_NORMAL) {
                        owner.volumeMode = AudioManager.RINGER_MODE_VIBRATE;
                    } else if (owner.volumeMode == AudioManager.RINGER_MODE_VIBRATE) {
                        owner.volumeMode = AudioManager.RINGER_MODE_SILENT;
                    } else {
                        owner.volumeMode = AudioManager.RINGER_MODE_NORMAL;
                    }
                } else {
                    if (owner.volumeMode == AudioManager.RINGER_MODE_NORMAL) {
                        owner.volumeMode = AudioManager.RINGER_MODE_SILENT;
                    } else if (owner.volumeMode == AudioManager.RINGER_MODE_VIBRATE) {
                        owner.volumeMode = AudioManager.RINGER_MODE_SILENT;
                    } else {
                        owner.volumeMode = AudioManager.RINGER_MODE_NORMAL;
                    }
                }
                SystemSettings.setRingerMode(owner.context, owner.volumeMode);
                owner.toolAdapter.notifyDataSetChanged();
                break;
            case R.drawable.t_wifi_off:
                // The flag is flipped before the system call; WifiStateReceiver later resets it
                // from the reported state.
                owner.wifiOn = !owner.wifiOn;
                SystemSettings.setWifiEnabled(owner.context, owner.wifiOn);
                owner.toolAdapter.notifyDataSetChanged();
                break;
            case R.drawable.t_bluetooth_off:
                // This follows the same pattern as Wi-Fi; BluetoothStateReceiver corrects the flag
                // when the adapter reports its state.
                owner.bluetoothOn = !owner.bluetoothOn;
                SystemSettings.setBluetoothEnabled(owner.bluetoothOn);
                owner.toolAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
