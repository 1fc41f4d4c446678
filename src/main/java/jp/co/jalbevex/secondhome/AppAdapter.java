/*
 * Turns a list of AppEntry objects into list_installed rows, each showing a label and an icon.
 * Rows at positions 0 and 1 fill the right-aligned slot and hide the left one, and every later row
 * does the reverse. Views handed back by the list are reused rather than inflated again.
 */
package jp.co.jalbevex.secondhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AppAdapter extends ArrayAdapter {

	/**
	 * The same list given to the superclass; getView reads entries from it by position and casts
	 * each one to AppEntry.
	 */
	private List items;
	private LayoutInflater inflater;

	public AppAdapter(Context context, List items) {
		super(context, 0, items);
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the row root does not take layout params from the
			// list.
			convertView = inflater.inflate(R.layout.list_installed, null);
		}

		View alignLeft = convertView.findViewById(R.id.alignLeft);
		View alignRight = convertView.findViewById(R.id.alignRight);

		if (position == 0 || position == 1) {
			TextView label = (TextView) convertView
					.findViewById(R.id.rightLabel);
			ImageView icon = (ImageView) convertView.findViewById(R.id.rightIcon);

			label.setText(((AppEntry) items.get(position)).label);
			icon.setImageDrawable(((AppEntry) items.get(position)).icon);
			// Both slots' visibility is set on every call because a recycled view may come from
			// the other kind of row and would otherwise still show its old slot.
			alignLeft.setVisibility(View.GONE);
			alignRight.setVisibility(View.VISIBLE);
		} else {
			TextView label = (TextView) convertView.findViewById(R.id.leftLabel);
			ImageView icon = (ImageView) convertView.findViewById(R.id.leftIcon);

			label.setText(((AppEntry) items.get(position)).label);
			icon.setImageDrawable(((AppEntry) items.get(position)).icon);
			alignLeft.setVisibility(View.VISIBLE);
			alignRight.setVisibility(View.GONE);
		}
		return convertView;
	}
}
