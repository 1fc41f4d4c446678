/*
 * Checks that guarded apps persist across the guard screens and the service. Three fake apps are
 * installed, and binding to SecondHomeService returns a real service binder. Apps checked in
 * GuardList must appear checked in AppGuard. After one is unchecked there, a newly created service
 * must report only the remaining package.
 */
package jp.co.jalbevex.secondhome.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.Arrays;

import jp.co.jalbevex.secondhome.IGuardService;
import jp.co.jalbevex.secondhome.R;
import jp.co.jalbevex.secondhome.SecondHomeService;
import jp.co.jalbevex.secondhome.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppGuardTest {

	@Test
	public void appsCheckedInGuardListStayGuardedUntilUncheckedInAppGuard() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Runs AsyncTask background work inline, so the app lists are loaded by the time the
		// looper is drained.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		TestApps.install("com.example.alpha", "Alpha");
		TestApps.install("com.example.beta", "Beta");
		TestApps.install("com.example.gamma", "Gamma");
		// Any bind to SecondHomeService from the activities gets the binder of a separately
		// created service.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SecondHomeService.class), newService().onBind(null));

		ActivityController<GuardList> guardList = Robolectric.buildActivity(GuardList.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ListView appList = guardList.get().appList;
		assertEquals(3, appList.getCount());
		// Clicks with a null view, using position as id. Items 0 and 2 must be alpha and gamma, as
		// AppGuard asserts below.
		appList.performItemClick(null, 0, 0);
		appList.performItemClick(null, 2, 2);
		// Taking the activity through its whole teardown lets the selection reach the service
		// before AppGuard opens.
		guardList.pause().stop().destroy();

		ActivityController<AppGuard> appGuard = Robolectric.buildActivity(AppGuard.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ListView selected = appGuard.get().selectedList;
		assertEquals(2, selected.getCount());
		assertEquals("com.example.alpha", ((AppItem) selected.getItemAtPosition(0)).key);
		assertEquals("com.example.gamma", ((AppItem) selected.getItemAtPosition(1)).key);
		for (int i = 0; i < 2; i++) {
			CheckBox check = (CheckBox) selected.getAdapter().getView(i, null, selected)
					.findViewById(R.id.appSelected);
			assertTrue(check.isChecked());
		}
		// Unchecks alpha, leaving only gamma guarded.
		selected.performItemClick(null, 0, 0);
		appGuard.pause().stop().destroy();

		// A brand-new service instance can only know the guarded list from persisted state.
		IGuardService restarted = IGuardService.Stub.asInterface(newService().onBind(null));
		assertEquals(Arrays.asList("com.example.gamma"), restarted.getGuardedPackages());
	}

	private static SecondHomeService newService() {
		return Robolectric.buildService(SecondHomeService.class).create().get();
	}

}
