/*
 * ArrayAdapter over the given AppItem list that fills one item_guard_app row per item.
 * ArrayAdapter works on the passed list itself, so in-place changes to items appear after
 * notifyDataSetChanged.
 */
package jp.co.jalbevex.secondhome.lock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.jalbevex.secondhome.R;

/**
 * AppItemを一行ずつ、アイコン・名前・選択状態のチェックで表示する
 */
class AppListAdapter extends ArrayAdapter<AppItem> {
	private LayoutInflater inflater;

	AppListAdapter(Context context, List<AppItem> items) {
		super(context, R.layout.item_guard_app, items);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflating with the parent but without attaching gives the row the parent's layout
			// params. A recycled convertView skips inflation.
			view = inflater.inflate(R.layout.item_guard_app, parent, false);
		}
		// All three views are set every time, so a recycled row never keeps another item's icon,
		// name or check.
		AppItem item = getItem(position);
		((ImageView) view.findViewById(R.id.appIcon)).setImageDrawable(item.icon);
		((TextView) view.findViewById(R.id.appName)).setText(item.name);
		((CheckBox) view.findViewById(R.id.appSelected)).setChecked(item.selected);
		return view;
	}
}
