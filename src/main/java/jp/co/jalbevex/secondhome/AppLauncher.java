/*
 * Shows launchable apps in a grid. An empty list is handed to AppListAdapter and the grid,
 * AppListLoader is started to fill it in the background, and taps go to AppItemClickListener.
 */
package jp.co.jalbevex.secondhome;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;

public class AppLauncher extends BaseActivity {

	public final static String TAG = AppLauncher.class.getSimpleName();

	AppListAdapter adapter;
	ArrayList items = null;

	private GridView gridView;

	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_app_launcher);

		items = new ArrayList();

		adapter = new AppListAdapter(this, getApplicationContext(), R.layout.item_all_app_launcher , items);

		gridView = (GridView) findViewById(R.id.gridview1);
		gridView.setAdapter(adapter);

		new AppListLoader(this).execute();

		gridView.setOnItemClickListener(new AppItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// closed first.
		if(progressDialog != null) {
			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		super.onDestroy();
	}
}
