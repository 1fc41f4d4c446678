/*
 * Click handler that closes the guide activity it was built with.
 */
package jp.co.jalbevex.secondhome;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {
	final GuideActivity guide;
	GuideCloseListener(GuideActivity guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.finish();
	}
}
