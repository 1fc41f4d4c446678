/*
 * Flips selected on the tapped AppItem and asks appGuard's adapter to redraw. The item is the same
 * object the adapter holds, so the change persists until it is saved.
 */
package jp.co.jalbevex.secondhome.lock;

import android.view.View;
import android.widget.AdapterView;

/**
 * タップされた行の選択状態を切り替える。保存はAppGuard.onPauseで行う
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppGuard appGuard;

	AppItemClickListener(AppGuard appGuard) {
		this.appGuard = appGuard;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppItem item = (AppItem) parent.getItemAtPosition(position);
		item.selected = !item.selected;
		appGuard.adapter.notifyDataSetChanged();
	}
}
