/*
 * Checks that each bar design applies its own look. The design preference is committed before
 * every service start. The bar window's background must be that design's right-edge grip. In the
 * open panel, tool tiles and the arrow cell must take the design's tile background, left spacing,
 * icon tint and on-state tint. The service is destroyed after each design so its windows do not
 * linger into the next pass.
 */
package jp.co.jalbevex.secondhome.bar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import jp.co.jalbevex.secondhome.R;
import jp.co.jalbevex.secondhome.SecondHomeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarStyleTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void everyDesignAttachesWithItsGrip() {
		// The bar sits on the right edge by default.
		int[] grips = { R.drawable.grip_1_right, R.drawable.grip_2_right, R.drawable.grip_3_right, R.drawable.grip_4_right,
				R.drawable.grip_5_right, R.drawable.grip_6_right, R.drawable.grip_7_right, R.drawable.grip_2_right };
		// Destroying each service removes its windows. Without that, window("2ndHome") would still
		// return the last added window, but stale windows would pile up.
		for (int design = 0; design < 8; design++) {
			SecondHomeService service = startWithDesign(design);
			View bar = OverlayTestSupport.window("2ndHome");
			// Design 7 expects the same grip as design 1, as the table lists.
			assertEquals("design " + design, grips[design], shadowOf(bar.getBackground()).getCreatedFromResId());
			service.onDestroy();
		}
	}

	@Test
	public void toolTilesAndArrowCellTakeTheDesignColours() throws Exception {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		// design, tile background, icon and arrow tint, on-state tint, spacing in px at density 1
		int[][] designs = {
			{ 0, R.drawable.tool_type_a, -11442544, -16736570, 10 }, // light
			{ 3, R.drawable.tool_type_classic, -1, -16736570, 3 }, // dark
		};
		// Each row holds the design, the tile background, the plain icon and arrow tint, the
		// on-state tint and the left margin.
		for (int[] d : designs) {
			SecondHomeService service = startWithDesign(d[0]);
			SecondHomeOverlay overlay = OverlayTestSupport.overlayOf(service);
			GridView tools = (GridView) overlay.overlayContainer.findViewById(R.id.gridLaunch);
			// Tile 4 is the cleaner, a plain tile; tile 9 is Wi-Fi, on; launcher cell 2 is the arrow.
			View cleaner = tools.getChildAt(4);
			View wifi = tools.getChildAt(9);
			View arrow = launcherGrid(overlay).getChildAt(2);

			View tile = cleaner.findViewById(R.id.bg);
			assertEquals(d[1], shadowOf(tile.getBackground()).getCreatedFromResId());
			// Density 1 makes the expected margin in px equal to the layout value.
			assertEquals(d[4], ((ViewGroup.MarginLayoutParams) tile.getLayoutParams()).leftMargin);
			assertEquals(d[2], tint(cleaner.findViewById(R.id.funcIcon)));
			assertEquals(d[3], tint(wifi.findViewById(R.id.funcIcon)));
			assertEquals(d[2], tint(arrow.findViewById(R.id.appIcon)));
			assertEquals(d[4], ((ViewGroup.MarginLayoutParams) arrow.findViewById(R.id.bg).getLayoutParams()).leftMargin);
			service.onDestroy();
		}
	}

	private SecondHomeService startWithDesign(int design) {
		// Stored as a string and committed before the service starts, so the service reads it when
		// it builds the bar.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DESIGN", String.valueOf(design)).commit();
		return OverlayTestSupport.startService();
	}

	/** The launcher page is the pager's GridView root; the tool page wraps its grid. */
	private static GridView launcherGrid(SecondHomeOverlay overlay) {
		// Scans the pager's direct children. It returns null if none is a GridView, and the caller
		// then throws NullPointerException.
		for (int i = 0; i < overlay.pager.getChildCount(); i++) {
			if (overlay.pager.getChildAt(i) instanceof GridView) {
				return (GridView) overlay.pager.getChildAt(i);
			}
		}
		return null;
	}

	private static int tint(View icon) {
		// The cast fails if the icon has no PorterDuffColorFilter. The SRC_IN mode check ensures
		// the tint recolours the icon's shape rather than being blended over it.
		PorterDuffColorFilter filter = (PorterDuffColorFilter) ((ImageView) icon).getColorFilter();
		assertEquals(PorterDuff.Mode.SRC_IN, filter.getMode());
		return filter.getColor();
	}
}
