/*
 * Routes overlay-wide broadcasts. Closing system dialogs or turning the screen off collapses the
 * bar. An app-info change reloads the grid and re-expands from the edge. A visibility change
 * restores or clears the bar background. A battery update stores the level and refreshes the
 * header. An LED request switches a lit flashlight off.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.jalbevex.secondhome.AppSettings;

class LauncherEventReceiver extends BroadcastReceiver
{
    final SecondHomeOverlay home;
    
    LauncherEventReceiver(SecondHomeOverlay home) {
        this.home = home;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                || Intent.ACTION_SCREEN_OFF.equals(action)) {
            // recents is true only when the dialog-close reason is exactly "recentapps". It stays
            // false for a screen-off event or a missing reason.
            boolean recents = false;
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                home.updateOrientation();
            }
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    recents = reason.equals("recentapps");
                }
            }
            home.collapseAnimated(recents);
            // Only dialog closes restart the hide timer, and only when home-key grip is on.
            // Screen-off collapses without starting it.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                    && AppSettings.isGripHomeKeyEnabled(home.context)) {
                home.startHideTimer();
            }
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
        } else if ("ACTION_APP_INFO_CHANGED".equals(action)) {
            // If the launcher page was never built there is nothing to reload, and the bar is not
            // expanded either.
            if (home.appGridAdapter != null) {
                home.appGridAdapter.loadItems(context);
                home.appGridAdapter.notifyDataSetChanged();
                home.expandFromEdge();
            }
        } else if ("jp.co.jalbevex.secondhome.ACTION_ACTIVITY_VISIBLE_CHANGED".equals(action)) {
            // If the extra is missing it defaults to true, so the edge background is restored.
            if (intent.getBooleanExtra(
                    "EXTRA_UI_VISIBLE", true)) {
                home.updateEdgeBackground();
            } else {
                home.barView.setBackgroundDrawable(null);
            }
        } else if ("jp.cp.jalbevex.secondhome.ACTION_BATTERY_CHANGED".equals(action)) {
            // A missing extra records a level of 0.
            home.batteryLevel = intent.getIntExtra(
                    "EXTRA_BATTERY_LEVEL", 0);
            // suppressed is true while MemAllocTask runs, so header redraws wait until the
            // allocation finishes.
            if (!home.suppressed) {
                home.updateHeader();
            }
        } else if ("jp.cp.jalbevex.secondhome.ACTION_LED_REQUEST".equals(action)) {
            // The request only ever turns the light off. It has no effect when the light is
            // already off.
            if (home.ledOn) {
                home.toggleFlashlight();
                if (home.toolAdapter != null) {
                    home.toolAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
