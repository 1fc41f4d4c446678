/*
 * Dialog button handler for RecommendApplock. It starts an ACTION_VIEW intent from that activity
 * for the market listing of the app-lock package, so the user leaves the dialog for the store.
 */
package jp.co.jalbevex.secondhome;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final RecommendApplock activity;

	ConfirmClickListener(final RecommendApplock activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens the store page of the app-lock app. A store that cannot be opened is ignored.
		Uri uri = Uri.parse("market://details?id=jp.co.jalbevex.security.appguard");
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
		}
	}
}
