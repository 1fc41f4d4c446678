/*
 * Static helpers for overlay window parameters and WebView pause and resume. createLedParams and
 * createBarParams return new LayoutParams on each call, with the origin at 0,0 and no token;
 * callers then set gravity, size and alpha. The WebView helpers call onPause or onResume directly
 * on Honeycomb and later, and through reflection on earlier versions, logging any failure instead
 * of throwing it.
 */
package jp.co.jalbevex.secondhome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WindowHelper {
	private static final String logTag = WindowHelper.class.getSimpleName();

	public static WindowManager.LayoutParams createLedParams(final WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// Not focusable, so key input stays with the app underneath. Touch stays enabled so
		// LedTouchListener receives events, and WATCH_OUTSIDE_TOUCH also reports touches that land
		// outside the window.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		// TYPE_PHONE places the window above ordinary app windows.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Default size; updateLedView replaces both the width and the height with the display
		// size.
		layoutParams.width = 100;
		layoutParams.height = 150;
		// RGBA_8888 keeps an alpha channel, so the transparent pixels of the LED image stay
		// see-through.
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.token = null;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		return layoutParams;
	}

	public static WindowManager.LayoutParams createBarParams(final WindowManager windowManager) {
		WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
		// Unlike the LED params, these add NOT_TOUCHABLE, so touches pass through the bar to the
		// windows beneath it.
		int layoutFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

		windowLayoutParams.flags = layoutFlags;
		// TYPE_SYSTEM_OVERLAY windows are drawn above other windows and receive no input.
		windowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		// RGB_565 has no alpha channel, so the bar's translucency comes only from the alpha field
		// that updateBarView sets.
		windowLayoutParams.format = PixelFormat.RGB_565;
		windowLayoutParams.token = null;
		windowLayoutParams.x = 0;
		windowLayoutParams.y = 0;

		return windowLayoutParams;
	}

	@SuppressLint("NewApi")
	public static void pauseWebView(WebView wv) {
		// WebView.onPause is called directly from Honeycomb (API 11) onward; older releases go
		// through reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wv.onPause();
		} else {
			try {
				invokeOnPause(wv);
			} catch (Exception e) {
				Log.w(logTag, "error", e);
			}
		}
	}

	public static void invokeOnPause(final WebView wv) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// getMethod finds only public methods. If none exists, NoSuchMethodException reaches
		// pauseWebView's catch and is logged.
		Method onPause = WebView.class.getMethod("onPause", (Class[]) null);
		onPause.invoke(wv, (Object[]) null);
	}

	@SuppressLint("NewApi")
	public static void resumeWebView(WebView wv) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wv.onResume();
		} else {
			try {
				invokeOnResume(wv);
			} catch (Exception e) {
				Log.w(logTag, "error", e);
			}
		}
	}

	public static void invokeOnResume(final WebView wv) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// The same reflection lookup as invokeOnPause, and its failures are likewise caught and
		// logged by resumeWebView.
		Method onResume = WebView.class.getMethod("onResume", (Class[]) null);
		onResume.invoke(wv, (Object[]) null);
	}

	public static float dpToPx(Context context, float dp) {
		Resources r = context.getResources();
		// 25 dp at a density of 2.0 gives 50.0 px; the result is not rounded.
		float px = dp * r.getDisplayMetrics().density;
		return px;
	}

}
