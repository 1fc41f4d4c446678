/*
 * Preference screen for the lock, loaded from R.xml.locksettings, plus static readers that other
 * screens call to fetch lock settings from the default SharedPreferences. Each reader supplies its
 * own default, so a missing key yields that default. updateSummary runs on every resume, so the
 * password entry's summary reflects a password changed elsewhere.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.Spanned;

import jp.co.jalbevex.secondhome.BasePreferenceActivity;
import jp.co.jalbevex.secondhome.R;

/**
 * ロック画面用の設定画面
 *
 */
public class LockSettings extends BasePreferenceActivity {

	/**
	 * パスワード設定用のPreference
	 */
	private PreferenceScreen passPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.locksettings);
		passPreference = (PreferenceScreen) findPreference(getString(R.string.key_pass));
		this.passPreference.setOnPreferenceClickListener(new PassPreferenceClickListener(this));
	}

	/**
	 * 画面ロックが有効かどうかを返す
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isScreenLockEnabled(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The lock counts as enabled (true) when the setting has never been stored.
		return preferences.getBoolean(context.getString(R.string.key_enable), true);
	}

	public static String getPassword(Context context) {
		String result = "";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns "" when no password is stored. AppGuard and updateSummary treat that value as
		// unset.
		result = preferences.getString(context.getString(R.string.key_pass), "");
		return result;
	}
	
	/**
	 * ランダムレイアウトにするかどうかを返す
	 * @param context
	 * @return
	 */
	public static boolean isRandomLayout(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(context.getString(R.string.key_random_layout), false);
	}

	/**
	 * ロック解除のタイムアウト。常に -1 を返す
	 * @param context
	 * @return
	 */
	public static long getUnlockTimeout(Context context) {
		return -1L;
	}

	/**
	 * スキンを返す
	 * @param context
	 * @return
	 */
	public static String getSkin(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Uses the literal key "skin" rather than a string resource, unlike the other readers, and
		// defaults to "standard".
		return preferences.getString("skin", "standard");
	}
	
	/**
	 * パスワードの桁数を返す
	 * @param context
	 * @return
	 */
	public static int getPassLength(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String passLength = preferences.getString(context.getString(R.string.key_pass_length), "4");
		// The length is stored as text. The default "4" parses to 4, and a stored value that is
		// not a whole number makes parseInt throw NumberFormatException to the caller.
		int result = Integer.parseInt(passLength);
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSummary();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	final void updateSummary() {
		String result = getPassword(getApplicationContext());
		// An unset password shows the status word in red via Html.fromHtml; a set password uses
		// plain text.
		if (result.equals("")) {
			String htmlString = getString(R.string.setting_status) + " : <font color='#ff0000'>" +
					getString(R.string.unspecified) + "</font>";
			Spanned spannedString = Html.fromHtml(htmlString);
			passPreference.setSummary(spannedString);
		} else {
			passPreference.setSummary(
					getString(R.string.setting_status) + " : " +
					getString(R.string.specified));
		}
	}
}
