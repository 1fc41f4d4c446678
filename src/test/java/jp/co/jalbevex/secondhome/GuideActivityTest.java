/*
 * Covers GuideActivity's two start paths. In both, the activity starts SecondHomeService during
 * setup. The AppSettings no-guide flag decides the rest. When it is unset, the guide stays open,
 * shows its first help image and hides its close button. When it is set, the activity finishes at
 * once and the service intent carries a true "bootuser" extra.
 */
package jp.co.jalbevex.secondhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void showsGuideAndStartsService() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

		// Takes the first service start recorded by the shadow application. It must exist, or the
		// next line throws NullPointerException.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SecondHomeService.class.getName(), started.getComponent().getClassName());
		assertFalse(started.hasExtra("bootuser"));
		assertFalse(guide.isFinishing());
		// The test locale is English, so the English first help image is expected.
		assertEquals(R.drawable.help1_en, shadowOf(guide.helpImage.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, guide.closeButton.getVisibility());
	}

	@Test
	public void skipsGuideWhenDismissedForGood() {
		// The flag is written before the activity is built so that its setup reads it.
		AppSettings.setNoGuide(RuntimeEnvironment.getApplication(), true);

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertTrue(started.getBooleanExtra("bootuser", false));
		assertTrue(guide.isFinishing());
	}
}
