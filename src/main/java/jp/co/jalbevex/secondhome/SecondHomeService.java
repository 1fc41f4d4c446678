/*
 * Long-running service that draws windows over other apps: a battery bar whose length follows the
 * battery level, and an LED image placed at a stored position. A ServiceReceiver is registered in
 * onCreate for battery, LED-notify and screen-off actions. A ServiceHandler stores batteryLevel
 * and charging, refreshes the foreground notification and resizes the bar. ledView, barView and
 * barParams are shared with these helpers, and null means that window is not attached. Each update
 * therefore adds the view when it is null and otherwise updates its layout. An orientation change
 * removes both views and rebuilds only the bar.
 */
package jp.co.jalbevex.secondhome;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import jp.co.jalbevex.secondhome.bar.SecondHomeOverlay;

public class SecondHomeService extends Service {
	static final String TAG = SecondHomeService.class.getSimpleName();

	/**
	 * Null whenever the LED window is not attached; the handler and the update methods test it to
	 * choose between addView and updateViewLayout.
	 */
	ImageView ledView = null;
	TextView barView = null;
	private SecondHomeOverlay bar;
	/**
	 * Last battery percentage stored by the handler, 0 until the first change. It sets the bar
	 * length and the notification text.
	 */
	int batteryLevel = 0;
	boolean charging;

	private WindowManager windowManager;
	/**
	 * Filled in onCreate and refilled from the default display on each updateLedView(true).
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private int screenHeight;
	/**
	 * Height in pixels used only to keep the LED's top position far enough above the bottom of the
	 * screen.
	 */
	private int ledHeight = 150;
	private int minTop = 0;
	private WindowManager.LayoutParams barParams;

	PowerManager powerManager = null;

	ActivityManager activityManager = null;
	long timestamp = 0L;

	@Override
	public IBinder onBind(Intent intent) {
		return new GuardServiceBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction("jp.cp.jalbevex.secondhome.ACTION_LED_NOTIFY");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Registered once here and unregistered in onDestroy, so each created service holds
		// exactly one registration.
		registerReceiver(receiver, filter);

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		this.bar = new SecondHomeOverlay(this);
		// The overlay bar is attached here and released by destroy in onDestroy.
		this.bar.attachToWindow();
	}

	@Override
	public void onDestroy() {
		// This local variable hides the field; both come from the same window system service.
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		if (ledView != null) {
			windowManager.removeView(ledView);
		}
		if (barView != null) {
			windowManager.removeView(barView);
		}

		unregisterReceiver(receiver);
		this.bar.destroy();
		// Passing true also removes the notification posted by updateNotification.
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		updateNotification();

		// Only a start intent whose "bootuser" extra is true sends the app-info broadcast. A null
		// intent, which a sticky restart delivers, skips it.
		if (intent != null && intent.hasExtra("bootuser") == true && intent.getExtras().getBoolean("bootuser") == true) {
			Intent tmpIntent = new Intent();
			tmpIntent.setAction("ACTION_APP_INFO_CHANGED");
			getBaseContext().sendBroadcast(tmpIntent);
		}

		// On each start command, the bar is rebuilt only while no LED view is attached.
		if (ledView == null) {
			updateBarView();
		}

		// START_STICKY makes the system recreate the service after it is killed and call this
		// method again with a null intent.
		return Service.START_STICKY;
	}

	boolean isChargingState(int state) {
		// A full battery counts as charging, so both the CHARGING and FULL statuses return true.
		return state == BatteryManager.BATTERY_STATUS_CHARGING || state == BatteryManager.BATTERY_STATUS_FULL;
	}

	final boolean isStateChanged(boolean isCharging, int level) {
		// With a stored level of 50 and not charging, a new level of 51 returns true, while the
		// same level and charging state return false. The handler then skips the redraw.
		return this.batteryLevel != level || this.charging != isCharging;
	}

	final Handler handler = new ServiceHandler(this);

	private final BroadcastReceiver receiver = new ServiceReceiver(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any other orientation value goes straight to super and leaves both views untouched.
		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE && newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
			super.onConfigurationChanged(newConfig);
			return;
		}

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		if (ledView != null) {
			try {
				// Removal errors are ignored so that a view the window manager no longer tracks
				// cannot stop the rebuild.
				windowManager.removeView(ledView);
			} catch (Exception e) {
			}
			ledView = null;
		}
		if (barView != null) {
			try {
				windowManager.removeView(barView);
			} catch (Exception e) {
			}
			barView = null;
			barParams = null;
		}

		// Only the bar is recreated here; the LED stays removed until updateLedView(true) runs
		// again.
		updateBarView();
		super.onConfigurationChanged(newConfig);
	}

	final void updateNotification() {
		// When the icon is enabled, the service runs in the foreground with notification id 1.
		// Otherwise it leaves the foreground and the notification is removed.
		if (AppSettings.isIconEnabled(getApplicationContext()) == true) {
			Intent intent = new Intent("ACTION_APP_INFO_CHANGED");
			// Tapping the notification sends ACTION_APP_INFO_CHANGED. With request code 0 and
			// FLAG_UPDATE_CURRENT, the same pending intent is reused each time.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
			builder.setContentTitle(getString(R.string.app_name));
			builder.setSmallIcon(R.drawable.ic_notification);
			builder.setWhen(System.currentTimeMillis());
			builder.setContentText(getString(R.string.batterylevel, batteryLevel));
			builder.setContentIntent(pendingIntent);
			startForeground(1, builder.getNotification());
		} else {
			stopForeground(true);
		}
	}

	void updateLedView(boolean show) {
		if (show == true) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(displayMetrics);
			screenHeight = displayMetrics.heightPixels;
			// A density of 2.0 gives 50 px, and a density of 1.5 gives 37.5, which is rounded up
			// to 38.
			minTop = (int) Math.ceil(25 * displayMetrics.density); // minimum top offset: 25dp in pixels

			WindowManager.LayoutParams params = WindowHelper.createLedParams(windowManager);
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			params.alpha = AppSettings.getMenuIndicatorTransparency(this.getApplicationContext()) / 100f;

			Configuration config = getResources().getConfiguration();
			int launchPosition = AppSettings.getLaunchPosition(getApplicationContext(), config.orientation);
			params.y = launchPosition;
			// With screenHeight 1920, a stored 1850 becomes 1920 minus 150, so 1770. A stored 10
			// with minTop 50 becomes 50.
			if (params.y < minTop) {
				params.y = minTop;
			} else if (params.y + ledHeight > screenHeight) {
				params.y = screenHeight - ledHeight;
			}
			// Replaces the 100 by 150 size from createLedParams with the full display size, and
			// the image is fit-centered inside it.
			params.width = displayMetrics.widthPixels;
			params.height = displayMetrics.heightPixels;

			try {
				if (ledView == null) {
					ImageView view = new ImageView(getApplicationContext());
					view.setScaleType(ImageView.ScaleType.FIT_CENTER);
					view.setImageResource(R.drawable.t_light_on);
					view.setOnTouchListener(new LedTouchListener(this));
					// ledView is set only after addView succeeds, so a refused window leaves it
					// null and the next call tries again.
					windowManager.addView(view, params);
					ledView = view;
				} else {
					windowManager.updateViewLayout(ledView, params);
				}
			} catch (Exception e) {
			}
		} else {
			if (ledView != null) {
				try {
					// This branch uses the windowManager field set in onCreate, because the local
					// variable exists only in the show branch.
					windowManager.removeView(ledView);
				} catch (Exception e) {
				}
				ledView = null;
			}
		}
	}

	final void updateBarView() {
		if (AppSettings.isBatteryIndicatorEnabled(this.getApplicationContext()) == true) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			// Metrics are read fresh on each call, so after a rotation the width and height
			// reflect the new orientation.
			windowManager.getDefaultDisplay().getMetrics(metrics);
			int wWidth = metrics.widthPixels;
			int wHeight = metrics.heightPixels;

			barParams = WindowHelper.createBarParams(windowManager);
			int height = AppSettings.getIndicatorHeight(getApplicationContext());

			if ("top".equals(AppSettings.getIndicatorPosition(getApplicationContext())) == true) {
				barParams.gravity = Gravity.LEFT | Gravity.TOP;
				barParams.height = height;
				// A width of 1080 at level 37 gives 39960 / 100, which integer division truncates
				// to 399. Level 0 gives width 0.
				barParams.width = wWidth * batteryLevel / 100;
			} else if ("bottom".equals(AppSettings.getIndicatorPosition(getApplicationContext())) == true) {
				barParams.height = height;
				barParams.width = wWidth * batteryLevel / 100;
				barParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			} else if ("left".equals(AppSettings.getIndicatorPosition(getApplicationContext())) == true) {
				// Left and right bars use bottom gravity, so their height grows upward from the
				// bottom edge as the level rises.
				barParams.height = wHeight * batteryLevel / 100;
				barParams.width = height;
				barParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			} else {
				barParams.height = wHeight * batteryLevel / 100;
				barParams.width = height;
				barParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			}
			int color = AppSettings.getIndicatorColor(getApplicationContext());
			int alpha = AppSettings.getIndicatorTransparency(getApplicationContext());
			// Transparency is stored as a percent, so 80 becomes an alpha of 0.8.
			barParams.alpha = alpha / 100f;

			try {
				if (barView == null) {
					TextView view = new TextView(getApplicationContext());
					// The color is applied only when the view is created; later updates change the
					// layout only, so a new color shows after the view is recreated.
					view.setBackgroundColor(color);
					windowManager.addView(view, barParams);
					// Kept only once added, so a refused window is tried again on the next update.
					barView = view;
				} else {
					windowManager.updateViewLayout(barView, barParams);
				}
			} catch (Exception e) {
			}
		} else {
			if (barView != null) {
				try {
					// This branch uses the windowManager field set in onCreate.
					windowManager.removeView(barView);
				} catch (Exception e) {
				}
				barView = null;
				barParams = null;
			}
		}
	}
}
