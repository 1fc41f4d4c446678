/*
 * Tests navigation and one toggle inside the expanded panel's pager. Page 0 holds the app grid,
 * whose cell 2 leads to the tool page. On the tool page, tile 0 leads back and tile 6 toggles
 * auto-rotation. The rotation test changes the system setting after the service starts, so the
 * tile must act on the current value and not on one read at startup.
 */
package jp.co.jalbevex.secondhome.bar;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import jp.co.jalbevex.secondhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherPagerTest {

	@Test
	public void arrowCellOpensToolsAndBackTileReturnsToApps() throws Exception {
		SecondHomeOverlay overlay = OverlayTestSupport.overlayOf(OverlayTestSupport.startService());
		// The panel is expanded and settled before any tap, so the pager's pages and grid cells
		// exist.
		overlay.expandFromEdge();
		OverlayTestSupport.settle();
		ViewPager pager = overlay.pager;
		assertEquals(0, pager.getCurrentItem());

		// Cell 2 of the app grid is the arrow to page 1, the tools.
		tap(grid(pager, AppGridAdapter.class), 2);
		assertEquals(1, pager.getCurrentItem());

		// Tool tile 0 is the back tile to page 0.
		tap(grid(pager, ToolAdapter.class), 0);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void rotationTileTogglesAfterAnOutsideChange() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
		SecondHomeOverlay overlay = OverlayTestSupport.overlayOf(OverlayTestSupport.startService());
		// Setting changed after startup: the service last saw 1, but the system now says 0.
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
		overlay.expandFromEdge();
		OverlayTestSupport.settle();
		tap(grid(overlay.pager, AppGridAdapter.class), 2);
		OverlayTestSupport.idle();

		GridView tools = grid(overlay.pager, ToolAdapter.class);
		tap(tools, 6);
		OverlayTestSupport.idle();
		// The tap must turn on rotation from the current 0 and label the tile ON.
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
		assertEquals("ON", ((TextView) tools.getChildAt(6).findViewById(R.id.funcStat)).getText().toString());
		tap(tools, 6);
		// A second tap turns rotation back off, from 1 to 0.
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
	}

	/** The launch grid of the page whose adapter is of the given type. */
	private static GridView grid(ViewPager pager, Class<?> adapter) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Assumes every page contains a gridLaunch view. If one does not, findViewById returns
			// null and getAdapter throws NullPointerException.
			GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.gridLaunch);
			if (adapter.isInstance(grid.getAdapter())) {
				return grid;
			}
		}
		throw new AssertionError("no page with " + adapter.getSimpleName());
	}

	private static void tap(GridView grid, int position) {
		// GridView keeps children only for visible cells, so the child index is the position minus
		// the first visible position.
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
	}
}
