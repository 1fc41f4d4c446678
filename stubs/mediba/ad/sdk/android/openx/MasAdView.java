/*
 * Stand-in for the mediba ad SDK's banner view, which is not available here. It is an empty
 * view: it requests and shows no ad.
 */
package mediba.ad.sdk.android.openx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MasAdView extends FrameLayout {
	public MasAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSid(String sid) {
	}

	public void start() {
	}

	public void stop() {
	}
}
