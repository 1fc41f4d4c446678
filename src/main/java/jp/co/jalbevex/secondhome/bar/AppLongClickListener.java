/*
 * Handles long presses on the launcher grid. Apart from the arrow cell, which pages to the tools
 * tab, a long press always opens the picker to reassign the slot, even when the slot already holds
 * an app.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import jp.co.jalbevex.secondhome.AppSettings;

class AppLongClickListener implements AdapterView.OnItemLongClickListener
{
    final SecondHomeOverlay home;
    
    AppLongClickListener(SecondHomeOverlay home) {
        this.home = home;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            final int position, long id) {
        // The arrow cell switches pages. Every other slot, filled or empty, opens the slot editor.
        if ((AppSettings.getLauncherLayout(home.context) != 24 && position == 2) ||
                (AppSettings.getLauncherLayout(home.context) == 24 && position == 3)) {
            home.pager.setCurrentItem(1, true);
        } else {
            Context context = view.getContext();
            home.openAppList(position, context);
        }
        // Returning true consumes the press, so no tap click follows it.
        return true;
    }
}
