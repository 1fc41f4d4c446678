/*
 * Lets the user assign a launcher slot, given as the "position" intent extra, an app, the empty
 * entry or a shortcut, and pick the slot's color from the palette grid. The app list is built by
 * loadApps and loaded through AppListLoadTask, and clicks go to the listener classes. A shortcut
 * pick passes through two activity results, request 0 then request 1. Only then is it saved with
 * AppSettings.saveAppInfo, and ACTION_APP_INFO_CHANGED is broadcast.
 */
package jp.co.jalbevex.secondhome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.co.jalbevex.secondhome.bar.LaunchItem;
import jp.co.jalbevex.secondhome.colorpicker.ColorPickerDialog;

public class ApplicationList extends BaseActivity {

	private static final String TAG = ApplicationList.class.getSimpleName();

	ArrayList entries = null;
	AppAdapter listAdapter;
	ListView appListView;

	ColorPaletteAdapter colorAdapter;
	GridView colorGridView;

	/**
	 * -1 means no slot yet; onStart refuses to continue without a real one.
	 */
	int position = -1;
	/**
	 * Palette index of the slot's color, read in onStart.
	 */
	int currentColor = -1;

	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.activity_app_select);
		getWindow().setFeatureDrawableResource(
				Window.FEATURE_LEFT_ICON,
				R.drawable.b_plus_center
				);
		this.setTitle(R.string.applist_title);

		appListView = (ListView)findViewById(R.id.applist);
		appListView.setOnItemClickListener(new AppListItemClickListener(this));

		colorGridView = (GridView) findViewById(R.id.gridColor);
		colorAdapter = new ColorPaletteAdapter(this, this, 0, AppSettings.paletteColors);
		colorGridView.setAdapter(colorAdapter);
		colorGridView.setOnItemClickListener(new ColorItemClickListener(this));
		colorGridView.setOnItemLongClickListener(new AppListLongClickListener(this));

		new AppListLoadTask(this, this).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 0:
				// a shortcut was picked; let it create the shortcut intent
				startActivityForResult(data, 1);
				break;
			case 1:
				final LaunchItem item = new LaunchItem();
				Intent shortIntent = data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
				// With no shortcut intent in the result, nothing is saved and the activity stays
				// open.
				if (shortIntent == null) {
					break;
				}
				// Call-type shortcuts are rejected with a toast and nothing is saved; this return
				// also skips super.onActivityResult.
				if (Intent.ACTION_CALL.equals(shortIntent.getAction())) {
					Toast.makeText(getApplicationContext(), R.string.direct_dial_is_currently_not_supported, Toast.LENGTH_LONG).show();
					return;
				}

				// The intent is kept as a URI string, which loadAppInfo later reads back from the
				// slot string.
				item.intentUri = shortIntent.toUri(0);
				item.packageName = shortIntent.getPackage();
				item.label = data.getStringExtra("android.intent.extra.shortcut.NAME");

				Parcelable iconParam = data.getParcelableExtra("android.intent.extra.shortcut.ICON");

				// A bitmap icon extra is used first; otherwise the named resource is looked up in
				// the shortcut's package, and any failure there, or a non-bitmap drawable, leaves
				// the item without an icon.
				if (iconParam != null && iconParam instanceof Bitmap) {
					Bitmap iconBitmap = (Bitmap)iconParam;
					item.icon = new BitmapDrawable(iconBitmap);
				} else {
					iconParam = data.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
					if (iconParam != null && iconParam instanceof Intent.ShortcutIconResource) {
						Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) iconParam;
						try {
							Resources resources = getPackageManager().getResourcesForApplication(iconResource.packageName);
							int id = resources.getIdentifier(iconResource.resourceName, null, null);
							Drawable iconDrawable = resources.getDrawable(id);
							if (iconDrawable instanceof BitmapDrawable) {
								item.icon = (BitmapDrawable) iconDrawable;
							}
						} catch (Exception e) {
						}
					}
				}
				// position is the slot read in onStart, and the broadcast announces the change
				// before this screen closes.
				AppSettings.saveAppInfo(getApplicationContext(), position, item);

				Intent intent = new Intent("ACTION_APP_INFO_CHANGED");
				sendBroadcast(intent);

				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if(progressDialog != null) {
			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * Takes a palette index: the dialog gets the stored color for that entry and the built-in one
	 * with full alpha, and the index must be 0 to 11 or the array read throws.
	 */
	protected void showColorPicker(int currentColor) {
		final ColorPickerDialog dialog = new ColorPickerDialog(
				this,
				new ColorPickedListener(this, currentColor),
				AppSettings.getPaletteColor(getApplicationContext(), currentColor),
				0xFF000000 | AppSettings.paletteColors[currentColor]);
		dialog.show();
	}

	@Override
	protected void onStart() {
		// The slot is re-read on every start from the launching intent; a missing extra leaves -1,
		// and the exception stops the activity before super.onStart.
		Intent intent = this.getIntent();
		if (intent != null) {
			if (intent.hasExtra("position")) {
				position = intent.getIntExtra("position", -1);
				currentColor = AppSettings.getAppColor(getApplicationContext(), position);
			}
		}

		if (position == -1) {
			throw new RuntimeException("position must not be null");
		}

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back always announces a change, even when nothing was saved.
			Intent intent = new Intent("ACTION_APP_INFO_CHANGED");
			sendBroadcast(intent);
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	final void loadApps() {
		PackageManager manager = this.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List queryApps = SystemSettings.queryLaunchableApps(getApplicationContext(), mainIntent);
		ArrayList apps = new ArrayList();

		for (Iterator iter=queryApps.iterator(); iter.hasNext(); ) {

			ResolveInfo resolveInfo = (ResolveInfo) iter.next();
			String pkgname = resolveInfo.activityInfo.packageName;
			// The app's own launcher entry is left out of the list.
			if (!this.getPackageName().equals(pkgname)) {
				String label;
				try {
					label = resolveInfo.loadLabel(manager).toString();
				} catch ( Exception e ) {
					e.printStackTrace();
					label = "";
				}

				Drawable icon = null;
				try {
					icon = resolveInfo.loadIcon(manager);
				} catch( Exception e ) {
				}
				final AppEntry item = new AppEntry(label, pkgname, resolveInfo.activityInfo.name, icon);
				apps.add(item);
			}
		}
		// The two fixed entries are inserted after sorting so they stay first: index 0 is the
		// emptyapp entry and index 1 the add_shortcut entry.
		Collections.sort(apps, new AppListLabelComparator(this));

		apps.add(0, new AppEntry(getString(R.string.emptyapp), null, getResources().getDrawable(R.drawable.trush)));
		apps.add(1, new AppEntry(getString(R.string.add_shortcut), null, getResources().getDrawable(R.drawable.shortcut)));
		// entries is replaced in one assignment, only after the list is complete.
		this.entries = apps;
	}
}
