/*
 * Binds a list of AppEntry objects to list rows. A row layout is inflated only when no recycled
 * view is passed in, and its label and icon views are cached in a ViewHolder stored as the view's
 * tag. The superclass and items both hold the list passed in, so refilling that list and then
 * calling notifyDataSetChanged makes getView read the new entries.
 */
package jp.co.jalbevex.secondhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<AppEntry> {
	private LayoutInflater inflater;
	private int itemLayout;
	private ArrayList<AppEntry> items;
	final AppLauncher launcher;

	public AppListAdapter(AppLauncher launcher, Context context, int layout, ArrayList<AppEntry> appEntries) {
		super(context, layout, appEntries);
		this.launcher = launcher;
		this.itemLayout = layout;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = appEntries;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder;
		if (convertView != null) {
			view = convertView;
			// Recycled views come from the else branch below, so their tag holds the ViewHolder
			// set there.
			holder = (ViewHolder) view.getTag();
		} else {
			// attachToRoot is false because the list view adds the returned row itself.
			view = inflater.inflate(itemLayout, parent, false);

			holder = new ViewHolder();
			holder.label = (TextView) view.findViewById(R.id.appName);
			holder.icon = (ImageView) view.findViewById(R.id.appIcon);

			view.setTag(holder);
		}

		// The position indexes the shared list, so it must match the count the superclass reports
		// from that same list.
		AppEntry item = items.get(position);
		holder.label.setText(item.label);
		holder.icon.setImageDrawable(item.icon);

		return view;
	}
}
