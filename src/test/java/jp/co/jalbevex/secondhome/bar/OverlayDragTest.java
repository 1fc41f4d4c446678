/*
 * Parameterized over bar edge and bar size. Each run commits the edge and size preferences and
 * starts the service. It drags out from the bar window and checks that the panel content becomes
 * visible at a non-negative position. It then drags the close handle in the tracking window and
 * checks that the content is hidden again.
 */
package jp.co.jalbevex.secondhome.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

import jp.co.jalbevex.secondhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On each edge the panel opens by a drag out from the bar and closes by a drag on its handle. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class OverlayDragTest {

	// The display is 320x470. Each gesture starts within the edge's trigger zone: the bar's edge
	// when closed, the close handle at the far end of the open panel. On the bottom edge the drag
	// back starts on the middle of the handle, where the system reports it (null below).
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0} size {1}")
	public static List<Object[]> edges() {
		// Each row holds the edge, the size preference, the drag-out gesture as x0, y0, x1, y1,
		// and the drag-back gesture.
		return Arrays.asList(new Object[][] {
			{ "top", "0", new float[] { 100, 5, 100, 400 }, new float[] { 100, 460, 100, 50 } },
			{ "bottom", "0", new float[] { 100, 465, 100, 70 }, null },
			{ "bottom", "1", new float[] { 100, 465, 100, 70 }, null },
			{ "left", "0", new float[] { 5, 150, 250, 150 }, new float[] { 310, 150, 20, 150 } },
			{ "right", "0", new float[] { 315, 150, 70, 150 }, new float[] { 10, 150, 300, 150 } },
		});
	}

	private final String edge;
	private final String size;
	private final float[] out;
	private final float[] back;

	public OverlayDragTest(String edge, String size, float[] out, float[] back) {
		this.edge = edge;
		this.size = size;
		this.out = out;
		this.back = back;
	}

	@Test
	public void dragOutOpensAndDragOnHandleCloses() {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(app.getString(R.string.prefkey_menu_indicator_pos), edge)
				.putString(app.getString(R.string.prefkey_menu_indicator_height), size).commit();
		OverlayTestSupport.startService();
		View panel = OverlayTestSupport.window("2ndHomeExpanded");
		View content = ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
		// The panel window already exists while closed; only its content is hidden.
		assertEquals(View.INVISIBLE, content.getVisibility());

		OverlayTestSupport.drag(OverlayTestSupport.window("2ndHome"), out[0], out[1], out[2], out[3]);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) panel.getLayoutParams();
		assertEquals(View.VISIBLE, content.getVisibility());
		// A non-negative origin means the panel opened inside the display rather than partly off
		// it.
		assertTrue("panel on screen at " + params.x + "," + params.y, params.x >= 0 && params.y >= 0);

		View tracking = OverlayTestSupport.window("TrackingView");
		View handle = tracking.findViewById(R.id.close);
		if (back != null) {
			OverlayTestSupport.drag(handle, back[0], back[1], back[2], back[3]);
		} else {
			// The tracking window hangs from the bottom edge (gravity BOTTOM, y counted up from the
			// edge), which Robolectric's getLocationOnScreen leaves out.
			int screenHeight = app.getResources().getDisplayMetrics().heightPixels;
			int[] inWindow = new int[2];
			handle.getLocationInWindow(inWindow);
			// The window's top is the screen height minus its y offset and its height. With a
			// 470-px screen, y 0 and height 100, the top is 370. A handle at 40 in the window with
			// height 30 is then pressed at 370 + 40 + 15 = 425.
			int windowTop = screenHeight - ((WindowManager.LayoutParams) tracking.getLayoutParams()).y - tracking.getHeight();
			OverlayTestSupport.drag(handle, 100, windowTop + inWindow[1] + handle.getHeight() / 2, 100, screenHeight - 10);
		}
		assertEquals(View.INVISIBLE, content.getVisibility());
	}
}
