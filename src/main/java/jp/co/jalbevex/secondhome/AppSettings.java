/*
 * Reads and writes the app's settings in the default SharedPreferences through static helpers. As
 * a preference screen, it fills in the version title, counts down to a rating prompt, hides the
 * rating and developer entries on flagged devices and wires change listeners. Launcher slots are
 * stored as "app"+position strings, with an optional "icon"+position PNG in private file storage.
 * A slot's color goes through two levels: the slot's palette index, then that palette entry's RGB
 * value. Grip key settings are only honored while grip is off, both on the screen and in the
 * getters.
 */
package jp.co.jalbevex.secondhome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.jalbevex.secondhome.bar.LaunchItem;

public class AppSettings extends BasePreferenceActivity  {

	private static final String nullString = null;
	/**
	 * Default palette index per launcher slot; every value is a valid index into paletteColors,
	 * and getAppColor falls back to 0 for slots past these twelve entries.
	 */
	public static final int[] defaultColors = { 0, 0, 0, 4, 4, 11, 4, 4, 11, 1, 1, 11 };

	/**
	 * RGB values without alpha; getPaletteColor and ApplicationList.showColorPicker OR in
	 * 0xFF000000 before use, and the twelve entries bound the valid palette indices.
	 */
	public static final Integer[] paletteColors = {
		0xFAA41C,
		0xFF4C01,
		0xA5E015,

		0x2B532C,
		0xB2B2B2,
		0x6A00FF,

		0x31180C,
		0xB81B3E,
		0xFF0093,

		0x4B3F53,
		0x00CBFF,
		0x00365B,
	};

	private String versionName = "";

	CheckBoxPreference volumeKeyPref = null;
	CheckBoxPreference homeKeyPref = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		// A missing package info only prints the trace, leaving versionName as "" and the version
		// title unchanged.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			versionName = packageInfo.versionName;
			Preference versionPreference = findPreference("VERSION");
			versionPreference.setTitle(getString(R.string.version, versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 0x1000 in the upper bits marks an Amazon device
		if ((getDeviceFlags() & 0xf000) != 0x1000) {
			if(!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("marketRate", false)) {
				// The countdown starts at 5 when never stored and drops by one each time this
				// screen is created; with the default, the stored values go 4, 3, 2, 1, and the
				// fifth opening shows the prompt instead of decrementing, with the stored count
				// left as it is on that path.
				int bootCount = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("bootCount", 5);
				if(bootCount - 1 <= 0) {
					new AlertDialog.Builder(this)
						.setTitle(R.string.request_rating)
						.setMessage(R.string.message_request_rating)
						.setPositiveButton(android.R.string.yes, new RateDialogListener(this))
						.setNegativeButton(android.R.string.no, new BootCountResetListener(this))
						.show();
				} else {
					bootCount = bootCount - 1;
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("bootCount", bootCount).commit();
				}
			}
		}
		Preference othersoft = findPreference("othersoft");

		// Both the developer category and, below, the rate entry are removed on flagged devices,
		// so their click listeners are only attached where the entries stay.
		if ((getDeviceFlags() & 0xf000) == 0x1000) {
			PreferenceCategory jalbevex = (PreferenceCategory) findPreference("category_jalbevex");
			getPreferenceScreen().removePreference(jalbevex);
		} else {
			othersoft.setOnPreferenceClickListener(new DeveloperPageListener(this));
		}

		findPreference("LICENSE").setOnPreferenceClickListener(new LicenseClickListener(this));

		Preference rateApp = findPreference("rateapp");
		if ((getDeviceFlags() & 0xf000) == 0x1000) {
			PreferenceCategory category_rate = (PreferenceCategory) findPreference("category_rate");
			category_rate.removePreference(rateApp);
		} else {
			rateApp.setOnPreferenceClickListener(new RatePreferenceListener(this));
		}

		CheckBoxPreference iconPref = (CheckBoxPreference) findPreference(getString(R.string.key_icon));
		iconPref.setOnPreferenceChangeListener(new IconPreferenceListener(this, iconPref));

		volumeKeyPref = (CheckBoxPreference) findPreference(getString(R.string.prefkey_grip_volumekey));
		homeKeyPref = (CheckBoxPreference) findPreference(getString(R.string.prefkey_grip_homekey));
		CheckBoxPreference gripPref = (CheckBoxPreference) findPreference(getString(R.string.prefkey_grip_enabled));
		gripPref.setOnPreferenceChangeListener(new ToggleEnableListener(this));
		// The grip key options can only be edited while grip is off, matching
		// isGripVolumeKeyEnabled and isGripHomeKeyEnabled, which return false whenever grip is on;
		// ToggleEnableListener is attached for changes made on this screen.
		boolean guideShowing = isGripEnabled(getApplicationContext());
		volumeKeyPref.setEnabled(!guideShowing);
		homeKeyPref.setEnabled(!guideShowing);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while the screen is resumed and removed again in onPause, so
		// ServiceRestartListener hears changes made here but not those made while the screen is
		// hidden.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(prefListener);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefListener);
	}

	/**
	 * Held in a field because SharedPreferences keeps registered listeners only weakly; a listener
	 * created inline at registration could be collected.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new ServiceRestartListener(this);

	public static boolean isBatteryIndicatorEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.prefkey_battery_Indicator), false);
	}

	public static String getIndicatorPosition(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.prefkey_indicator_pos), "top");
	}

	public static String getMenuIndicatorPosition(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.prefkey_menu_indicator_pos), "right");
	}

	public static int getMenuIndicatorHeight(Context context) {
		// These numbers are stored as strings, so each numeric getter parses them; a stored value
		// that is not a decimal integer throws NumberFormatException.
		int result = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.prefkey_menu_indicator_height), "0"));
		return result;
	}

	public static int getIndicatorHeight(Context context) {
		int result = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.prefkey_indicator_height), "3"));
		return result;
	}

	public static int getIndicatorColor(Context context) {
		return parseColor(context, context.getString(R.string.prefkey_indicator_color));
	}

	public static int getDesign(Context context) {
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("DESIGN", "3"));
	}

	/**
	 * Maps a stored choice 0 to 5 to a named color; e.g. "4" gives the opaque orange 0xFFFF8833,
	 * and any other number falls through to the default branch.
	 */
	private static int parseColor(Context context, String key) {
		int prefColor = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(key, "0"));
		switch(prefColor) {
		case 0:
			return Color.GREEN;
		case 1:
			return Color.BLUE;
		case 2:
			return Color.RED;
		case 3:
			return Color.YELLOW;
		case 4:
			return Color.rgb(0xff, 0x88, 0x33);
		case 5:
			return Color.WHITE;
		default:
			// green without alpha
			return 0x00FF00;
		}
	}

	public static int getIndicatorTransparency(Context context) {
		return parseAlpha(context, context.getString(R.string.prefkey_indicator_transparent));
	}
	public static int getMenuIndicatorTransparency(Context context) {
		return parseAlpha(context, context.getString(R.string.prefkey_menu_indicator_transparent));
	}

	/**
	 * Returns the stored number as is, 80 when unset, with no clamping to any range.
	 */
	private static int parseAlpha(Context context, String key) {
		String colorString = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "80");
		return Integer.parseInt(colorString);
	}

	public static boolean isAutostart(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.prefkey_autostart), true);
	}

	public static boolean isIconEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_icon), true);
	}

	/**
	 * Parses a slot string written by saveAppInfo ("package,SHORTCUT,uri,label") or saveAppEntry
	 * ("package,class"), and returns null for an empty slot.
	 */
	public static LaunchItem loadAppInfo(Context context, int position) {
		final String prefName = "app" + position;
		String configString = PreferenceManager.getDefaultSharedPreferences(context).getString(prefName, null);

		if (configString != null) {
			String[] splitedArray = configString.split(",");
			LaunchItem item = new LaunchItem();
			item.packageName = splitedArray[0];
			if (splitedArray[1].equals("SHORTCUT")) {
				item.isIntentUri = true;
				// String.split drops trailing empty fields, so a shortcut saved with an empty
				// label, "pkg,SHORTCUT,uri,", splits into three parts and gets label ""; any other
				// count, such as from a comma inside the URI or label, returns null.
				if (splitedArray.length == 4) {
					item.intentUri = splitedArray[2];
					item.label = splitedArray[3];
				} else if (splitedArray.length == 3) {
					item.intentUri = splitedArray[2];
					item.label = "";
				} else {
					return null;
				}
				// A missing icon file throws FileNotFoundException, which is caught, leaving
				// item.icon null while the item is still returned.
				try (FileInputStream iconInputStream = context.openFileInput("icon" + position)) {
					Bitmap iconBitmap = BitmapFactory.decodeStream(iconInputStream);
					BitmapDrawable icon = new BitmapDrawable(iconBitmap);
				   	item.icon = icon;
				} catch (IOException e) {
				}
			} else {
				item.isIntentUri = false;
				item.className = splitedArray[1];
			}
			return item;
		} else {
			return null;
		}
	}

	/**
	 * Always writes the four-field shortcut form; a null label is appended as the text "null".
	 */
	public static void saveAppInfo(Context context, int position, LaunchItem item) {
		final String prefName = "app" + position;
		StringBuilder builder = new StringBuilder();
		builder.append(item.packageName).
		append(",").
		append("SHORTCUT").
		append(",").
		append(item.intentUri).
		append(",").
		append(item.label);

		String coded = builder.toString();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefName, coded).commit();

		// Only a BitmapDrawable icon is written, as a full-quality PNG under the slot's file name,
		// and write failures are ignored.
		if (item.icon instanceof BitmapDrawable) {
			Bitmap icon = ((BitmapDrawable)item.icon).getBitmap();
			try (FileOutputStream iconOutputStream = context.openFileOutput("icon" + position, Context.MODE_PRIVATE)) {
				icon.compress(Bitmap.CompressFormat.PNG, 100, iconOutputStream);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The default is evaluated before the lookup, so an appColor outside 0 to 11 throws even when
	 * a value is stored; e.g. a stored or default 0x00CBFF comes back as 0xFF00CBFF.
	 */
	public static int getPaletteColor(Context context, int appColor) {
		return 0xFF000000 | PreferenceManager.getDefaultSharedPreferences(context).getInt("palleteColor" + appColor, paletteColors[appColor]);
	}
	public static void setPaletteColor(Context context, int appColor, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("palleteColor" + appColor, value).commit();
	}
	/**
	 * Returns a palette index, not a color; getResolvedAppColor turns it into the ARGB value.
	 */
	public static int getAppColor(Context context, int position) {
		int defaultValue = 0;
		if (position < defaultColors.length) {
			defaultValue = defaultColors[position];
		}
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("appColor" + position, defaultValue);
	}
	public static void setAppColor(Context context, int position, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("appColor" + position, value).commit();
	}
	/**
	 * E.g. slot 3 with nothing stored gives index 4 from defaultColors, then 0xB2B2B2 | 0xFF000000
	 * = 0xFFB2B2B2.
	 */
	public static int getResolvedAppColor(Context context, int position) {
		return getPaletteColor(context, getAppColor(context, position));
	}

	/**
	 * Writes the two-field "package,class" form, which loadAppInfo reads back as a non-shortcut
	 * item, and drops the slot's icon file, which only the shortcut form uses.
	 */
	public static void saveAppEntry(Context context, int position, AppEntry appEntry) {
		final String prefName = "app" + position;
		StringBuilder builder = new StringBuilder();
		builder.append(appEntry.packageName).
		append(",").
		append(appEntry.className);

		String coded = builder.toString();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefName, coded).commit();
		deleteIconFile(context, position);
	}

	public static void removeAppInfo(Context context, int position) {
		final String prefName = "app" + position;
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(prefName).commit();
		deleteIconFile(context, position);
	}

	private static void deleteIconFile(Context context, int position) {
		File iconFile = context.getFileStreamPath("icon" + position);
		if (iconFile.exists()) {
			iconFile.delete();
		}
	}

	/**
	 * Portrait and landscape keep separate positions under their own keys, both 100 when unset.
	 */
	public static int getLaunchPosition(Context context, int orientation) {
		String targetKey = "lounchpos-port";
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			targetKey = "lounchpos-land";
		}
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(targetKey, 100);
	}

	/**
	 * The stored weight scales the display height and the product is truncated; e.g. weight "0.5"
	 * on 1280 pixels gives 640, and the default "1.0f", which Float.parseFloat accepts, gives the
	 * full height.
	 */
	public static int getExpandedHeight(Context context, int displayHeight) {
		float heightWeight = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.prefkey_expanded_height_weight), "1.0f"));
		int result = (int)(heightWeight * displayHeight);
		return result;
	}

	public static void setPosition(Context context, String name, int pos) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pos" + name, pos).commit();
	}

	public static int getPosition(Context context, String name, int defaultpos) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("pos" + name, defaultpos);
	}

	public static boolean isGripEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.prefkey_grip_enabled), true);
	}

	/**
	 * The stored choice, default true, only counts while grip is off; with grip on, this returns
	 * false regardless.
	 */
	public static boolean isGripVolumeKeyEnabled(Context context) {
		if (isGripEnabled(context)) {
			return false;
		} else {
			return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.prefkey_grip_volumekey), true));
		}
	}

	public static boolean isGripHomeKeyEnabled(Context context) {
		if (isGripEnabled(context)) {
			return false;
		} else {
			return (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.prefkey_grip_homekey), true));
		}
	}

	public static int getAllocatedMemory(Context context) {
		int mallocd = 25;
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("allocedmem", mallocd);
	}

	public static void setAllocatedMemory(Context context, int memory) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("allocedmem", memory).commit();
	}
	public static boolean isMemClearFailed(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("memclearfail", false);
	}

	public static void setMemClearFailed(Context context, boolean memclearfail) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("memclearfail", memclearfail).commit();
	}

	// 0x1000 marks an Amazon device, the low bits tell the model
	public static int getDeviceFlags() {
		int result = 0;
		if (Build.MANUFACTURER.equals("Amazon")) {
			if (Build.MODEL.equals("Kindle Fire")) {
				result = 0x1002;
			} else if (Build.MODEL.equals("KFOT")) {
				result = 0x1004;
			} else if (Build.MODEL.equals("KFTT")) {
				result = 0x1001;
			} else if (Build.MODEL.equals("WFJWI") || Build.MODEL.equals("WFJWA")) {
				result = 0x1008;
			}
		}
		return result;
	}

	public static int getLauncherLayout(Context context) {
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("launcher_layout", "12"));
	}

	public static boolean isNoGuide(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("NOGUIDE24", false);
	}

	public static void setNoGuide(Context context, boolean noguide) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("NOGUIDE24", noguide).commit();
	}

	/**
	 * Returns "" when unset; GuideActivity only checks whether it is empty.
	 */
	public static String getPassKey(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.key_pass), "");
	}
}
