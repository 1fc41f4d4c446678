/*
 * Tests SecondHomeService's reactions to system input. A battery broadcast must update the
 * foreground notification text, the width of the indicator window and the level in the expanded
 * panel's header. An LED broadcast must add an ImageView window and then remove it. A shadow
 * window manager refuses additions on demand, which checks that a refused indicator is added on a
 * later start command and removed when the service is destroyed.
 */
package jp.co.jalbevex.secondhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.jalbevex.secondhome.bar.OverlayTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SecondHomeServiceTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void batteryChangeUpdatesNotificationIndicatorAndHeader() {
		// The preferences are committed before the service starts, so it creates the indicator at
		// the top from the outset.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.prefkey_battery_Indicator), true)
				.putString(app.getString(R.string.prefkey_indicator_pos), "top").commit();
		SecondHomeService service = OverlayTestSupport.startService();

		// 90 of a scale of 200 is 45 percent.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 90)
				.putExtra(BatteryManager.EXTRA_SCALE, 200));
		// Delivers the broadcast to the receiver the service registered.
		OverlayTestSupport.idle();

		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("Battery 45%", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Keeps the last TextView window added and treats it as the battery indicator.
		View indicator = null;
		for (View view : OverlayTestSupport.windows()) {
			if (view instanceof TextView) {
				indicator = view;
			}
		}
		int width = app.getResources().getDisplayMetrics().widthPixels;
		// The width is the display width scaled by the percent, using integer division. On a
		// 320-px display that is 320 * 45 / 100 = 144.
		assertEquals(width * 45 / 100, ((WindowManager.LayoutParams) indicator.getLayoutParams()).width);
		TextView level = (TextView) OverlayTestSupport.window("2ndHomeExpanded").findViewById(R.id.headder_batterylevel);
		assertEquals("45%", level.getText().toString());
	}

	@Test
	public void ledNotifyAddsAndRemovesLedView() {
		OverlayTestSupport.startService();

		app.sendBroadcast(new Intent("jp.cp.jalbevex.secondhome.ACTION_LED_NOTIFY").putExtra("EXTRA_LED_ON_OFF", true));
		OverlayTestSupport.idle();
		View led = null;
		for (View view : OverlayTestSupport.windows()) {
			if (view instanceof ImageView) {
				led = view;
			}
		}
		assertTrue(led != null);

		app.sendBroadcast(new Intent("jp.cp.jalbevex.secondhome.ACTION_LED_NOTIFY").putExtra("EXTRA_LED_ON_OFF", false));
		OverlayTestSupport.idle();
		// Turning the LED off must remove the very view that was added, not just hide it.
		assertFalse(OverlayTestSupport.windows().contains(led));
	}

	/** Refuses new windows while refusing is set, as the system does without the overlay permission. */
	@Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
	public static class RefusingWindowManager extends ShadowWindowManagerImpl {
		/**
		 * The flag is static so tests can set it without reaching the shadow instance. Nothing
		 * resets it automatically, so a test must set it back to false.
		 */
		static boolean refusing;

		@Implementation
		@Override
		public void addView(View view, android.view.ViewGroup.LayoutParams params) {
			if (refusing) {
				throw new WindowManager.BadTokenException("permission denied for window type");
			}
			// When not refusing, this falls through to Robolectric's recording window manager.
			super.addView(view, params);
		}
	}

	@Test
	@Config(shadows = RefusingWindowManager.class)
	public void refusedIndicatorIsAddedOnTheNextUpdateAndTheServiceStops() {
		SecondHomeService service = OverlayTestSupport.startService();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.prefkey_battery_Indicator), true).commit();

		RefusingWindowManager.refusing = true;
		// The indicator preference is already on, so this start command tries to add the bar and
		// the shadow refuses. Start ids 2 and 3 follow the first start's id 1.
		service.onStartCommand(null, 0, 2);
		RefusingWindowManager.refusing = false;
		// Refusal is off now, so this start command must add the indicator that was refused
		// before.
		service.onStartCommand(null, 0, 3);

		assertTrue(OverlayTestSupport.windows().contains(service.barView));
		service.onDestroy();
		// Destroying the service must take the indicator window off the window manager.
		assertFalse(OverlayTestSupport.windows().contains(service.barView));
	}
}
