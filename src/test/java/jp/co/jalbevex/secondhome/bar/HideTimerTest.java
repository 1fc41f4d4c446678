/*
 * Exercises the bar's hide timer. With the grip preference off, the bar starts at width 0. A
 * ring-volume change widens it. The test then waits in real time until the overlay's hideTimer
 * field is cleared and expects the width back at 0.
 */
package jp.co.jalbevex.secondhome.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;

import jp.co.jalbevex.secondhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HideTimerTest {

	@Test
	public void volumeChangeShowsGripUntilHideTimerHidesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.prefkey_grip_enabled), false).commit();
		SecondHomeOverlay overlay = OverlayTestSupport.overlayOf(OverlayTestSupport.startService());
		ViewGroup.LayoutParams bar = overlay.barView.getLayoutParams();
		// With the grip disabled, the bar window starts collapsed to zero width.
		assertEquals(0, bar.width);

		// Writing to Settings.System notifies content observers, and the idle delivers that change
		// to the overlay.
		Settings.System.putInt(app.getContentResolver(), Settings.System.VOLUME_RING, 3);
		OverlayTestSupport.idle();
		assertTrue(overlay.barView.getLayoutParams().width > 0);

		// The timer runs on its own thread in real time and fires after 5 s.
		long deadline = System.currentTimeMillis() + 20000;
		// Polls every 100 ms and drains the main looper each time, so work posted there runs. The
		// 20 s deadline ends the loop even if the timer never clears, and the assertion then
		// fails.
		while (overlay.hideTimer != null && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
			OverlayTestSupport.idle();
		}
		assertEquals(0, overlay.barView.getLayoutParams().width);
	}
}
