/*
 * Robolectric tests for the launcher grid. One installs two apps and checks the label order, the
 * progress dialog and the launch of a tapped app. The other checks that the pass-lock broadcast
 * finishes the screen.
 */
package jp.co.jalbevex.secondhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

	@Test
	public void listsOtherAppsByLabelAndLaunchesTheTappedOne() {
		Application app = RuntimeEnvironment.getApplication();
		// The inline executor runs AsyncTask background work at once on the calling thread, so the
		// list is built during setup.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		TestApps.install("com.example.first", "Mail");
		TestApps.install("com.example.second", "Camera");

		AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		// Idling the main looper runs the posted onPostExecute and any other queued UI work before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();

		// This app's own launcher activity is left out.
		GridView grid = (GridView) launcher.findViewById(R.id.gridview1);
		assertEquals(2, grid.getCount());
		// Camera sorts before Mail by label, though it was installed second.
		assertEquals("Camera", ((AppEntry) grid.getItemAtPosition(0)).label);
		assertEquals("Mail", ((AppEntry) grid.getItemAtPosition(1)).label);
		assertFalse(launcher.progressDialog.isShowing());

		// Position 1 is Mail, which was installed as com.example.first, so that component must be
		// the one started.
		grid.performItemClick(null, 1, 1);

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.first", "com.example.first.Main"), started.getComponent());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void closesWhenPassLockComesUp() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();

		launcher.sendBroadcast(new Intent("jp.co.jalbevex.secondhome.ACTION_PASSLOCK_RESUMED"));
		// Broadcasts reach receivers only when the main looper runs, so the test idles before
		// asserting.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(launcher.isFinishing());
	}
}
