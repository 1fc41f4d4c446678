/*
 * Screen for choosing which installed apps the lock guards. Each resume binds the lock service.
 * loadInstalledApps builds apps from launchable packages other than this one, sorted by label, and
 * markSelectedApps ticks the rows whose package the service already guards. onPause writes the
 * ticked package names back through saveSelectedApps, so leaving the screen is what commits the
 * choice; a connected service is needed for both marking and saving.
 */
package jp.co.jalbevex.secondhome.lock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.co.jalbevex.secondhome.BaseActivity;
import jp.co.jalbevex.secondhome.IGuardService;
import jp.co.jalbevex.secondhome.R;
import jp.co.jalbevex.secondhome.SecondHomeService;

/**
 * ロック対象のアプリを選択するリスト画面
 */
public class GuardList extends BaseActivity{
	
	private static final String TAG = GuardList.class.getSimpleName();
	
	/** リストから除外するパッケージ */
	private static String[] excludedPackages = { "jp.co.jalbevex.secondhome" };

	AppListAdapter adapter;
	ListView appList;
	
	IGuardService service = null;
	ArrayList apps = null;
	boolean bound = false;
	ProgressDialog progressDialog = null;
	
	private ServiceConnection connection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guardlist);
		connection = new ListServiceConnection(this);
		appList = (ListView) findViewById(R.id.applist);
		appList.setOnItemClickListener(new ListItemClickListener(this));
	}

	@Override
	protected void onResume() {
		Intent intent = new Intent(getApplicationContext(), SecondHomeService.class);
		// The binding made here is undone only in onDestroy, and only while bound is true.
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// apps stays null until a load finishes, so an early pause writes nothing.
		// saveSelectedApps expects service to be connected whenever apps is set.
		if (apps != null) {
			saveSelectedApps(apps);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a showing ProgressDialog before the activity is destroyed, which avoids
		// leaking its window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (bound) {
			bound = false;
			unbindService(connection);
			service = null;
		}
		// onPause has already saved by this point, so dropping the list loses no selection.
		apps = null;
		super.onDestroy();
	}

	/**
	 * リストから除外するアプリかどうか
	 * @param packageName
	 * @return 除外対象ならtrue
	 */
	private boolean isExcluded(String packageName) {
		boolean result = false;
		// Linear scan with an early exit on the first match; the array holds a single entry.
		for (String p : excludedPackages) {
			if (p.equals(packageName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/** 起動可能なインストール済みアプリを読み込み、ラベル順に並べる */
	final void loadInstalledApps() {
		// The launch-intent check below removes every package that has no launcher entry, even
		// though the query includes uninstalled ones.
		List<ApplicationInfo> installedApps = getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		ArrayList localApps = new ArrayList();
		PackageManager packageManager = getPackageManager();
		for (ApplicationInfo app : installedApps) {
			if (isExcluded(app.packageName)) {
				continue;
			}
			// 起動用インテントを持たないアプリは対象外
			Intent launchIntent = packageManager.getLaunchIntentForPackage(app.packageName);
			if (launchIntent == null) {
				continue;
			}
			String name = "";
			try {
				// A failed label lookup is printed and leaves the name empty, but the row is still
				// added.
				name = (String) packageManager.getApplicationLabel(app);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String key = "";
			Drawable icon = null;
			try {
				key = app.packageName;
				icon = packageManager.getApplicationIcon(app);
			} catch (Exception e) {
			}
			AppItem item = new AppItem(name, key, icon);
			localApps.add(item);
		}
		// Sorting happens after every row is built, and apps is then replaced in one assignment.
		Collections.sort(localApps, new ListLabelComparator(this));
		apps = localApps;
	}

	/**
	 * サービスに登録済みのアプリを選択状態にする
	 * @param apps
	 */
	void markSelectedApps(ArrayList apps) {
		// With no connected service nothing is marked, and every row stays unselected.
		if (service != null) {
			try {
				List selectedApps = service.getGuardedPackages();
				Iterator i2 = selectedApps.iterator();
				// For each guarded package, the list is searched and only the first row with that
				// key is marked. Guarded packages missing from the list, such as ones without a
				// launch intent, mark nothing and are absent from what onPause saves. A
				// RemoteException leaves the rows marked so far.
				while (i2.hasNext()) {
					String selectedKey = (String) i2.next();
					Iterator i1 = apps.iterator();
					while (i1.hasNext()) {
						AppItem item = (AppItem) i1.next();
						if (item.key.equals(selectedKey)) {
							item.selected = true;
							break;
						}
					}
				}
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * 選択されたアプリをサービスに保存する
	 * @param apps
	 */
	void saveSelectedApps(ArrayList apps) {
		List packages = new ArrayList();
		Iterator i = apps.iterator();
		while (i.hasNext()) {
			AppItem item = (AppItem) i.next();
			if (item.selected) {
				packages.add(item.key);
			}
		}
		try {
			// Sends the whole ticked set, replacing what the service held; failures are only
			// printed.
			service.setGuardedPackages(packages);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
}
