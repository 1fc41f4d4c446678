package jp.co.jalbevex.secondhome;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class SystemSettings {

	/**
	 * Cycle order for cycleBrightness, where 0 selects automatic mode. The index is static and
	 * shared, so the first cycle after a process start goes to 100.
	 */
	private static final int[] brightnessLevels = { 0, 100, 75, 50, 25, 10 };
	private static int brightnessIndex = 0;

	/**
	 * Change screen brightness level in percent. 0 means automatic mode.
	 */
	public static void setBrightness(Context context, int level) {
		if (level == 0) {
			android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			// Automatic mode still writes a manual value, using 50% as its baseline.
			level = 50;
		} else {
			android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
		// Converts a percentage to 0-255: 25 gives 63 and 10 gives 25. Levels 1 to 3 fall below 10
		// and are raised to 10.
		int systembl = (int) ((float) level * 255f / 100f);
		if (systembl < 10) {
			// clamp to the minimum brightness value
			systembl = 10;
		}
		android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, systembl);

		// NEW_TASK is needed because the context may not be an activity. The level is passed as a
		// fraction under "brightness value", e.g. 75 becomes 0.75.
		final Intent bridgeIntent = new Intent(context, BridgeActivity.class);
		bridgeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		bridgeIntent.putExtra("brightness value", (float) level / (float) 100);
		context.startActivity(bridgeIntent);
	}

	/**
	 * Get current screen brightness level. 0 means in case its mode is automatic.
	 */
	public static int getBrightness(Context context) {
		int brightness = 0;
		// A missing mode defaults to automatic, which is reported as 0.
		int brightnessMode = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		switch (brightnessMode) {
		case android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC:
			brightness = 0;
			break;
		case android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL:
		default:
			int bl = 50;
			try {
				bl = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
			}
			// Adding 1 makes 255 map to exactly 100 (256 * 100 / 255); 127 maps to 50. A missing
			// value falls back to raw 50, giving 20. Raw values 0 to 2 yield 0, the same as
			// automatic.
			++bl;
			brightness = bl * 100 / 255;
		}
		return brightness;
	}

	/**
	 * Get screen brightness level label. Formatting for display.
	 */
	public static String getBrightnessLabel(Context context) {
		int brightness = getBrightness(context);
		// 0 is shown as "Auto"; any other value is shown with a percent sign.
		return brightness == 0 ? "Auto" : brightness + "%";
	}

	/**
	 * Cycle screen brightness level through the values in brightnessLevels.
	 */
	public static void cycleBrightness(Context context, Window window) {
		++brightnessIndex;
		// Wraps back to index 0, which selects automatic mode.
		if (brightnessIndex >= brightnessLevels.length) {
			brightnessIndex = 0;
		}
		setBrightness(context, brightnessLevels[brightnessIndex]);
	}

	/**
	 * Change Wifi setting. True means ON.
	 */
	public static void setWifiEnabled(Context context, boolean on) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(on);
	}

	/**
	 * Get current Wifi state. Below is each states. <br/>
	 * 0 : WIFI_STATE_DISABLING <br/>
	 * 1 : WIFI_STATE_DISABLED <br/>
	 * 2 : WIFI_STATE_ENABLING <br/>
	 * 3 : WIFI_STATE_ENABLED <br/>
	 * 4 : WIFI_STATE_UNKNOWN
	 */
	public static int getWifiState(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getWifiState();
	}

	/**
	 * Change Bluetooth setting. True means ON.
	 */
	public static void setBluetoothEnabled(boolean on) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Does nothing on devices without a Bluetooth adapter.
		if (adapter != null) {
			if (on) {
				adapter.enable();
			} else {
				adapter.disable();
			}
		}
	}

	/**
	 * Get current Bluetooth state. Below is each states. <br/>
	 * 10 : STATE_OFF <br/>
	 * 11 : STATE_TURNING_ON <br/>
	 * 12 : STATE_ON <br/>
	 * 13 : STATE_TURNING_OFF <br/>
	 * 0 : no Bluetooth adapter.
	 */
	public static int getBluetoothState() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null ? adapter.getState() : 0;
	}

	/**
	 * Get screen auto rotate setting. On or Off as string
	 */
	public static String getAutoRotateLabel(Context context) {
		return getAutoRotate(context) == 1 ? "ON" : "OFF";
	}

	/**
	 * Get screen auto rotate setting. 0 means OFF and 1 means ON
	 */
	public static int getAutoRotate(Context context) {
		return android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
	}

	/**
	 * Change screen rotation setting.
	 */
	public static void setAutoRotate(Context context, boolean on) {
		android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
	}

	public static void setRingerMode(Context context, int mode) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setRingerMode(mode);
	}

	public static int getRingerMode(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getRingerMode();
	}

	/**
	 * Returns activities matching the intent. Once a query has thrown a RuntimeException, a
	 * persisted flag makes every later call query each installed package separately. The flag is
	 * never cleared here.
	 */
	public static List queryLaunchableApps(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean hasException = sp.getBoolean("EXCEPTION_CAUSED_BY_QUERY", false);
		List ret = null;
		if (!hasException) {
			try {
				ret = pm.queryIntentActivities(intent, 0);
			} catch (RuntimeException e) {
				hasException = true;
				// commit writes synchronously, so the flag is stored before the fallback runs.
				sp.edit().putBoolean("EXCEPTION_CAUSED_BY_QUERY", hasException).commit();
			}
		}
		if (hasException) {
			ret = new ArrayList();

			List apps = pm.getInstalledApplications(0);
			for (ApplicationInfo app : (List<ApplicationInfo>) apps) {
				// This changes the caller's intent, which keeps the last package set afterwards.
				intent.setPackage(app.packageName);
				ret.addAll(pm.queryIntentActivities(intent, 0));
			}
		}
		return ret;
	}
}
