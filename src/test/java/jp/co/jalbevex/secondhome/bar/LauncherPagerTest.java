package jp.co.jalbevex.secondhome.bar;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import jp.co.jalbevex.secondhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherPagerTest {

	@Test
	public void arrowCellOpensToolsAndBackTileReturnsToApps() throws Exception {
		SecondHomeOverlay overlay = OverlayTestSupport.overlayOf(OverlayTestSupport.startService());
		overlay.expandFromEdge();
		OverlayTestSupport.settle();
		ViewPager pager = overlay.pager;
		assertEquals(0, pager.getCurrentItem());

		tap(grid(pager, AppGridAdapter.class), 2);
		assertEquals(1, pager.getCurrentItem());

		tap(grid(pager, ToolAdapter.class), 0);
		assertEquals(0, pager.getCurrentItem());
	}

	/** The launch grid of the page whose adapter is of the given type. */
	private static GridView grid(ViewPager pager, Class<?> adapter) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.gridLaunch);
			if (adapter.isInstance(grid.getAdapter())) {
				return grid;
			}
		}
		throw new AssertionError("no page with " + adapter.getSimpleName());
	}

	private static void tap(GridView grid, int position) {
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
	}
}
