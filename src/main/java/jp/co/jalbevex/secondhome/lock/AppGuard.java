/*
 * Main screen of the app lock. It starts and binds the lock service, lists the apps the service
 * guards, and offers a lock on/off checkbox plus buttons to pick apps and open settings. The
 * guarded package list lives in the service behind IGuardService. loadSelectedApps reads it into
 * selectedApps as AppItem rows sorted by label, and onPause writes the still-selected rows back
 * through saveSelectedApps. Password and flags come from LockSettings and the default
 * SharedPreferences, and refreshViews toggles the notice texts from them on every resume. Both
 * service methods expect service to have been set by the connection before they run.
 */
package jp.co.jalbevex.secondhome.lock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.co.jalbevex.secondhome.BaseActivity;
import jp.co.jalbevex.secondhome.IGuardService;
import jp.co.jalbevex.secondhome.R;
import jp.co.jalbevex.secondhome.SecondHomeService;

public class AppGuard extends BaseActivity {

	private static final String TAG = AppGuard.class.getSimpleName();

	private BroadcastReceiver receiver = new LockReceiver(this);

	// 管理サービスのインタフェース
	IGuardService service = null;

	// ロック対象として選択されているアプリのリスト
	ArrayList selectedApps = null;

	/**
	 * 管理サービスと接続中かを保持するフラグ
	 */
	boolean bound = false;

	private PackageManager packageManager = null;

	/**
	 * ロック対象アプリを表示するListView
	 */
	ListView selectedList;

	private ServiceConnection connection;

	AppListAdapter adapter;

	/** 警告ダイアログを表示するかどうかを判断するフラグを取得するSharedPreferences */
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.appguard_main);
		// The connection is kept in a field because the same instance must later be passed to
		// unbindService in onDestroy.
		connection = new GuardServiceConnection(this);
		Intent intent = new Intent(getApplicationContext(),
				SecondHomeService.class);
		// Starting the service before binding keeps it running after this activity unbinds, since
		// a started service is not stopped by unbinding alone.
		startService(intent);
		bindService(intent, connection, Context.BIND_AUTO_CREATE);

		prefs = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());

		// ロック対象アプリのリストビューとイベントハンドラの登録
		selectedList = (ListView) findViewById(R.id.selectedlist);
		selectedList.setOnItemClickListener(new AppItemClickListener(this));

		// 画面ロックを有効にするかどうかを設定するチェックボックス
		CheckBox cbOnOff = (CheckBox) findViewById(R.id.enableService);
		cbOnOff.setChecked(LockSettings
				.isScreenLockEnabled(getApplicationContext()));

		cbOnOff.setOnCheckedChangeListener(new LockToggleListener(this));
		((Button) findViewById(R.id.btnSelectApp))
				.setOnClickListener(new SelectAppClickListener(this));

		((Button) findViewById(R.id.btnSettings))
				.setOnClickListener(new SettingsClickListener(this));
		packageManager = getPackageManager();

		// Despite its name, showWarning is true when the user chose to hide the notice. It
		// defaults to false, so the notice shows.
		boolean showWarning = prefs.getBoolean("HIDE_WARNING_DIALOG", false);

		// パスワード未設定なら警告ダイアログ、設定済みなら注意ダイアログを表示する
		String pass = LockSettings.getPassword(getApplicationContext());
		// A missing password (LockSettings returns "" when unset) takes priority: the setup
		// warning is shown and the other notice is skipped for this launch.
		if (pass.equals("")) {
			WarningDialog dialog = new WarningDialog(new ContextThemeWrapper(
					this, android.R.style.Theme));
			dialog.setOnDismissListener(new DialogDismissListener(this));
			dialog.show();
		} else {
			// Dialog 0 is built in onCreateDialog. It is shown only on API level 11 and above, and
			// only while the hide flag is unset.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (!showWarning))
				showDialog(0, null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		AlertDialog.Builder alertDialogBuilder;
		switch (id) {
		case 0:
			alertDialogBuilder = new AlertDialog.Builder(this);

			alertDialogBuilder.setTitle(R.string.setting_alert);
			alertDialogBuilder.setMessage(R.string.exclude_screen_lock_none);
			// OK simply dismisses the dialog; the negative button passes the choice to
			// HideWarningListener.
			alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
			alertDialogBuilder.setNegativeButton(R.string.hide_warning_dialog,
					new HideWarningListener(this));
			dialog = alertDialogBuilder.create();
			break;
		default:
			// Any other id falls back to the default handling, which builds nothing for ids this
			// class does not know.
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// bindService connects asynchronously, so right after onCreate service is usually still
		// null and this load is skipped. The load runs here only on starts where service is
		// already set.
		if (service != null) {
			new SelectedAppsLoadTask(this).execute();
		}
	}

	@Override
	protected void onResume() {
		Intent intent = new Intent(getApplicationContext(),
				SecondHomeService.class);
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
		super.onResume();
		// refreshViews runs on every resume, so the notices reflect settings changed on other
		// screens such as LockSettings.
		refreshViews();
	}

	/**
	 * 設定状態に応じて警告文の表示を切り替える
	 */
	final void refreshViews() {
		TextView textPin = (TextView) findViewById(R.id.SetPin);
		TextView textAlert = (TextView) findViewById(R.id.TextViewAlert);
		TextView textNoSelect = (TextView) findViewById(R.id.AppNoSelect);
		if (LockSettings.isScreenLockEnabled(getApplicationContext())) {
			textAlert.setVisibility(View.GONE);
		} else {
			textAlert.setVisibility(View.VISIBLE);
		}
		String getPass = LockSettings.getPassword(getApplication());
		int len = LockSettings.getPassLength(getApplicationContext());
		// The PIN notice shows whenever the stored password's length differs from the configured
		// length. For example, an unset password (length 0) against the default length 4 shows it,
		// while "1234" with length 4 hides it.
		if (getPass.length() != len) {
			textPin.setVisibility(View.VISIBLE);
		} else {
			textPin.setVisibility(View.GONE);
		}
		// A null list means nothing has loaded yet, so the no-selection text stays hidden until a
		// load actually returns an empty list.
		if (selectedApps != null && selectedApps.isEmpty()) {
			textNoSelect.setVisibility(View.VISIBLE);
		} else {
			textNoSelect.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		// Saving happens only after a load has produced a list. Rows whose selected flag has been
		// cleared are left out of what the service receives.
		if (selectedApps != null) {
			saveSelectedApps(selectedApps);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unbinds only when bound is true, and clears service so later code treats the service as
		// disconnected.
		if (bound) {
			bound = false;
			unbindService(connection);
			service = null;
		}
		super.onDestroy();
	}

	/**
	 * サービスから対象アプリのパッケージ名を読み出し、ラベル順に並べたリストを作る
	 * 
	 * @param apps
	 */
	void loadSelectedApps(ArrayList apps) {
		// The new list is built separately and assigned to selectedApps only after the loop and
		// sort finish.
		ArrayList loadedSelectedApps = new ArrayList();
		if (service != null) {
			try {
				// Each package the service guards becomes an AppItem marked selected, with its
				// label and icon looked up through PackageManager.
				List packages = service.getGuardedPackages();
				Iterator i = packages.iterator();
				while (i.hasNext()) {
					String pkgName = (String) i.next();
					String name = "";
					Drawable icon = null;
					try {
						ApplicationInfo ai;
						ai = this.packageManager.getApplicationInfo(pkgName,
								PackageManager.GET_UNINSTALLED_PACKAGES);
						name = (String) this.packageManager
								.getApplicationLabel(ai);
						icon = this.packageManager.getApplicationIcon(pkgName);
					} catch (Exception e) {
						icon = null;
					}
					AppItem item = new AppItem(name, pkgName, icon, true);
					loadedSelectedApps.add(item);
				}
			} catch (RemoteException e) {
			}
		}
		// Reached even after a RemoteException or with no service, so selectedApps becomes
		// whatever was collected, possibly an empty list. Rows end up in AppLabelComparator order
		// regardless of the order the service returned.
		Collections.sort(loadedSelectedApps, new AppLabelComparator(this));
		selectedApps = loadedSelectedApps;
	}

	/**
	 * 選択されたアプリをサービスに保存する
	 * 
	 * @param selectedApps
	 */
	void saveSelectedApps(ArrayList selectedApps) {
		List packages = new ArrayList();
		Iterator i = selectedApps.iterator();
		while (i.hasNext()) {
			AppItem appItem = (AppItem) i.next();
			// Only rows still marked selected contribute their package name.
			if (appItem.selected) {
				packages.add(appItem.key);
			}
		}
		try {
			// Replaces the service's guarded list with this set. A RemoteException is only
			// printed, so the user is not told the change was lost.
			service.setGuardedPackages(packages);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
