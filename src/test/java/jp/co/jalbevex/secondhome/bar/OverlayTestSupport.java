/*
 * Shared helpers for the bar tests. startService creates and starts SecondHomeService as the
 * system would, then drains the main looper so its windows are attached. overlayOf reads its
 * private overlay. windows and window query the views recorded by Robolectric's window manager.
 * idle, settle and drag advance the main looper's clock.
 */
package jp.co.jalbevex.secondhome.bar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import jp.co.jalbevex.secondhome.SecondHomeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Starts the service as the system would and reaches the overlay it attaches. */
public final class OverlayTestSupport {

	private OverlayTestSupport() {
	}

	public static SecondHomeService startService() {
		// Flags 0 and start id 1 stand for a first start. The idle runs the work the service
		// posted while attaching its windows.
		SecondHomeService service = Robolectric.buildService(SecondHomeService.class).create().startCommand(0, 1).get();
		idle();
		return service;
	}

	public static SecondHomeOverlay overlayOf(SecondHomeService service) throws Exception {
		// Reads the private field by reflection. Renaming it makes this throw
		// NoSuchFieldException.
		Field bar = SecondHomeService.class.getDeclaredField("bar");
		bar.setAccessible(true);
		return (SecondHomeOverlay) bar.get(service);
	}

	/** The views added to the window manager, oldest first. */
	public static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// The shadow records views in the order they were added. Removed views drop out of the
		// list.
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** The last window added under the given title, or null. */
	public static View window(String title) {
		View found = null;
		for (View view : windows()) {
			// String.valueOf turns a null title into "null" instead of throwing. Later matches
			// overwrite earlier ones, so the newest window wins.
			if (title.equals(String.valueOf(((WindowManager.LayoutParams) view.getLayoutParams()).getTitle()))) {
				found = view;
			}
		}
		return found;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the open and close animations run to their end. */
	public static void settle() {
		// Advances the looper's clock by 3 s, running every animation frame and delayed task that
		// falls within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/**
	 * Drags a finger over the view from (x0, y0) to (x1, y1) in ten moves 16 ms apart, as the
	 * window would deliver them (raw coordinates equal x and y), then lets the panel settle.
	 */
	public static void drag(View view, float x0, float y0, float x1, float y1) {
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, x0, y0);
		// Move i lies at fraction i/10 of the way. From x 5 to 250, move 1 is at 29.5 and move 10
		// at 250, each after 16 ms of idle.
		for (int i = 1; i <= 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			touch(view, down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touch(view, down, MotionEvent.ACTION_UP, x1, y1);
		settle();
	}

	private static void touch(View view, long down, int action, float x, float y) {
		// Every event shares the gesture's down time, uses the current uptime and has meta state
		// 0. It is recycled once it has been dispatched.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
