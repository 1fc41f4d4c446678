/*
 * Dialog button handler that finishes the RecommendApplock activity, whichever button it is
 * attached to and whatever the button index.
 */
package jp.co.jalbevex.secondhome;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final RecommendApplock activity;

	CancelClickListener(final RecommendApplock activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
