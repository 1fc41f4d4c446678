/*
 * Stand-in for the app's ad view (the ad network wrapper), whose SDK is not available here. It is
 * an empty view: it shows no ad, reports no clicks and is never AdMob.
 */
package jp.co.jalbevex.secondhome.ssp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SSPView extends FrameLayout {
	public SSPView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isAdmob() {
		return false;
	}

	public void setAdEnable(boolean enable) {
	}

	public void setOnAdClickListener(OnAdClickListener listener) {
	}

	public void pause() {
	}

	public void resume() {
	}
}
