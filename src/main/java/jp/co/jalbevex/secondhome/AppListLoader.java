/*
 * Builds the sorted list of launchable apps on a background thread and hands it to the launcher.
 * onPreExecute shows a progress dialog on the launcher that cannot be cancelled. doInBackground
 * asks SystemSettings for launcher activities, skips this app's own package, wraps each activity
 * in an AppEntry with a launch intent and sorts the entries by label. onPostExecute replaces the
 * contents of launcher.items, notifies the adapter and dismisses the dialog, so the launcher's
 * progressDialog, items and adapter must exist before the task runs.
 */
package jp.co.jalbevex.secondhome;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AppListLoader extends AsyncTask {
	final AppLauncher launcher;

	AppListLoader(AppLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	protected void onPreExecute() {
		this.launcher.progressDialog = new ProgressDialog(this.launcher);
		this.launcher.progressDialog.setMessage(this.launcher.getString(R.string.making_applist));
		this.launcher.progressDialog.setCancelable(false);
		this.launcher.progressDialog.show();
	}

	@SuppressWarnings("unchecked")
	protected ArrayList<AppEntry> loadApps(Void... params) {
		return buildAppList();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<AppEntry> buildAppList() {
		PackageManager packageManager = this.launcher.getPackageManager();

		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = SystemSettings.queryLaunchableApps(this.launcher.getApplicationContext(), intent);

		ArrayList<AppEntry> entries = new ArrayList<AppEntry>();
		for (ResolveInfo info : list) {
			String packageName = info.activityInfo.packageName;
			// Leaves out activities from this app's own package, so the launcher does not list
			// itself.
			if (!this.launcher.getPackageName().equals(packageName)) {
				String label;
				try {
					// If the label fails to load, the app is kept with an empty label instead of
					// being dropped.
					label = info.loadLabel(packageManager).toString();
				} catch (Exception e) {
					e.printStackTrace();
					label = "";
				}

				Drawable icon = null;
				try {
					// If the icon fails to load, icon stays null, and the adapter then sets a null
					// drawable on the row.
					icon = info.loadIcon(packageManager);
				} catch (Exception e) {
				}

				AppEntry entry = new AppEntry(label, packageName, icon);
				// Builds the component from the application package and the activity class name,
				// so the intent targets that exact activity.
				ComponentName component = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
				// The app opens in its own task, and an existing task for it is reset as if it had
				// been launched from the home screen.
				final int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
				entry.createLaunchIntent(component, flags);
				entries.add(entry);
			}
		}
		Collections.sort(entries, new AppLabelComparator(this));
		return entries;
	}

	protected void applyAppList(ArrayList<AppEntry> list) {
		// Clearing and refilling keeps the same list object that the adapter holds, so
		// notifyDataSetChanged shows the new contents.
		this.launcher.items.clear();
		this.launcher.items.addAll(list);
		this.launcher.adapter.notifyDataSetChanged();

		// The dismiss runs only when the dialog exists and is still showing.
		if (this.launcher.progressDialog != null) {
			if (this.launcher.progressDialog.isShowing())
				this.launcher.progressDialog.dismiss();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// With the raw AsyncTask types, this result comes back as an Object and is cast to
		// ArrayList in onPostExecute.
		return loadApps();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		applyAppList((ArrayList<AppEntry>) result);
	}
}
