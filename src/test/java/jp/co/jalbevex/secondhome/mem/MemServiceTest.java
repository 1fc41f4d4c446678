/*
 * Robolectric tests of the memory cleaner. The first test taps the cleaner tile in the overlay
 * panel, which starts MemService and shows the tile's spinner. It then fakes 300 MB of free
 * memory, runs the recorded service by hand and drains the loopers. Last it checks that the tile
 * shows its icon and a "Free:300MB" label and that the service stopped itself. The other tests
 * check that a run with the failure flag set lowers the allocated share from 8 to 7 and clears the
 * flag, and that an impossible allocation size returns false. cleanerTile and findCleaner locate
 * the tile through its "Free:" status text.
 */
package jp.co.jalbevex.secondhome.mem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.co.jalbevex.secondhome.AppSettings;
import jp.co.jalbevex.secondhome.R;
import jp.co.jalbevex.secondhome.bar.MemAllocTask;
import jp.co.jalbevex.secondhome.bar.OverlayTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MemServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cleanerTileRunsServiceAndRefreshesLabel() throws Exception {
        AppSettings.setAllocatedMemory(app, 1);
        // The panel must be expanded and settled before the tile search, since the tiles only
        // exist in the open panel's windows.
        OverlayTestSupport.overlayOf(OverlayTestSupport.startService()).expandFromEdge();
        OverlayTestSupport.settle();

        View tile = cleanerTile();
        GridView grid = (GridView) tile.getParent();
        // The position comes from the grid itself, so the click reaches the grid's item click
        // listener as a real tap would.
        grid.performItemClick(tile, grid.getPositionForView(tile), 0);
        // The spinner is already showing here, before the service has run.
        assertEquals(View.VISIBLE, tile.findViewById(R.id.funcProgress).getVisibility());

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 300 × 1024 × 1024 bytes is what the label below reads as "Free:300MB".
        info.availMem = 300L * 1024 * 1024;
        // This is set before the service is built, so the service reads the faked value.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // The click only records the start intent and does not run the service, so the test takes
        // the intent here and starts the service itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MemService.class.getName(), start.getComponent().getClassName());
        MemService mem = Robolectric.buildService(MemService.class, start).create().startCommand(0, 1).get();
        // Background loopers are drained first so that any results they post to the main looper
        // are queued before the main looper is idled below.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, tile.findViewById(R.id.funcProgress).getVisibility());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.funcIcon).getVisibility());
        assertTrue(shadowOf(mem).isStoppedBySelf());
        assertEquals("Free:300MB", ((TextView) tile.findViewById(R.id.funcStat)).getText().toString());
    }

    @Test
    public void runAfterCrashLowersShareToFloor() {
        AppSettings.setAllocatedMemory(app, 8);
        AppSettings.setMemClearFailed(app, true);

        MemAllocTask.runAlloc(app);

        // The starting share of 8 drops by one to 7.
        assertEquals(7, AppSettings.getAllocatedMemory(app));
        assertFalse(AppSettings.isMemClearFailed(app));
    }

    @Test
    public void impossibleSizeFailsWithoutCrash() {
        // The request cannot be met, and the call must return false instead of throwing.
        assertFalse(new MemUtil().allocFreeMem(Integer.MAX_VALUE));
    }

    /** The tool tile whose status reads "Free:...", in the open panel. */
    private View cleanerTile() {
        for (View root : OverlayTestSupport.windows()) {
            View tile = findCleaner(root);
            if (tile != null) {
                return tile;
            }
        }
        // Reached when no overlay window holds the tile, for example when the panel did not open.
        throw new AssertionError("no cleaner tile");
    }

    private static View findCleaner(View view) {
        // The cast relies on funcStat being a TextView, and only the status text that starts with
        // "Free:" marks the cleaner.
        if (view.getId() == R.id.funcStat && ((TextView) view).getText().toString().startsWith("Free:")) {
            View tile = view;
            // The loop climbs until it reaches the direct child of a GridView, which is the tile.
            // The status view must have a GridView ancestor.
            while (!(tile.getParent() instanceof GridView)) {
                tile = (View) tile.getParent();
            }
            return tile;
        }
        // Depth-first search in child order, where the first match wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findCleaner(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
