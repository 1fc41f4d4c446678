/*
 * Forwards a long press on any row to list.showColorPicker with that row's position, and returns
 * true so the press is consumed and no item click follows.
 */
package jp.co.jalbevex.secondhome;

import android.view.View;
import android.widget.AdapterView;

class AppListLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final ApplicationList list;
    
    AppListLongClickListener(final ApplicationList activity) {
        this.list = activity;
    }

	@Override
	public boolean onItemLongClick(AdapterView <?> parent, View view, int position,
			long id) {
		list.showColorPicker(position);
		return true;
	}
	
}
