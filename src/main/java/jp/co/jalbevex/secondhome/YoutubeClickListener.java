/*
 * Opens the guide's video URL string resource in a viewing activity and then closes the guide. If
 * no activity can handle the URL, startActivity throws before finish runs.
 */
package jp.co.jalbevex.secondhome;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class YoutubeClickListener implements View.OnClickListener {
	final GuideActivity guide;
	YoutubeClickListener(GuideActivity guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(guide.getString(R.string.youtube_url)));
		guide.startActivity(i);
		guide.finish();
	}
}
