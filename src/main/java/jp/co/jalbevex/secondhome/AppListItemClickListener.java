/*
 * Handles taps in the application list for slot list.position. Position 0 clears the stored app,
 * position 1 opens the system activity picker for a shortcut, and any other position saves that
 * entry. The clear and save paths broadcast ACTION_APP_INFO_CHANGED and close the activity, while
 * the picker's result returns to ApplicationList through startActivityForResult with request code
 * 0.
 */
package jp.co.jalbevex.secondhome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AppListItemClickListener implements AdapterView.OnItemClickListener { 
    
    final ApplicationList list;
    
    AppListItemClickListener(final ApplicationList activity) {
        this.list = activity;
    }

	// リストから選択された時の処理
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		if(position == 0) {
			
			AppSettings.removeAppInfo(list.getApplicationContext(), list.position);	// クリア
			list.sendBroadcast(new Intent("ACTION_APP_INFO_CHANGED"));
			list.finish();
			
		} else if(position == 1) {

			// アプリケーションのピック画面を表示
			Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
			Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
			// The picker lists the activities that can handle the wrapped ACTION_CREATE_SHORTCUT
			// intent.
			pickIntent.putExtra(Intent.EXTRA_INTENT, shortcutIntent);
	        pickIntent.putExtra(Intent.EXTRA_TITLE,"ショートカットのリスト");

	        list.startActivityForResult(pickIntent, 0);
	        
		} else {
			// The adapter position is used directly as the index into list.entries, the same list
			// AppAdapter draws from.
			AppEntry item = (AppEntry) list.entries.get(position);
			AppSettings.saveAppEntry(view.getContext(), list.position, item);

			list.sendBroadcast(new Intent("ACTION_APP_INFO_CHANGED"));

			list.finish();
		}
	}
}
