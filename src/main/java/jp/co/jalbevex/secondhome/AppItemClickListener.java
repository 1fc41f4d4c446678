/*
 * Starts the app behind a tapped row and closes the launcher, finding the entry by row position in
 * the launcher's items list, which the loader fills.
 */
package jp.co.jalbevex.secondhome;

import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppLauncher launcher;
	AppItemClickListener(AppLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position must be a valid index into launcher.items, and that entry's launchIntent
		// must already have been built.
		this.launcher.startActivity(((AppEntry) this.launcher.items.get(position)).launchIntent);
		this.launcher.finish();
	}
}
