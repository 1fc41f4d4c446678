/*
 * Does for GuardList what AppItemClickListener does for AppGuard. The tapped AppItem's selected
 * flag flips in place, and guardList.adapter, which must already be set, redraws the checkbox.
 */
package jp.co.jalbevex.secondhome.lock;

import android.view.View;
import android.widget.AdapterView;

/**
 * タップされた行の選択状態を切り替える。保存はGuardList.onPauseで行う
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final GuardList guardList;

	ListItemClickListener(GuardList guardList) {
		this.guardList = guardList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppItem item = (AppItem) parent.getItemAtPosition(position);
		item.selected = !item.selected;
		guardList.adapter.notifyDataSetChanged();
	}
}
