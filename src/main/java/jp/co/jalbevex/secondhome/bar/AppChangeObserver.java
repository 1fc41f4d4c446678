/*
 * Watches a content source on the given handler. On each change it restarts the overlay's hide
 * timer when volume-key grip is on and no timer is running, and then redraws the tools grid if
 * that page exists.
 */
package jp.co.jalbevex.secondhome.bar;

import android.database.ContentObserver;
import android.os.Handler;

import jp.co.jalbevex.secondhome.AppSettings;

public class AppChangeObserver extends ContentObserver
{
    final SecondHomeOverlay home;

    public AppChangeObserver(SecondHomeOverlay home, Handler handler) {
        super(handler);
        this.home = home;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        
        // The null check on hideTimer keeps a running countdown from being restarted by repeated
        // changes.
        if (AppSettings.isGripVolumeKeyEnabled(home.context) && home.hideTimer == null) {
            home.startHideTimer();
        }
        // toolAdapter stays null until the tools page has been instantiated.
        if (home.toolAdapter != null) {
            home.toolAdapter.notifyDataSetChanged();
        }
    }
}
