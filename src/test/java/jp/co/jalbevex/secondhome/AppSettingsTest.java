/*
 * Robolectric tests of AppSettings's rating prompt, which depends on the bootCount and marketRate
 * preferences, plus the pass-lock close. Each test starts from fresh preferences.
 */
package jp.co.jalbevex.secondhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Test
	public void fifthOpeningAsksForRatingAndYesOpensStorePage() {
		for (int i = 0; i < 4; i++) {
			// Each of the first four openings runs a full lifecycle and must leave no alert
			// dialog.
			Robolectric.buildActivity(AppSettings.class).setup().pause().stop().destroy();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		// The fifth opening is the one that shows the dialog.
		Robolectric.buildActivity(AppSettings.class).setup();

		click(AlertDialog.BUTTON_POSITIVE);

		// Yes records marketRate as true and opens this app's market listing with ACTION_VIEW.
		assertTrue(prefs().getBoolean("marketRate", false));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("market://details?id=jp.co.jalbevex.secondhome"), started.getData());
	}

	@Test
	public void noPutsRatingRequestOffForFiftyOpenings() {
		// Seeding bootCount as 1 makes the very first opening show the prompt.
		prefs().edit().putInt("bootCount", 1).commit();
		Robolectric.buildActivity(AppSettings.class).setup();

		click(AlertDialog.BUTTON_NEGATIVE);

		// After No, bootCount holds 50 and the next opening shows nothing.
		assertEquals(50, prefs().getInt("bootCount", 0));
		// Reset clears the earlier dialog, so the null check sees only the new opening.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(AppSettings.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void closesWhenPassLockComesUp() {
		AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();

		settings.sendBroadcast(new Intent("jp.co.jalbevex.secondhome.ACTION_PASSLOCK_RESUMED"));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(settings.isFinishing());
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static void click(int button) {
		// Idling after the click runs whatever the button posted before the caller asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
