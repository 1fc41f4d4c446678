/*
 * Full-screen PIN pad shown for a guarded app. It reads the target package from the launching
 * intent and builds a ten-digit keypad, optionally shuffled, plus clear and delete keys. Pressed
 * digits are appended to pinInput, which a PinTextWatcher built with the stored password watches.
 * While on screen it binds the lock service, broadcasts visibility changes and a resume notice,
 * and listens for ACTION_REMOVE_LOCK through RemoveLockReceiver. failedAttempts is static, so its
 * count outlives any one instance; this class only reads it, to show a warning. The ad banner is
 * chosen at creation, then started and stopped with resume and pause.
 */
package jp.co.jalbevex.secondhome.lock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.jalbevex.secondhome.AppSettings;
import jp.co.jalbevex.secondhome.IGuardService;
import jp.co.jalbevex.secondhome.R;
import jp.co.jalbevex.secondhome.SecondHomeService;

import mediba.ad.sdk.android.openx.MasAdView;

/**
 * ロック対象アプリの起動時に表示するパスワード入力画面
 */
public class PassLock extends Activity implements View.OnClickListener {
	
	/** パスワード入力の失敗回数 */
	static int failedAttempts = 0;
	
	static int launchCount = 0;

	/** パスワード入力部 */
	EditText pinInput;

	/** 警告文の表示部 */
	TextView targetAlert;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired in
	 * those callbacks.
	 */
	private BroadcastReceiver removeLockReceiver = new RemoveLockReceiver(this);
	
	private MasAdView masAdView;

	private AdView adMob;

	/** 管理元サービスとの接続に使うAIDLインターフェース */
	IGuardService service = null;

	/** インテントで渡されたロック対象アプリのパッケージ名 */
	String targetPackage = "";

	/**
	 * 新しいインテントからパッケージ名を読み込むかどうか
	 */
	private boolean freshIntent = true;

	/**
	 * Holds the result of bindService from onResume; onStop unbinds only when it is true.
	 */
	private boolean bound = false;

	private PassServiceConnection passServiceConnection = new PassServiceConnection(this);
	
	/**
	 * アプリ設定のフラグ
	 */
	private int flags = 0x00000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window settings come before setContentView, because requestWindowFeature throws
		// once content has been set.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pass_lock);

		flags = AppSettings.getDeviceFlags();
		
		ImageButton homeButton = (ImageButton) this.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new HomeClickListener(this));
		
		registerReceiver(removeLockReceiver, new IntentFilter("jp.co.jalbevex.secondhome.ACTION_REMOVE_LOCK"));

		targetPackage = "";
		
		targetAlert = (TextView) this.findViewById(R.id.TextViewAlert);
		targetAlert.setVisibility(View.INVISIBLE);
		
		pinInput = (EditText) findViewById(R.id.EditText01);
		String password = LockSettings.getPassword(getApplicationContext());
		
		// The watcher gets the password as read now, so a password changed while this screen
		// exists is not seen until the activity is recreated.
		pinInput.addTextChangedListener(new PinTextWatcher(this, password));
		
		List<KeypadButton> buttonsList = new ArrayList<KeypadButton>();
		buttonsList.add(new KeypadButton(this, 1, R.drawable.sym_keyboard_blank1));
		buttonsList.add(new KeypadButton(this, 2, R.drawable.sym_keyboard_blank2));
		buttonsList.add(new KeypadButton(this, 3, R.drawable.sym_keyboard_blank3));
		buttonsList.add(new KeypadButton(this, 4, R.drawable.sym_keyboard_blank4));
		buttonsList.add(new KeypadButton(this, 5, R.drawable.sym_keyboard_blank5));
		buttonsList.add(new KeypadButton(this, 6, R.drawable.sym_keyboard_blank6));
		buttonsList.add(new KeypadButton(this, 7, R.drawable.sym_keyboard_blank7));
		buttonsList.add(new KeypadButton(this, 8, R.drawable.sym_keyboard_blank8));
		buttonsList.add(new KeypadButton(this, 9, R.drawable.sym_keyboard_blank9));
		buttonsList.add(new KeypadButton(this, 0, R.drawable.sym_keyboard_blank0_no_plus));
		// 数字キーの配置をランダムにする
		if (LockSettings.isRandomLayout(this.getApplicationContext())) {
			// Only the ten digits are shuffled. Clear (10) and delete (11) are appended
			// afterwards, so they always sit at list indices 10 and 11.
			Collections.shuffle(buttonsList);
		}
		buttonsList.add(new KeypadButton(this, 10, R.drawable.sym_keyboard_clear));
		buttonsList.add(new KeypadButton(this, 11, R.drawable.sym_keyboard_delete));

		ImageButton[] buttonViews = new ImageButton[] { (ImageButton) findViewById(R.id.Button01),
				(ImageButton) findViewById(R.id.Button02), (ImageButton) findViewById(R.id.Button03),
				(ImageButton) findViewById(R.id.Button04), (ImageButton) findViewById(R.id.Button05),
				(ImageButton) findViewById(R.id.Button06), (ImageButton) findViewById(R.id.Button07),
				(ImageButton) findViewById(R.id.Button08), (ImageButton) findViewById(R.id.Button09),
				(ImageButton) findViewById(R.id.ButtonCLR), (ImageButton) findViewById(R.id.Button00), 
				(ImageButton) findViewById(R.id.ButtonBS) };

		// ボタンのIDには押された数字(10:クリア、11:削除)を割り当てる
		for (int i = 0; i < 9; i++) {
			// Array indices 0-8 take list entries 0-8. Unshuffled, entry i has number i+1, so
			// Button01 gets ID 1. Because setId overwrites the layout IDs, these buttons cannot be
			// found by their R.id values afterwards.
			buttonViews[i].setId(buttonsList.get(i).number);
			buttonViews[i].setImageDrawable(buttonsList.get(i).getDrawable(getApplicationContext()));
			buttonViews[i].setOnClickListener(this);
		}
		buttonViews[9].setId(10);
		buttonViews[9].setImageDrawable(buttonsList.get(10).getDrawable(getApplicationContext()));
		buttonViews[9].setOnClickListener(this);
		// Button00 takes list index 9, the tenth digit. That is 0 when unshuffled and any digit
		// after a shuffle, while ButtonCLR always gets clear.
		buttonViews[10].setId(buttonsList.get(9).number);
		buttonViews[10].setImageDrawable(buttonsList.get(9).getDrawable(getApplicationContext()));
		buttonViews[10].setOnClickListener(this);
		buttonViews[11].setId(11);
		buttonViews[11].setImageDrawable(buttonsList.get(11).getDrawable(getApplicationContext()));
		buttonViews[11].setOnClickListener(this);
		
		masAdView = (MasAdView) findViewById(R.id.mediba);
		adMob = (AdView) findViewById(R.id.adMob);
		FrameLayout medibaFrame = (FrameLayout) findViewById(R.id.medibaframe);
		
		// 日本語環境でフラグ 0x1000 が立っていなければ mediba 広告、それ以外は AdMob 広告を表示する
		if(getString(R.string.language).equals("jp") && ((flags & 0x1000) == 0)){
			adMob.setVisibility(View.GONE);
			masAdView.setVisibility(View.VISIBLE);
			masAdView.setSid("YOUR_MEDIBA_SID");
			masAdView.start();
		} else {
			medibaFrame.setVisibility(View.GONE);
			masAdView.setVisibility(View.GONE);
			adMob.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest();
			adMob.loadAd(adRequest);
		}
	}
	
	@Override
	protected void onResume() {
		Intent intent = new Intent();
		// Sends EXTRA_UI_VISIBLE as false here; onPause sends the same action with true.
		intent.putExtra("EXTRA_UI_VISIBLE", false);
		intent.setAction("jp.co.jalbevex.secondhome.ACTION_ACTIVITY_VISIBLE_CHANGED");
		getBaseContext().sendBroadcast(intent);
		
		// Same language and flag test as in onCreate, so start and stop only reach the banner that
		// was set up.
		if(getString(R.string.language).equals("jp") && ((flags & 0x1000) == 0)){
			masAdView.start();
		}
		
		bound = bindService(new Intent(this, SecondHomeService.class), passServiceConnection,
				Context.BIND_AUTO_CREATE);
		
		TextView appName = (TextView) findViewById(R.id.appName);
		ImageView appIcon = (ImageView) findViewById(R.id.appIcon);
		// The package is read once per intent: freshIntent is cleared here and set again only by
		// onNewIntent, so later resumes keep targetPackage.
		if (this.getIntent() != null && this.getIntent().hasExtra("package")
				&& freshIntent == true) {
			targetPackage = this.getIntent().getExtras().getString("package");
			freshIntent = false;
		}

		// 失敗回数が3以上なら警告文を表示する
		if(failedAttempts >= 3) {
			// The message format receives the count; for example, 3 failures show 3. Once shown,
			// the text stays visible across resumes, since only onCreate hides it.
			String message = getApplicationContext().getString(R.string.msg_failedpass, failedAttempts);
			this.targetAlert.setText(message);
			this.targetAlert.setVisibility(View.VISIBLE);
		}
		
		this.sendBroadcast(new Intent("jp.co.jalbevex.secondhome.ACTION_PASSLOCK_RESUMED"));

		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		freshIntent = true;
		// setIntent makes getIntent in onResume return the new intent; without it, the first
		// launch's package would be read again.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance().activityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Unbinding here pairs with the bind in onResume. bound is cleared first, so a later stop
		// does not unbind twice.
		EasyTracker.getInstance().activityStop(this);

		if (bound) {
			bound = false;
			unbindService(this.passServiceConnection);
		}

		super.onStop();
	}

	@Override
	protected void onPause() {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_UI_VISIBLE", true);
		intent.setAction("jp.co.jalbevex.secondhome.ACTION_ACTIVITY_VISIBLE_CHANGED");
		getBaseContext().sendBroadcast(intent);
		super.onPause();

		if(getString(R.string.language).equals("jp") && ((flags & 0x1000) == 0)){
			masAdView.stop();
		}
		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(removeLockReceiver);
		super.onDestroy();
	}

	/**
	 * ハードウェアキーの無効化を処理する
	 **/
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // Back, camera and search are consumed on key-down, so their default actions do not run.
        // Key-up events and all other keys go to the default handling.
        if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
            switch ( event.getKeyCode() ) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                break;
            }
        }
        return super.dispatchKeyEvent(event);
	}

	/** 押されたキーに応じて入力欄を更新する */
	@Override
	public void onClick(View v) {
		String pass = "";
		// Each button's ID was set in onCreate to the number drawn on it, so a shuffled layout
		// still maps every key to its own digit.
		switch (v.getId()) {
			case 0:
				pass = "0";
				break;
			case 1:
				pass = "1";
				break;
			case 2:
				pass = "2";
				break;
			case 3:
				pass = "3";
				break;
			case 4:
				pass = "4";
				break;
			case 5:
				pass = "5";
				break;
			case 6:
				pass = "6";
				break;
			case 7:
				pass = "7";
				break;
			case 8:
				pass = "8";
				break;
			case 9:
				pass = "9";
				break;
			case 10:
				this.pinInput.setText("");
				break;
			case 11:
				String value = this.pinInput.getText().toString();
				if ( value.length() > 0) {
					// Delete rewrites the text without its last character, so "123" becomes "12";
					// on empty text nothing happens.
					this.pinInput.setText(value.toCharArray(), 0, value.length() - 1);
				}
				break;
		}
		
		// Only digit keys leave pass non-empty, so clear and delete append nothing.
		if (pass.length() > 0) {
			this.pinInput.append(pass);
		}
	}
}
