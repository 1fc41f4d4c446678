/*
 * Shows the guide's next help image on each tap and wraps from the last image back to the first.
 */
package jp.co.jalbevex.secondhome;

import android.view.View;

class ImageCycleListener implements View.OnClickListener {
	final GuideActivity guide;
	ImageCycleListener(GuideActivity guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.page++;
		if (guide.page >= guide.images.length) {
			guide.page = 0;
		}
		// With 3 images, reaching page 2 shows the close button, and the next tap wraps to page 0.
		// Nothing here hides the button again.
		if (guide.page == guide.images.length - 1) {
			guide.closeButton.setVisibility(View.VISIBLE);
		}
		guide.helpImage.setImageResource(guide.images[guide.page]);
	}
}
