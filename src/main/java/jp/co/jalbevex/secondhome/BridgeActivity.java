/*
 * Applies the "brightness value" extra, 0 when absent, to its own window's brightness, then after
 * 1.2 seconds posts message 1 to a FinishHandler.
 */
package jp.co.jalbevex.secondhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

public class BridgeActivity extends Activity {

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new FinishHandler(this);
		final Intent intent = this.getIntent();
		float level = intent.getFloatExtra("brightness value", 0);
		final WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Window brightness runs from 0 to 1, and a negative value means the system default.
		params.screenBrightness = level;
		this.getWindow().setAttributes(params);
		Message msg = handler.obtainMessage(1);
		handler.sendMessageDelayed(msg, 1200L);
	}
}
