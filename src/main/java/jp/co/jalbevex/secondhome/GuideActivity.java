/*
 * Starts SecondHomeService and either shows a paged tutorial or finishes at once. The tutorial
 * shows only while grip is on and the no-guide setting is off, and then the service is started
 * without the "bootuser" extra. In every other case the service is started with "bootuser" true
 * and the activity finishes. The page images come in a Japanese or an English set, chosen from the
 * language string.
 */
package jp.co.jalbevex.secondhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class GuideActivity extends BaseActivity {

	ImageView helpImage;
	Button closeButton;

	/**
	 * Index into images; showPage reads images[page], so it must stay within the six pages.
	 */
	int page = 0;

	int[] images;
	private int[] jaImages = { R.drawable.help1_ja, R.drawable.help2_ja,
										R.drawable.help3_ja, R.drawable.help4_ja,
										R.drawable.help5_ja,
										R.drawable.help6_ja,
	};
	private int[] enImages = { R.drawable.help1_en, R.drawable.help2_en,
									R.drawable.help3_en, R.drawable.help4_en,
									R.drawable.help5_en,
									R.drawable.help6_en,
};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = new Intent(this, SecondHomeService.class);
		// A set pass key only raises a toast; the guide flow below runs either way.
		if (!AppSettings.getPassKey(getApplicationContext()).isEmpty()){
			Toast.makeText(getApplicationContext(), R.string.remove_applock, Toast.LENGTH_LONG).show();
		}
		if(AppSettings.isGripEnabled(this.getApplicationContext())) {
			if(!AppSettings.isNoGuide(getApplicationContext())) {
				startService(intent);
				setContentView(R.layout.tutorial);
				setTitle(R.string.userguide_title);
				images = getPageImages();

				closeButton = (Button)findViewById(R.id.buttonClose);
				closeButton.setOnClickListener(new GuideCloseListener(this));

				closeButton.setVisibility(View.INVISIBLE);
				helpImage = (ImageView)findViewById(R.id.helpImage11);
				helpImage.setOnClickListener(new ImageCycleListener(this));
				TextView video = (TextView) findViewById(R.id.textLinkVideo);
				video.setText(Html.fromHtml("<a href=\"\">" + this.getString(R.string.tutorial_video) + "</a>"));
				video.setOnClickListener(new YoutubeClickListener(this));
				showPage();

				CheckBox checkbox = (CheckBox)findViewById(R.id.checkNoGuide);
				checkbox.setOnCheckedChangeListener(new SettingCheckListener(this));
			} else {
				intent.putExtra("bootuser", true);
				startService(intent);
				finish();
			}
		} else {
			intent.putExtra("bootuser", true);
			startService(intent);
			finish();
		}
	}

	private void showPage() {
		helpImage.setImageResource(images[page]);
	}

	private int[] getPageImages() {
		// Any language string other than "jp" falls back to the English pages.
		if(getString(R.string.language).equals("jp")) {
			return jaImages;
		} else {
			return enImages;
		}
	}
}
