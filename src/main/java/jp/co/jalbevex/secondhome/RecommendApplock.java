/*
 * Opens a yes/no alert dialog as soon as the activity is created. The activity title is the app
 * name followed by " Tips", and each button gets a listener built with this activity.
 */
package jp.co.jalbevex.secondhome;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

public class RecommendApplock extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.app_name) + " Tips");

		// Wraps this activity in the platform Theme, so the dialog uses that style instead of the
		// activity's own theme.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme));

		alertDialogBuilder.setTitle(R.string.recomend_applock_title);
		alertDialogBuilder.setMessage(R.string.recomend_applock_message);
		alertDialogBuilder.setPositiveButton(android.R.string.yes,
				new ConfirmClickListener(this));
		alertDialogBuilder.setNegativeButton(android.R.string.no,
				new CancelClickListener(this));

		alertDialogBuilder.show();
	}
}
