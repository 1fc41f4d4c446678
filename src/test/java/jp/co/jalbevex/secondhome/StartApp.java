/*
 * Native graphics mode is needed so that view.draw paints real pixels into the screenshot bitmaps.
 * The steps must run in order. Setting up the guide records the service intent. The service is
 * then built from that intent, and a battery broadcast fills in the level. Sending the
 * notification's content intent opens the panel, which is left to settle before its screenshot is
 * taken.
 */
package jp.co.jalbevex.secondhome;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.jalbevex.secondhome.bar.OverlayTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: the guide as the home screen opens it, the service from
 * the intent that the guide started, its overlay, and the panel opened by a tap on the service's
 * notification. Writes screenshots of the guide and of the open panel under target/.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// An ACTION_MAIN intent with the LAUNCHER category makes the guide start as a home-screen
		// launch would.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, home).setup().get();
		shot(guide.getWindow().getDecorView(), "start-guide.png");

		// The system's part: create the service that the guide started, and report the battery.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Flags 0 and start id 1 stand for a first, plain start of the service.
		SecondHomeService service = Robolectric.buildService(SecondHomeService.class, started).create().startCommand(0, 1).get();
		service.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		// Delivers the battery broadcast so the panel header and notification show the level
		// before the panel opens.
		OverlayTestSupport.idle();

		// A tap on the notification.
		shadowOf(service).getLastForegroundNotification().contentIntent.send();
		// Lets the open animation finish so the screenshot shows the fully opened panel.
		OverlayTestSupport.settle();

		shot(OverlayTestSupport.window("2ndHomeExpanded"), "start-panel.png");
	}

	private static void shot(View view, String name) throws Exception {
		// The view must already be laid out. A zero width or height makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory. If target/ is missing, FileOutputStream
		// throws FileNotFoundException.
		File file = new File("target", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
