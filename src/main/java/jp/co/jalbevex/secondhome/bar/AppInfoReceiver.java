/*
 * Reloads every launcher slot from settings and redraws the grid on any broadcast it gets. It does
 * nothing until the launcher page has created its adapter.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppInfoReceiver extends BroadcastReceiver
{
    final SecondHomeOverlay home;
    
    AppInfoReceiver(SecondHomeOverlay home) {
        this.home = home;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (home.appGridAdapter != null) {
            home.appGridAdapter.loadItems(context);
            home.appGridAdapter.notifyDataSetChanged();
        }
    }
}
