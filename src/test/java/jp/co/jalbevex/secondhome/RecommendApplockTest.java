/*
 * Tests the choice dialog that RecommendApplock shows. The positive button must start an
 * ACTION_VIEW activity whose data is the app-lock package's store page. The negative button must
 * finish the activity.
 */
package jp.co.jalbevex.secondhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecommendApplockTest {

	@Test
	public void yesOpensAppLockStorePage() {
		Robolectric.buildActivity(RecommendApplock.class).setup();

		click(AlertDialog.BUTTON_POSITIVE);

		// The shadow application records activity starts instead of resolving them, so the intent
		// can be inspected directly.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("market://details?id=jp.co.jalbevex.security.appguard"), started.getData());
	}

	@Test
	public void noFinishes() {
		RecommendApplock activity = Robolectric.buildActivity(RecommendApplock.class).setup().get();

		click(AlertDialog.BUTTON_NEGATIVE);

		assertTrue(activity.isFinishing());
	}

	/**
	 * Clicks a button of the most recently shown AlertDialog. It then drains the main looper so
	 * the work the click posts runs before the caller asserts.
	 */
	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
