/*
 * Robolectric tests for the palette colour picker that a long press on a cell of ApplicationList's
 * colour grid opens. Each test opens the picker through the grid's own long-click listener and
 * drives its seek bars and buttons. It then checks two things: the colour AppSettings stores for
 * that palette index, and the colour the grid cell shows. OK writes an opaque colour. Cancel
 * leaves the stored value alone, even after Default has moved the bars.
 */
package jp.co.jalbevex.secondhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.jalbevex.secondhome.colorpicker.ColorPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets its own freshly set-up
	 * ApplicationList.
	 */
	private final ApplicationList list = Robolectric.buildActivity(ApplicationList.class,
			new Intent().putExtra("position", 3)).setup().get();

	/**
	 * Calls the listener directly, passing the cell at index as the view and index as both
	 * position and id. The cast throws ClassCastException if the latest dialog is some other kind.
	 */
	private ColorPickerDialog longPress(int index) {
		list.colorGridView.getOnItemLongClickListener().onItemLongClick(
				list.colorGridView, list.colorGridView.getChildAt(index), index, index);
		return (ColorPickerDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void confirmedColorIsStoredAndShown() {
		// Each channel is set on its own bar: red 0x12, green 0x34, blue 0x56. With full alpha
		// these combine into the expected 0xFF123456.
		ColorPickerDialog dialog = longPress(2);
		((SeekBar) dialog.findViewById(R.id.colorRed)).setProgress(0x12);
		((SeekBar) dialog.findViewById(R.id.colorGreen)).setProgress(0x34);
		((SeekBar) dialog.findViewById(R.id.colorBlue)).setProgress(0x56);
		dialog.findViewById(R.id.colorOk).performClick();
		// Runs the main-looper work posted by the OK handler, such as dismissal and the cell's
		// redraw, before the asserts.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		assertEquals(0xFF123456, AppSettings.getPaletteColor(list, 2));
		ColorDrawable cell = (ColorDrawable) list.colorGridView.getChildAt(2)
				.findViewById(R.id.palette).getBackground();
		assertEquals(0xFF123456, cell.getColor());
	}

	@Test
	public void defaultRestoresBuiltInAndCancelKeepsStored() {
		// The colour is stored first, so the picker must open with its bars on it: the red bar
		// reads 0x12.
		AppSettings.setPaletteColor(list, 2, 0xFF123456);

		ColorPickerDialog dialog = longPress(2);
		assertEquals(0x12, ((SeekBar) dialog.findViewById(R.id.colorRed)).getProgress());
		dialog.findViewById(R.id.colorDefault).performClick();
		// Default only moves the bars. Cancel has to discard that, so the stored colour is
		// unchanged.
		dialog.findViewById(R.id.colorCancel).performClick();
		assertEquals(0xFF123456, AppSettings.getPaletteColor(list, 2));

		dialog = longPress(2);
		dialog.findViewById(R.id.colorDefault).performClick();
		dialog.findViewById(R.id.colorOk).performClick();
		// The built-in entry is ORed with 0xFF000000 because the stored colour always carries full
		// alpha.
		assertEquals(0xFF000000 | AppSettings.paletteColors[2], AppSettings.getPaletteColor(list, 2));
	}
}
