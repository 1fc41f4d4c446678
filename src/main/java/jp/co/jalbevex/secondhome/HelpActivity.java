/*
 * Shows the help screen by loading the URL from the helpfile string resource into the layout's
 * WebView.
 */
package jp.co.jalbevex.secondhome;

import android.os.Bundle;
import android.webkit.WebView;

public class HelpActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		final WebView webView = (WebView) findViewById(R.id.webView1);
		webView.loadUrl(this.getString(R.string.helpfile));
	}
}
