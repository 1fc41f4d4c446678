/*
 * Checks the PIN flow from LockSettings to PassLock. A PIN shorter than four digits is rejected;
 * "2580" is stored and marked as specified in the summary. With random layout on, PassLock's digit
 * keys must appear out of plain order yet each type its own digit and fit on screen. Three wrong
 * PINs reveal the failure alert, and the correct PIN finishes the lock and resets the failure
 * count.
 */
package jp.co.jalbevex.secondhome.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import jp.co.jalbevex.secondhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PassLockTest {

	/**
	 * Indexed by digit: entry d is the key image for digit d.
	 */
	private static final int[] DIGIT_IMAGES = { R.drawable.sym_keyboard_blank0_no_plus,
			R.drawable.sym_keyboard_blank1, R.drawable.sym_keyboard_blank2, R.drawable.sym_keyboard_blank3,
			R.drawable.sym_keyboard_blank4, R.drawable.sym_keyboard_blank5, R.drawable.sym_keyboard_blank6,
			R.drawable.sym_keyboard_blank7, R.drawable.sym_keyboard_blank8, R.drawable.sym_keyboard_blank9 };

	@Test
	public void pinSetInLockSettingsLocksPassLockUntilTyped() {
		Application app = RuntimeEnvironment.getApplication();
		LockSettings settings = Robolectric.buildActivity(LockSettings.class).setup().get();
		Preference pin = settings.findPreference(settings.getString(R.string.key_pass));
		// "123" is rejected, so the stored password stays empty.
		enterPin(pin, "123");
		assertEquals("", LockSettings.getPassword(app));
		enterPin(pin, "2580");
		assertEquals("2580", LockSettings.getPassword(app));
		assertTrue(pin.getSummary().toString().endsWith(app.getString(R.string.specified)));

		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.key_random_layout), true).commit();
		// The counter is static and outlives a single activity, so it is reset before the lock
		// starts.
		PassLock.failedAttempts = 0;
		PassLock lock = Robolectric.buildActivity(PassLock.class,
				new Intent(app, PassLock.class).putExtra("package", "com.example.alpha")).setup().get();

		// Reads the digit keys in screen order; each must type the digit its image shows.
		ImageButton[] keys = new ImageButton[10];
		StringBuilder order = new StringBuilder();
		collectDigitKeys(lock.findViewById(android.R.id.content), keys, order);
		assertEquals(10, order.length());
		// With random layout on, the keys must not appear in the plain 1 to 9 then 0 order.
		assertNotEquals("1234567890", order.toString());
		// In English the AdMob banner shows; the whole keypad still fits on screen below it.
		View root = lock.getWindow().getDecorView();
		int[] at = new int[2];
		for (int digit = 0; digit < 10; digit++) {
			keys[digit].getLocationInWindow(at);
			// Each key must have a height and end within the decor view, so no digit is pushed off
			// screen.
			assertTrue("key " + digit + " on screen", keys[digit].getHeight() > 0 && at[1] + keys[digit].getHeight() <= root.getHeight());
			keys[digit].performClick();
			assertEquals(String.valueOf(digit), lock.pinInput.getText().toString());
			// Cleared after each key, so every check sees exactly one digit.
			lock.pinInput.setText("");
		}

		// Each wrong four-digit PIN clears the input. The alert stays hidden until the third
		// failure and then shows the count 3.
		for (int attempt = 1; attempt <= 3; attempt++) {
			assertEquals(View.INVISIBLE, lock.targetAlert.getVisibility());
			type(keys, "1111");
			assertEquals("", lock.pinInput.getText().toString());
		}
		assertEquals(View.VISIBLE, lock.targetAlert.getVisibility());
		assertEquals(app.getString(R.string.msg_failedpass, 3), lock.targetAlert.getText().toString());

		assertFalse(lock.isFinishing());
		// The correct PIN finishes the lock once the posted work has run, and clears the counter.
		type(keys, "2580");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lock.isFinishing());
		assertEquals(0, PassLock.failedAttempts);
	}

	private static void enterPin(Preference pin, String value) {
		pin.getOnPreferenceClickListener().onPreferenceClick(pin);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void collectDigitKeys(View view, ImageButton[] keys, StringBuilder order) {
		if (view instanceof ImageButton) {
			// Matches the key by the drawable resource it was created from. Keys with other images
			// are skipped.
			int image = shadowOf(((ImageButton) view).getDrawable()).getCreatedFromResId();
			for (int digit = 0; digit < 10; digit++) {
				if (DIGIT_IMAGES[digit] == image) {
					keys[digit] = (ImageButton) view;
					order.append(digit);
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectDigitKeys(((ViewGroup) view).getChildAt(i), keys, order);
			}
		}
	}

	private static void type(ImageButton[] keys, String digits) {
		for (char c : digits.toCharArray()) {
			// Subtracting '0' turns the character into its digit, which indexes keys.
			keys[c - '0'].performClick();
		}
	}
}
