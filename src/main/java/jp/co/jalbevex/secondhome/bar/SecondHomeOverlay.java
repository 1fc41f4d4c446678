/*
 * Runs an edge bar and a slide-out panel as overlay windows on top of other apps. attachToWindow
 * builds the views, registers the receivers and adds the small bar window; addTrackingView then
 * adds the full-size tracking window, and showExpanded attaches the panel dialog, which needs
 * trackingParams to exist already. Touches reach handleTouch, which sends them to a vertical or
 * horizontal handler by edge; a drag obtains a VelocityTracker, and the release becomes a fling
 * whose frames are posted through handler as messages 100/101 (vertical) or 201/202 (horizontal)
 * about every 16 ms. Each frame advances the position under constant acceleration and moves the
 * tracking window and dialog together, until the panel is fully open or has fallen back under the
 * bar. The flags expanded, blocking, animating, dragging and settling, with the positions and
 * velocity, are shared by all these paths, and destroy undoes the registrations and windows.
 */
package jp.co.jalbevex.secondhome.bar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

import java.util.Calendar;
import java.util.Timer;

import jp.co.jalbevex.secondhome.AppSettings;
import jp.co.jalbevex.secondhome.ApplicationList;
import jp.co.jalbevex.secondhome.R;
import jp.co.jalbevex.secondhome.SystemSettings;
import jp.co.jalbevex.secondhome.torch.CameraHelper;
import jp.co.jalbevex.secondhome.mem.MemService;
import jp.co.jalbevex.secondhome.ssp.AdRateManager;
import jp.co.jalbevex.secondhome.ssp.SSPView;

public class SecondHomeOverlay
{
	/**
	 * A 1x1 layout used only when the LED surface is put into overlayContainer, so the surface
	 * exists in the hierarchy without taking visible space.
	 */
	private static final ViewGroup.LayoutParams emptyParams = new ViewGroup.LayoutParams(1, 1);
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 in both weekday
	 * tables.
	 */
	static String japaneseWeekdays[] = { "日", "月", "火", "水", "木", "金", "土" };
	static String englishWeekdays[] = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	/**
	 * Indexed directly by Calendar.MONTH, which is zero-based, so January is 0.
	 */
	static String[] monthNames = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	/**
	 * This and the other fling thresholds, accelerations and fractions are filled from dimension
	 * resources by loadDimensions; the fractions are of the screen size along the slide axis.
	 */
	private float expandMinDisplayFraction;
	private float flingGestureMaxXVelocity;
	private float expandAccel;
	private float collapseAccel;
	/**
	 * Dialog that hosts expandedView; its window attributes are kept in expandedParams once
	 * showExpanded has run.
	 */
	KeyDispatchDialog expandedDialog;
	private WindowManager.LayoutParams expandedParams;
	/**
	 * Percentage read by updateHeader for both the text and the icon choice; it is never assigned
	 * in this class.
	 */
	int batteryLevel;
	AppGridAdapter appGridAdapter;
	/**
	 * Flashlight state, flipped by toggleFlashlight and read by createItem for the light tool.
	 */
	boolean ledOn;
	/**
	 * Seeded only to true by buildBarView when the radio is already on; not cleared there.
	 */
	boolean wifiOn;
	boolean bluetoothOn;
	boolean rotationOn;
	/**
	 * Last ringer mode read, refreshed whenever createItem builds the volume tool.
	 */
	int volumeMode;
	/**
	 * When non-null, ledSurface is added to it while the panel opens and removed when a blocking
	 * collapse finishes in hideBar.
	 */
	ViewGroup overlayContainer;
	/**
	 * Surface whose holder is handed to CameraHelper.setTorch; it is only attached to a parent
	 * while the panel is open.
	 */
	private SurfaceView ledSurface;
	Display display;
	/**
	 * Current x of the tracking window for left and right edges; -widthPixels while parked
	 * off-screen.
	 */
	private int panelX;
	private boolean isLandscape;
	/**
	 * Banner height subtracted from the dialog height for left and right edges in
	 * updateHorizontalLayout.
	 */
	private int adHeight;
	View functionView;
	/**
	 * Layout of the bar window; its x (top/bottom edges) or y (left/right edges) is saved to
	 * AppSettings when the bar is dropped after a drag.
	 */
	private WindowManager.LayoutParams barParams;
	private CloseDragHandle closeHandle;
	/**
	 * Width of the strip on each side of the screen where a vertical drag may not start.
	 */
	private int edgeIgnore;
	private int statusBarHeight;
	private SSPView adView;
	ViewPager pager;
	private AppChangeObserver settingsObserver;
	/**
	 * True from the moment an opening fling reaches full size, or a collapse begins, until hideBar
	 * finishes closing; touch handlers use it to tell drags from the bar apart from drags from the
	 * open panel, and setBlockingMode shows blockerView alongside it.
	 */
	private boolean blocking;
	/**
	 * True while the panel windows are focusable and visible; moveVerticalTo and moveHorizontalTo
	 * only position the windows while it is set, otherwise they park them off-screen.
	 */
	private boolean expanded;
	private WindowManager.LayoutParams trackingParams;
	/**
	 * Added to the edge-relative touch coordinate to get the panel offset, so the panel keeps its
	 * distance from the finger for the whole drag.
	 */
	private int verticalDragOffset;
	private int expandedHeight;
	private int expandedWidth;
	private int horizontalDragOffset;
	/**
	 * Distance along the edge between the finger and the bar window origin at ACTION_DOWN, used to
	 * place the bar when it is dropped.
	 */
	private int dragOffset;
	/**
	 * Set while a fling or the auto-open loop is posting frames; each frame loop stops as soon as
	 * it sees it cleared.
	 */
	boolean animating;
	/**
	 * True between a drag start and releaseVelocityTracker; MOVE and UP events are ignored while
	 * it is false.
	 */
	private boolean dragging;
	/**
	 * Uptime for the next frame message, advanced by 16 ms per frame so frames stay on a fixed
	 * schedule even if one runs late.
	 */
	private long nextFrameTime;
	/**
	 * Current y of the tracking window for top and bottom edges; -heightPixels while parked.
	 */
	private int trackingY;
	private VelocityTracker velocityTracker;
	private long lastFrameTime;
	private float acceleration;
	/**
	 * True while the auto-open started by a drag from the bar is still running; finger moves are
	 * ignored until they pass the open limit.
	 */
	private boolean settling;
	WindowManager windowManager;
	View blockerView;
	public BarStyle style;
	/**
	 * Expected to be "top", "bottom", "left" or "right"; getGravity throws on anything else.
	 */
	String edge;
	/**
	 * Panel offset in pixels from the edge, as a float so sub-pixel motion accumulates across
	 * frames.
	 */
	float verticalPos;
	float horizontalPos;
	/**
	 * Signed speed in pixels per second along the slide axis; positive means opening.
	 */
	float velocity;
	public ToolAdapter toolAdapter;
	/**
	 * When set, the bar window is full size from the start and requestUiShown leaves it alone.
	 */
	boolean gripEnabled;
	boolean uiShown;
	private float selfExpandVelocity;
	private float selfCollapseVelocity;
	private float flingExpandMinVelocity;
	private float flingCollapseMinVelocity;
	private float collapseMinDisplayFraction;
	SecondHomeUIView barView = null;
	BarHandler handler = new BarHandler(this);
	private View expandedView = null;
	/**
	 * Display metrics with systemUiInset already subtracted from the long dimension, so every size
	 * and threshold here uses the reduced value.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	private int deviceType = 0;
	private int systemUiInset = 0;
	/**
	 * One-shot task and timer created by startHideTimer; a non-null hideTimer means a timer was
	 * started and keeps startHideTimer from starting another.
	 */
	RefreshTask hideTask = null;
	Timer hideTimer = null;
	private BroadcastReceiver commandReceiver = new AllocFinishReceiver(this);
	private BroadcastReceiver systemReceiver = new LauncherEventReceiver(this);
	AdapterView.OnItemLongClickListener appLongClickListener = new AppLongClickListener(this);
	AdapterView.OnItemClickListener appClickListener = new AppClickListener(this);
	private TrackingView trackingView = null;
	private BroadcastReceiver mediaReceiver = new AppInfoReceiver(this);
	/**
	 * Scratch array for getLocationOnScreen, reused to avoid allocating on every touch.
	 */
	int[] locationOnScreen = new int[2];
	/**
	 * Scratch array for getLocationInWindow, reused by both move methods.
	 */
	private int[] windowLocation = new int[2];
	protected boolean suppressed = false;
	AdapterView.OnItemLongClickListener toolLongClickListener = new FlashlightLongClickListener(this);
	AdapterView.OnItemClickListener toolClickListener = new ToolClickListener(this);
	private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);
	private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
	Context context;

	/**
	 * Only stores the context; nothing is built or registered until attachToWindow runs.
	 */
	public SecondHomeOverlay(Context context) {
		this.context = context;
	}

	/**
	 * Collapses at the normal self-collapse speed by passing a scale of 1.0.
	 */
	protected void collapseAnimated(boolean removeTracker) {
		collapseWithSpeed(removeTracker, 1.0f);
	}

	/**
	 * Does nothing unless the panel is expanded. It starts from the current animated position, or
	 * from fully open when no animation is running, enters blocking mode and forces a fling back
	 * toward the edge.
	 */
	private void collapseWithSpeed(boolean removeTracker, float scale) {
		if (!expanded) {
			return;
		}
		if ("top".equals(edge) || "bottom".equals(edge)) {
			// With heightPixels 1920 and no animation running the start position is 1919, one
			// pixel short of the fully open threshold in stepVerticalAnimation.
			int pos = animating ? (int) verticalPos : metrics.heightPixels - 1;
			// Blocking must be set before the fling so startVerticalFling takes its blocking
			// branch; with ignoreConditions true that branch always picks the collapse
			// acceleration.
			setBlockingMode(true);
			beginVerticalDrag(pos, false);
			// The negated velocity points toward the edge; scale lets callers slow or speed up the
			// close.
			startVerticalFling(pos, -selfCollapseVelocity * scale, true);
			return;
		}
		if ("left".equals(edge) || "right".equals(edge)) {
			int pos = animating ? (int) horizontalPos : metrics.widthPixels - 1;
			setBlockingMode(true);
			beginHorizontalDrag(pos, false);
			startHorizontalFling(pos, -selfCollapseVelocity * scale, true);
		}
	}

	/**
	 * Each setup step feeds the next: edge and the inset must be known before buildBarView chooses
	 * layouts and trims metrics, and display and style must exist because buildBarView reads both.
	 * adView is only assigned inside buildBarView, so the banner height can only be read after it.
	 */
	public void attachToWindow() {
		ledSurface = new SurfaceView(context);
		edge = AppSettings.getMenuIndicatorPosition(context);
		gripEnabled = AppSettings.isGripEnabled(context);
		loadSystemUiInset();
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		style = createStyle();
		View view = buildBarView();
		// The Mobile Ads banner reports its own pixel height; the other ad view uses a fixed
		// dimension resource.
		if (adView.isAdmob()) {
			adHeight = AdSize.BANNER.getHeightInPixels(context);
		} else {
			adHeight = context.getResources().getDimensionPixelSize(R.dimen.ad_height);
		}
		statusBarHeight = getStatusBarHeight();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The transparency setting is treated as a percentage and later divided by 100.
		int alpha = AppSettings.getMenuIndicatorTransparency(view.getContext());
		int height;
		int width;
		// A menu indicator height setting of 1 selects the small dimension set; any other value
		// selects the normal one.
		int barsize;
		//サイズ
		if (AppSettings.getMenuIndicatorHeight(context) == 1) {
			barsize = R.dimen.ui_view_size_small;
		} else {
			barsize = R.dimen.ui_view_size;
		}
		int indicator =
				context.getResources().getDimensionPixelSize(barsize);

		// For top and bottom edges the indicator size becomes the width and the UI height the
		// height; for side edges it is the reverse. Without the grip option the long side is 0, so
		// the bar window takes no space until setUiShown enlarges it.
		if ("top".equals(edge) || "bottom".equals(edge)) {
			height = gripEnabled ? getUiHeight() : 0;
			width  = indicator;
		} else {
			height = indicator;
			width  = gripEnabled ? getUiWidth() : 0;
		}
		//メニュー表示用ViewをOverray(特殊)します
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				width,
				height,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
				PixelFormat.TRANSLUCENT);
		// getGravity also validates edge, throwing before the window is added if it is unknown.
		params.gravity = getGravity();
		// The saved position lies along the edge: x for top and bottom, with a default of a
		// quarter of the screen width (270 on a 1080-pixel screen); y for the sides.
		if ("top".equals(edge) || "bottom".equals(edge)) {
			int defaultX = metrics.widthPixels / 4;
			params.x = AppSettings.getPosition(context, edge, defaultX);
		} else {
			// Default y for side bars is a quarter of the screen height minus half of the bar
			// view's current height.
			int defaultY = metrics.heightPixels / 4 - barView.getHeight() / 2;
			params.y = AppSettings.getPosition(context, edge, defaultY);
		}
		params.setTitle("2ndHome");
		params.packageName = context.getPackageName();
		// A stored transparency of 60 gives a window alpha of 0.6.
		params.alpha = alpha / 100.0f;
		windowManager.addView(view, params);
		// Kept so setUiShown and bar drops can update the same window with updateViewLayout.
		barParams = params;
		// Fills time, date and battery right away instead of leaving the header empty until the
		// next update.
		updateHeader();
		AdRateManager.fetchRatesIfStale(context);
	}

	// inset reserved for the system UI on specific device types
	private void loadSystemUiInset() {
		// Maps known device flag values to a fixed inset and leaves 0 for every other value;
		// buildBarView and updateOrientation subtract the inset from the long screen dimension.
		deviceType = AppSettings.getDeviceFlags();
		switch (deviceType) {
		case 4097:
			systemUiInset = 78;
			break;
		case 4098:
			systemUiInset = 60;
			break;
		case 4100:
			systemUiInset = 60;
			break;
		case 4104:
			systemUiInset = 90;
			break;
		default:
			systemUiInset = 0;
			break;
		}
	}

	/**
	 * Size of the bar's long side for left and right edges, and also the unit for the inner
	 * trigger zone of vertical drags.
	 */
	private int getUiWidth()
	{
		Resources r = context.getResources();
		int size;
		if (AppSettings.getMenuIndicatorHeight(context) == 1)
			size = r.getDimensionPixelSize(R.dimen.second_home_ui_width_small);
		else
			size = r.getDimensionPixelSize(R.dimen.second_home_ui_width);
		return size;
	}

	/**
	 * Size of the bar's long side for top and bottom edges, and also the unit for the inner
	 * trigger zone of horizontal drags.
	 */
	private int getUiHeight()
	{
		Resources r = context.getResources();
		int size;
		if (AppSettings.getMenuIndicatorHeight(context) == 1)
			size = r.getDimensionPixelSize(R.dimen.second_home_ui_height_small);
		else
			size = r.getDimensionPixelSize(R.dimen.second_home_ui_height);
		return size;
	}

	/**
	 * Taken from this app's own dimension resource, not measured from the running system.
	 */
	private int getStatusBarHeight()
	{
		Resources r = context.getResources();
		return r.getDimensionPixelSize(R.dimen.status_bar_height);
	}

	/**
	 * Left-edge bars share top-left gravity with top-edge bars; a null edge fails with a
	 * NullPointerException before any comparison.
	 */
	private int getGravity() {
		if (edge.equals("top")) {
			return Gravity.TOP | Gravity.LEFT;
		}
		if (edge.equals("bottom")) {
			return Gravity.BOTTOM | Gravity.LEFT;
		}
		if (edge.equals("left")) {
			return Gravity.TOP | Gravity.LEFT;
		}
		if (edge.equals("right")) {
			return Gravity.TOP | Gravity.RIGHT;
		}
		throw new RuntimeException("invalid gravity");
	}

	/**
	 * Seeds toggle states, prepares metrics and dimensions, inflates the panel and pager, creates
	 * the bar view, dialog and per-edge tracking view, applies the style, picks the ad view and
	 * registers five receivers and a content observer. Every registration made here is undone in
	 * destroy, so the two must stay in step.
	 */
	private View buildBarView() {
		Context context = this.context;

		// Only turns the flags on; a radio that is off leaves the field at its prior value.
		if (SystemSettings.getBluetoothState() == BluetoothAdapter.STATE_ON) {
			bluetoothOn = true;
		}
		if (SystemSettings.getWifiState(this.context) == WifiManager.WIFI_STATE_ENABLED) {
			wifiOn = true;
		}
		rotationOn = SystemSettings.getAutoRotate(this.context) == 1;
		volumeMode = SystemSettings.getRingerMode(this.context);

		// Reads fresh metrics and removes the inset, so everything below works with the reduced
		// height.
		display.getMetrics(metrics);
		metrics.heightPixels = metrics.heightPixels - systemUiInset;

		// Must run before any drag or fling, which read these thresholds and accelerations.
		loadDimensions();
		View view = View.inflate(context, R.layout.overlay_expanded, null);
		pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(new LauncherPagerAdapter(this));
		pager.setOnPageChangeListener(new PageChangeListener(this));
		SecondHomeUIView barLayout = new SecondHomeUIView(this.context);
		barLayout.home = this;
		barView = barLayout;
		registerUiVisibilityListener();

		expandedDialog = new KeyDispatchDialog(this, this.context);
		expandedView = view;

		// The tracking layout depends on the edge; an unrecognised edge leaves trackingView null.
		if ("top".equals(edge)) {
			trackingView = (TrackingView) View.inflate(context, R.layout.status_bar_tracking_top, null);
		} else if ("bottom".equals(edge)) {
			trackingView = (TrackingView) View.inflate(context, R.layout.status_bar_tracking_bottom, null);
		} else if ("left".equals(edge)) {
			trackingView = (TrackingView) View.inflate(context, R.layout.status_bar_tracking_left, null);
		} else if ("right".equals(edge)) {
			trackingView = (TrackingView) View.inflate(context, R.layout.status_bar_tracking_right, null);
		}

		updateEdgeBackground();
		trackingView.home = this;

		// The close handle's size sets the open limits and the dialog size, so it must be found
		// before any layout or motion code runs.
		closeHandle = (CloseDragHandle) trackingView.findViewById(R.id.close);
		closeHandle.home = this;

		ImageView handle = (ImageView) trackingView.findViewById(R.id.bar);
		ImageView handleBackground = (ImageView) trackingView.findViewById(R.id.bar_background);

		expandedView.setBackgroundColor(style.backgroundColor);

		View header = expandedView.findViewById(R.id.header_frame);
		ImageView header_l = (ImageView) expandedView.findViewById(R.id.headder_lcouner);
		ImageView header_r = (ImageView) expandedView.findViewById(R.id.headder_rcouner);
		header.setBackgroundResource(style.headerFrame);
		header_l.setImageResource(style.headerCornerLeft);
		header_r.setImageResource(style.headerCornerRight);

		// Top and bottom edges use the vertical bar image, sides the horizontal one.
		if ("top".equals(edge) || "bottom".equals(edge)) {
			handle.setImageResource(style.barY);
		} else {
			handle.setImageResource(style.barX);
		}

		handleBackground.setImageResource(style.headerFrame);

		// For side edges the banner lives in the tracking view and the panel's own ad slot is
		// hidden; for top and bottom the panel's slot is used.
		if ("left".equals(edge) || "right".equals(edge)) {
			adView = (SSPView) trackingView.findViewById(R.id.trackingAd);
			view.findViewById(R.id.expandedAd).setVisibility(View.GONE);
		} else {
			adView = (SSPView) view.findViewById(R.id.expandedAd);
		}
		if (adView != null) {
			adView.setAdEnable(true);
			adView.setOnAdClickListener(new ActionListener(this));
		}

		// One receiver handles configuration, screen and system dialog events together with
		// several app-defined actions.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction("ACTION_APP_INFO_CHANGED");
		intentFilter.addAction("jp.co.jalbevex.secondhome.ACTION_ACTIVITY_VISIBLE_CHANGED");
		intentFilter.addAction("jp.cp.jalbevex.secondhome.ACTION_BATTERY_CHANGED");
		intentFilter.addAction("jp.cp.jalbevex.secondhome.ACTION_LED_REQUEST");
		context.registerReceiver(systemReceiver, intentFilter);

		// broadcast when sdcard was scanned or unmounted
		intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media scanner and eject broadcasts carry a file URI, so without this scheme the filter
		// would not match them.
		intentFilter.addDataScheme("file");
		context.registerReceiver(mediaReceiver, intentFilter);

		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// This literal is the network state change action, so wifiReceiver hears connection
		// changes as well as radio on/off changes.
		filter.addAction("android.net.wifi.STATE_CHANGE");
		context.registerReceiver(wifiReceiver, filter);

		intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		context.registerReceiver(bluetoothReceiver, intentFilter);

		IntentFilter commands = new IntentFilter();
		commands.addAction("jp.co.jalbevex.secondhome.ACTION_CANCEL_ALL_ALLOC");
		commands.addAction("jp.co.jalbevex.secondhome.ACTION_FINISH_ALL_ALLOC");
		context.registerReceiver(commandReceiver, commands);
		// The observer watches every system setting, descendants included; new Handler() binds to
		// the calling thread's Looper, so this must run on a thread that has one.
		this.settingsObserver = new AppChangeObserver(this, new Handler());
		this.context.getContentResolver()
			.registerContentObserver(
				Settings.System.CONTENT_URI, true, this.settingsObserver);
		return barLayout;
	}

	/**
	 * Returns early until buildBarView has created expandedView. The time is 24-hour with zero
	 * padding, and the date follows the language resource: on Tuesday 5 March it reads "03月05日(火)"
	 * for "jp" and "Mar 05(Tue)" otherwise.
	 */
	final void updateHeader() {
		if (this.expandedView == null) {
			return;
		}

		TextView tv = (TextView) this.expandedView.findViewById(R.id.header_time);
		Calendar cal = Calendar.getInstance();

		int hour   = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);

		tv.setText(String.format("%02d:%02d", hour, minute));

		tv = (TextView) this.expandedView.findViewById(R.id.header_date);
		String header = "";

		if (context.getString(R.string.language).equals("jp")) {
			String weekday = japaneseWeekdays[cal.get(Calendar.DAY_OF_WEEK) - 1];
			header = String.format("%02d月%02d日(%s)", 1 + cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), weekday);
		} else {
			String weekday = englishWeekdays[cal.get(Calendar.DAY_OF_WEEK) - 1];
			header = String.format("%s %02d(%s)", monthNames[cal.get(Calendar.MONTH)], cal.get(Calendar.DAY_OF_MONTH), weekday);
		}

		tv.setText(header);

		tv = (TextView) this.expandedView.findViewById(R.id.headder_batterylevel);

		tv.setText(String.valueOf(this.batteryLevel) + "%");
		ImageView iv = (ImageView) this.expandedView.findViewById(R.id.header_battery);
		int batteryIcon = R.drawable.battery_4;

		// Thresholds step the icon down: 85 keeps battery_4, 70 gives battery_3, 45 gives
		// battery_2, 20 gives battery_1, and anything under 15 gives battery_0.
		if (this.batteryLevel < 15)
			batteryIcon = R.drawable.battery_0;
		else if (this.batteryLevel < 30)
			batteryIcon = R.drawable.battery_1;
		else if (this.batteryLevel < 60)
			batteryIcon = R.drawable.battery_2;
		else if (this.batteryLevel < 80) {
			batteryIcon = R.drawable.battery_3;
		}

		iv.setImageResource(batteryIcon);
		iv = (ImageView) this.expandedView.findViewById(R.id.header_page);
		// Shows the second page marker only when the pager exists and is past its first item.
		iv.setImageResource((this.pager == null) || (this.pager.getCurrentItem() <= 0) ? R.drawable.header_page1 : R.drawable.header_page2);
		// Lets the tool grid rebuild its items, which re-reads states through createItem.
		if (toolAdapter != null) {
			toolAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * getDimension returns values already scaled to pixels; getFraction with base 1 and pbase 1
	 * returns the plain fraction for both plain and parent-relative forms.
	 */
	private void loadDimensions() {
		final Resources r = context.getResources();
		this.edgeIgnore               = r.getDimensionPixelSize(R.dimen.status_bar_edge_ignore);
		this.selfExpandVelocity       = r.getDimension(R.dimen.self_expand_velocity);
		this.selfCollapseVelocity     = r.getDimension(R.dimen.self_collapse_velocity);
		this.flingExpandMinVelocity   = r.getDimension(R.dimen.fling_expand_min_velocity);
		this.flingCollapseMinVelocity = r.getDimension(R.dimen.fling_collapse_min_velocity);
		this.collapseMinDisplayFraction = r.getFraction(R.dimen.collapse_min_display_fraction, 1, 1);
		this.expandMinDisplayFraction   = r.getFraction(R.dimen.expand_min_display_fraction, 1, 1);
		this.expandAccel         = r.getDimension(R.dimen.expand_accel);
		this.collapseAccel       = r.getDimension(R.dimen.collapse_accel);
		this.flingGestureMaxXVelocity = r.getDimension(R.dimen.fling_gesture_max_x_velocity);
	}

	//ステータスバーのタッチ判定用Viewを追加
	public void addTrackingView() {
		// Top and bottom panels take their height from the saved expanded height setting, given
		// the full height as its default; side panels always use the full height, and the width is
		// always the full width.
		final int height;
		if ("top".equals(edge) || "bottom".equals(edge)) {
			height = AppSettings.getExpandedHeight(context, metrics.heightPixels);
		} else {
			height = metrics.heightPixels;
		}
		final int width = metrics.widthPixels;
		this.expandedHeight = height;
		this.expandedWidth = width;

		// Not touch modal, so touches outside the window reach other apps; the layout flags let
		// the window sit partly or wholly outside the screen, which is how it is hidden.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				width,
				height,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_DITHER,
				PixelFormat.TRANSLUCENT);
		params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		// The starting offset comes from trackingY or panelX; showExpanded later moves the window
		// to its parked position through updateOrientation.
		if ("top".equals(edge)) {
			params.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
			params.y = this.trackingY;
		} else if ("bottom".equals(edge)) {
			params.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
			params.y = this.trackingY;
		} else if ("left".equals(edge)) {
			params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			params.x = this.panelX;
		} else if ("right".equals(edge)) {
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			params.x = this.panelX;
		}
		params.setTitle("TrackingView");
		// Kept before addView because the expand, hide and move methods all update the window
		// through this object.
		trackingParams = params;
		windowManager.addView(trackingView, params);
	}

	/**
	 * Collapses at the default speed.
	 */
	protected void collapse() {
		collapseAnimated(false);
	}

	/**
	 * Returns quietly until showExpanded has set expandedParams. While collapsed the new size is
	 * applied by parking both windows off-screen; while open it goes straight to the dialog.
	 */
	private void updateExpandedSize() {
		if (this.expandedDialog == null)
			return;
		if (this.expandedParams == null)
			return;
		if (this.metrics == null) {
			return;
		}
		expandedParams.width = this.expandedWidth;
		expandedParams.height = computeExpandedHeight(expandedHeight);
		if (!expanded) {
			resetVerticalPosition();
		} else {
			expandedDialog.getWindow().setAttributes(expandedParams);
		}
	}

	/**
	 * Leaves room for the status bar and the close handle: 1800 - 72 - 48 = 1680 pixels.
	 */
	private int computeExpandedHeight(int height) {
		return height - statusBarHeight - closeHandle.getHeight();
	}

	/**
	 * Always returns false, so callers never treat the event as consumed here.
	 */
	public boolean handleTouch(MotionEvent event)
	{
		int action = event.getAction();
		if ("top".equals(edge)) {
			handleVerticalTouch(event, action, false);
		} else if ("bottom".equals(edge)) {
			handleVerticalTouch(event, action, true);
		} else if ("left".equals(edge)) {
			handleHorizontalTouch(event, action, false);
		} else if ("right".equals(edge)) {
			handleHorizontalTouch(event, action, true);
		}
		return false;
	}

	/**
	 * Horizontal twin of handleVerticalTouch. On the right edge rawX is flipped so it counts from
	 * the right, letting one path serve both sides with positive offsets pointing into the screen.
	 */
	private void handleHorizontalTouch(MotionEvent event, int action, boolean isRight) {
		int handleBarWidth   = barView.getWidth();
		int edgeTriggerBoundary  = (2 * handleBarWidth);
		int innerTriggerBoundary = getUiHeight() * 2;
		// The tracking window moves during the drag, so view-relative coordinates would shift
		// under the finger; screen coordinates stay fixed.
		int rawX             = (int) event.getRawX(); // must use raw values!
		if (isRight) {
			rawX = metrics.widthPixels - rawX;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			if (!this.blocking) {
				// Makes the panel offset equal the bar width at the touch point, so the panel
				// starts right at the bar.
				this.horizontalDragOffset = (handleBarWidth - rawX);
				this.dragOffset = ((int) event.getRawY() - this.barParams.y);
			} else {
				// When open, the offset is measured from the tracking view's far edge, so grabbing
				// the panel's end does not make it jump.
				trackingView.getLocationOnScreen(locationOnScreen);
				int leftx = isRight ? metrics.widthPixels - this.expandedWidth : 0;
				this.horizontalDragOffset = (this.locationOnScreen[0] - leftx + this.trackingView.getWidth() - rawX);
				this.dragOffset = 0;
			}

			// Collapsed: only touches within two bar widths of the edge start a drag, e.g. bar
			// width 30 and rawX 40 passes since 40 < 60. Open: only touches within twice the UI
			// height of the panel's far end do.
			if (((!this.blocking) && (rawX < edgeTriggerBoundary)) || ((this.blocking) && (rawX > this.expandedWidth - innerTriggerBoundary)))
			{
				// A drag from the bar passes expand = true, which starts the auto-open; a drag
				// from the open panel only follows the finger.
				beginHorizontalDrag(rawX, !this.blocking);
				trackVelocity(event);
			}
		} else if (this.dragging) {
			trackVelocity(event);
			int openLimit = this.closeHandle.getWidth() + handleBarWidth;
			if (action == MotionEvent.ACTION_MOVE) {
				// During the auto-open the finger is ignored until it passes the open limit, after
				// which it takes over and settling ends.
				if ((!this.settling) || (rawX >= openLimit)) {
					this.settling = false;
					moveHorizontalTo(this.horizontalDragOffset + rawX);
				}
			} else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
				// Releasing near the edge while collapsed is a bar drop: the bar moves to the
				// finger along the edge and its position is saved.
				if (!this.blocking && rawX < this.closeHandle.getWidth() + edgeTriggerBoundary) {
					//Barをドロップしたとき
					barParams.y = (int) (event.getRawY() - dragOffset);
					windowManager.updateViewLayout(barView, barParams);
					//現在の位置を記憶しておく。
					AppSettings.setPosition(context, edge, barParams.y);
				}
				VelocityTracker tracker = this.velocityTracker;
				// Velocity in pixels per second.
				tracker.computeCurrentVelocity(1000);
				float xVelocity = tracker.getXVelocity();
				boolean xflag = xVelocity < 0.0F;

				float yVelocity = tracker.getYVelocity();
				if (yVelocity < 0.0F) {
					yVelocity = -yVelocity;
				}

				// The cross-axis speed is capped at flingGestureMaxXVelocity and combined with the
				// main-axis speed; the sign comes from the main axis only. With vx -800, vy 300
				// and a cap of 200 the magnitude is about 824.6, negative, and the right-edge flip
				// below makes it +824.6, an opening fling.
				float pv = (float) Math.hypot(xVelocity, yVelocity > this.flingGestureMaxXVelocity ? this.flingGestureMaxXVelocity : yVelocity);
				if (xflag) {
					pv = -pv;
				}

				if (isRight) {
					pv = -pv;
				}
				// Hands off to the fling, which picks open or close and releases the tracker.
				startHorizontalFling(this.horizontalDragOffset + rawX, pv, false);
			}
		}
	}

	/**
	 * Vertical twin of handleHorizontalTouch. On the bottom edge rawY is flipped so it counts from
	 * the bottom, and the same arithmetic serves both edges.
	 */
	private void handleVerticalTouch(MotionEvent event, int action, boolean isBottom) {
		int handleBarHeight   = barView.getHeight();
		int edgeTriggerBoundary  = (2 * handleBarHeight);
		int innerTriggerBoundary = getUiWidth() * 2;
		int rawY             = (int) event.getRawY(); // must use raw values!
		if (isBottom) {
			rawY = metrics.heightPixels - rawY;
		}

		if (action == MotionEvent.ACTION_DOWN) {
			if (!this.blocking) {
				// Sets the starting panel offset to the status bar height plus the bar height, the
				// point where the panel first shows.
				this.verticalDragOffset = (statusBarHeight + handleBarHeight - rawY);
				this.dragOffset = ((int) event.getRawX() - this.barParams.x);
			} else {
				trackingView.getLocationOnScreen(locationOnScreen);
				// topy is where the tracking window's fully open top would be, so the offset keeps
				// the panel's current far end under the finger.
				int topy = isBottom ? metrics.heightPixels - this.expandedHeight : 0;
				this.verticalDragOffset = (this.locationOnScreen[1] - topy + this.trackingView.getHeight() - rawY);
				this.dragOffset = 0;
			}

			// A drag starts only near the edge when collapsed (within twice the bar height), or
			// near the panel's far end when open (within twice the UI width of expandedHeight, less
			// the status bar on the bottom edge, where the tracking window is that much shorter).
			// Touches within edgeIgnore of either screen side are dropped.
			if (((!this.blocking) && (rawY < edgeTriggerBoundary)) || ((this.blocking) && (rawY > this.expandedHeight - (isBottom ? statusBarHeight : 0) - innerTriggerBoundary)))
			{
				int pixelX = (int) event.getRawX();
				int edgeIgnore = this.edgeIgnore;
				if ((pixelX >= edgeIgnore) && (pixelX < metrics.widthPixels - edgeIgnore)) {
					beginVerticalDrag(rawY, !this.blocking);
					trackVelocity(event);
				}
			}
		}
		else if (this.dragging) {
			trackVelocity(event);
			// The open limit adds the status bar, matching the limit stepVerticalExpand drives the
			// auto-open to.
			int openLimit = this.closeHandle.getHeight() + handleBarHeight + this.statusBarHeight;
			if (action == MotionEvent.ACTION_MOVE) {
				if ((!this.settling) || (rawY >= openLimit)) {
					this.settling = false;
					moveVerticalTo(this.verticalDragOffset + rawY);
				}
			} else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
				// Releasing near the edge while collapsed moves the bar along the edge to the
				// finger and saves its x.
				if (!this.blocking && rawY < this.closeHandle.getHeight() + edgeTriggerBoundary) {
					//Barをドロップしたとき
					barParams.x = (int) (event.getRawX() - dragOffset);
					windowManager.updateViewLayout(barView, barParams);
					//現在の位置を記憶しておく。
					AppSettings.setPosition(context, edge, barParams.x);
				}
				VelocityTracker tracker = this.velocityTracker;
				tracker.computeCurrentVelocity(1000);

				float yVelocity = tracker.getYVelocity();
				boolean yflag = yVelocity < 0.0F;

				float xVelocity = tracker.getXVelocity();
				if (xVelocity < 0.0F) {
					xVelocity = -xVelocity;
				}

				// The horizontal component is capped and combined with the vertical speed, whose
				// sign decides the direction; the bottom edge negates it so positive still means
				// opening.
				float pv = (float) Math.hypot(yVelocity, xVelocity > this.flingGestureMaxXVelocity ? this.flingGestureMaxXVelocity : xVelocity);
				if (yflag) {
					pv = -pv;
				}

				if (isBottom) {
					pv = -pv;
				}
				startVerticalFling(this.verticalDragOffset + rawY, pv, false);
			}
		}
	}

	/**
	 * Records position and velocity, then picks the acceleration. When blocking it keeps opening
	 * only for a fast outward fling, or for a panel past (1 - collapseMinDisplayFraction) of the
	 * width that is not flung back faster than flingExpandMinVelocity. When not blocking it opens
	 * on a fast outward fling or past (1 - expandMinDisplayFraction) unless flung back fast.
	 * ignoreConditions forces collapse when blocking and expand otherwise. A velocity opposing the
	 * chosen direction is zeroed so motion never starts backwards.
	 */
	private void startHorizontalFling(int panelOffset, float velocity, boolean ignoreConditions) {
		this.settling = false;
		this.horizontalPos = panelOffset;
		this.velocity = velocity;
		if (this.blocking) {
			if (!ignoreConditions
					&& ((velocity > this.flingCollapseMinVelocity)
					|| ((panelOffset > this.metrics.widthPixels * (1.0F - this.collapseMinDisplayFraction)) && (velocity > -this.flingExpandMinVelocity))))
			{
				this.acceleration = this.expandAccel;
				if (velocity < 0.0F)
					this.velocity = 0.0F;
			}
			else {
				this.acceleration = -this.collapseAccel;
				if (velocity > 0.0F)
					this.velocity = 0.0F;
			}
		} else if (!ignoreConditions && !(velocity > this.flingExpandMinVelocity)
				&& (!(panelOffset > this.metrics.widthPixels * (1.0F - this.expandMinDisplayFraction)) || !(velocity > -this.flingCollapseMinVelocity))) {
			this.acceleration = -this.collapseAccel;
			if (velocity > 0.0F)
				this.velocity = 0.0F;
		}
		else {
			this.acceleration = this.expandAccel;
			if (velocity < 0.0F) {
				this.velocity = 0.0F;
			}
		}

		// The first frame is one 16 ms step away; pending frames are cleared first so two loops
		// never run at once.
		this.lastFrameTime = SystemClock.uptimeMillis();
		this.nextFrameTime = (this.lastFrameTime + 16L);
		this.animating = true;
		handler.removeMessages(201);
		handler.removeMessages(202);
		handler.sendMessageAtTime(handler.obtainMessage(201), this.nextFrameTime);
		// Recycles the tracker obtained by the drag start, so every caller must begin a drag
		// first.
		releaseVelocityTracker();
	}

	// feeds the tracker with screen coordinates
	private void trackVelocity(MotionEvent event)
	{
		// Moves the event to screen coordinates for the tracker, then restores it so other
		// handlers still see the original view-relative values.
		float dx = event.getRawX() - event.getX();
		float dy = event.getRawY() - event.getY();

		event.offsetLocation(dx, dy);

		this.velocityTracker.addMovement(event);

		event.offsetLocation(-dx, -dy);
	}

	/**
	 * Same decision logic as startHorizontalFling, applied to heights and the 100/101 messages.
	 * Example while blocking, with height 1920 and a collapse fraction of 0.3: the threshold is
	 * 1344, so a panel at 1500 released at -100 px/s with a flingExpandMinVelocity of 500 keeps
	 * opening, and its negative velocity is zeroed.
	 */
	private void startVerticalFling(int panelOffset, float velocity, boolean ignoreConditions)
	{
		this.settling = false;
		this.verticalPos = panelOffset;
		this.velocity = velocity;
		if (this.blocking) {
			if (!ignoreConditions
					&& ((velocity > this.flingCollapseMinVelocity)
					|| ((panelOffset > this.metrics.heightPixels * (1.0F - this.collapseMinDisplayFraction)) && (velocity > -this.flingExpandMinVelocity))))
			{
				this.acceleration = this.expandAccel;
				if (velocity < 0.0F)
					this.velocity = 0.0F;
			}
			else {
				this.acceleration = -this.collapseAccel;
				if (velocity > 0.0F)
					this.velocity = 0.0F;
			}
		} else if (!ignoreConditions && !(velocity > this.flingExpandMinVelocity)
				&& (!(panelOffset > this.metrics.heightPixels * (1.0F - this.expandMinDisplayFraction)) || !(velocity > -this.flingCollapseMinVelocity))) {
			this.acceleration = -this.collapseAccel;
			if (velocity > 0.0F)
				this.velocity = 0.0F;
		}
		else {
			this.acceleration = this.expandAccel;
			if (velocity < 0.0F) {
				this.velocity = 0.0F;
			}
		}

		this.lastFrameTime = SystemClock.uptimeMillis();
		this.nextFrameTime = (this.lastFrameTime + 16L);
		this.animating = true;
		handler.removeMessages(100);
		handler.removeMessages(101);
		handler.sendMessageAtTime(handler.obtainMessage(100), this.nextFrameTime);
		releaseVelocityTracker();
	}

	/**
	 * One step of the auto-open that follows a drag from the bar. It runs only while settling,
	 * animating and short of the open limit (close handle width plus bar width), stops exactly at
	 * the limit, and otherwise reposts message 202; it ends quietly once a finger move clears
	 * settling.
	 */
	public void stepHorizontalExpand() {
		int openLimit = this.closeHandle.getWidth() + barView.getWidth();
		if ((this.settling) && (this.animating) && (this.horizontalPos < openLimit))
		{
			advanceHorizontalMotion();
			if (this.horizontalPos >= openLimit) {
				this.horizontalPos = openLimit;
				moveHorizontalTo((int) this.horizontalPos);
			} else {
				moveHorizontalTo((int) this.horizontalPos);
				this.nextFrameTime += 16L;
				handler.sendMessageAtTime(handler.obtainMessage(202), this.nextFrameTime);
			}
		}
	}

	/**
	 * Constant-acceleration step over the elapsed time in seconds: from 100 px at 1000 px/s with
	 * 2000 px/s² over 0.016 s, the position becomes 116.256 and the velocity 1032.
	 */
	private void advanceHorizontalMotion() {
		long frameTime = SystemClock.uptimeMillis();
		float frames = (frameTime - this.lastFrameTime) / 1000.0F;
		float pos = this.horizontalPos;
		float velocity = this.velocity;
		float acceleration = this.acceleration;
		this.horizontalPos = pos + velocity * frames + 0.5F * acceleration * frames * frames;
		this.velocity = frames * acceleration + velocity;
		this.lastFrameTime = frameTime;
	}

	/**
	 * Vertical auto-open step; its limit also includes the status bar height, and it reposts
	 * message 101 until the limit is reached.
	 */
	public void stepVerticalExpand() {
		int openLimit = this.closeHandle.getHeight() + barView.getHeight() + this.statusBarHeight;
		if ((this.settling) && (this.animating) && (this.verticalPos < openLimit))
		{
			advanceVerticalMotion();
			if (this.verticalPos >= openLimit) {
				this.verticalPos = openLimit;
				moveVerticalTo((int) this.verticalPos);
			} else {
				moveVerticalTo((int) this.verticalPos);
				this.nextFrameTime += 16L;
				handler.sendMessageAtTime(handler.obtainMessage(101), this.nextFrameTime);
			}
		}
	}

	/**
	 * Clearing dragging makes further MOVE and UP events be ignored until a new ACTION_DOWN starts
	 * a drag.
	 */
	private void releaseVelocityTracker() {
		this.dragging = false;
		this.velocityTracker.recycle();
		this.velocityTracker = null;
	}

	/**
	 * Frame of the main horizontal fling. Reaching widthPixels - 1 pins the panel fully open and
	 * enters the open state; dropping under the bar width snaps it shut and hides the panel;
	 * otherwise it moves and reposts message 201. With width 1080, a position of 1079.5 finishes
	 * open.
	 */
	public void stepHorizontalAnimation()
	{
		if (this.animating) {
			advanceHorizontalMotion();
			if (this.horizontalPos >= this.metrics.widthPixels - 1) {
				this.animating = false;
				moveHorizontalTo(-10001);
				slideOutHorizontal();
			} else if (this.horizontalPos < barView.getWidth()) {
				this.animating = false;
				moveHorizontalTo(0);
				hideBar();
			} else {
				moveHorizontalTo((int) this.horizontalPos);
				this.nextFrameTime += 16L;
				handler.sendMessageAtTime(handler.obtainMessage(201), this.nextFrameTime);
			}
		}
	}

	/**
	 * Vertical frame with the same three outcomes, using heightPixels - 1 and the bar height as
	 * limits, and reposting message 100.
	 */
	protected void stepVerticalAnimation() {
		if (this.animating) {
			advanceVerticalMotion();
			if (this.verticalPos >= metrics.heightPixels - 1) {
				this.animating = false;
				moveVerticalTo(-10001);
				slideOutVertical();
			} else if (this.verticalPos < barView.getHeight()) {
				this.animating = false;
				moveVerticalTo(0);
				hideBar();
			} else {
				moveVerticalTo((int) this.verticalPos);
				this.nextFrameTime += 16L;
				handler.sendMessageAtTime(handler.obtainMessage(100), this.nextFrameTime);
			}
		}
	}

	/**
	 * Same constant-acceleration update as the horizontal step, applied to verticalPos.
	 */
	private void advanceVerticalMotion() {
		long frameTime = SystemClock.uptimeMillis();
		float frames = (frameTime - this.lastFrameTime) / 1000.0F;
		float pos = this.verticalPos;
		float velocity = this.velocity;
		float acceleration = this.acceleration;
		this.verticalPos = pos + velocity * frames + 0.5F * acceleration * frames * frames;
		this.velocity = frames * acceleration + velocity;
		this.lastFrameTime = frameTime;
	}

	/**
	 * Restores the grip background removed at drag start. If expanded, it returns both windows to
	 * non-focusable, hides the tracking and panel views, re-registers the UI listener and pauses
	 * the ad; leaving blocking mode also detaches the LED surface.
	 */
	@SuppressLint("NewApi")
	private void hideBar() {
		updateEdgeBackground();
		if (expanded) {
			expanded = false;
			expandedParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			expandedParams.flags &= ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

			expandedDialog.getWindow().setAttributes(expandedParams);

			trackingParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			trackingParams.flags &= ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			windowManager.updateViewLayout(trackingView, trackingParams);
			trackingView.setVisibility(View.GONE);
			expandedView.setVisibility(View.INVISIBLE);
			registerUiVisibilityListener();
			this.adView.pause();
			if (this.blocking) {
				setBlockingMode(false);
				if (this.ledSurface.getParent() != null && this.overlayContainer != null) {
					this.overlayContainer.removeView(this.ledSurface);
				}
			}
		}
	}

	/**
	 * The listener is only set on KitKat and later; older systems get none.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void registerUiVisibilityListener() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			barView.setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
		}
	}

	/**
	 * Restores the grip image for the current edge; the drag start sets the background to null.
	 */
	final void updateEdgeBackground() {
		if ("top".equals(edge)) {
			barView.setBackgroundResource(style.gripTop);
		} else if ("bottom".equals(edge)) {
			barView.setBackgroundResource(style.gripBottom);
		} else if ("left".equals(edge)) {
			barView.setBackgroundResource(style.gripLeft);
		} else if ("right".equals(edge)) {
			barView.setBackgroundResource(style.gripRight);
		}
	}

	/**
	 * Runs when a fling reaches full width: enters blocking mode and pins the panel fully open. If
	 * already blocking, it changes nothing.
	 */
	private void slideOutHorizontal() {
		if (!this.blocking) {
			setBlockingMode(true);
			expandHorizontal();
			moveHorizontalTo(-10001);
		}
	}

	/**
	 * Vertical counterpart: enters blocking mode, expands if needed and pins the panel fully open.
	 */
	private void slideOutVertical() {
		if (!this.blocking) {
			setBlockingMode(true);
			expandVertical();
			moveVerticalTo(-10001);
		}
	}

	/**
	 * Resizes the dialog, marks the drag active, hides the bar's background and obtains a tracker.
	 * With expand it starts the settling auto-open from the bar width at the minimum expand speed
	 * and shows the panel; otherwise it stops any running fling and puts the panel under the
	 * finger.
	 */
	private void beginHorizontalDrag(int rawX, boolean expand) {
		updateHorizontalLayout();
		this.dragging = true;
		barView.setBackgroundDrawable(null);
		this.velocityTracker = VelocityTracker.obtain();
		if (expand) {
			this.acceleration = this.expandAccel;
			this.velocity = this.flingExpandMinVelocity;
			this.horizontalPos = barView.getWidth();
			moveHorizontalTo((int) this.horizontalPos);
			this.animating = true;
			this.settling = true;
			handler.removeMessages(201);
			handler.removeMessages(202);
			long frameTime = SystemClock.uptimeMillis();
			this.lastFrameTime = frameTime;
			this.nextFrameTime = (frameTime + 16L);
			this.animating = true;
			handler.sendMessageAtTime(handler.obtainMessage(202), this.nextFrameTime);
			expandHorizontal();
			return;
		}
		if (this.animating) {
			animating = false;
			handler.removeMessages(201);
		}
		int x = this.horizontalDragOffset + rawX;
		moveHorizontalTo(x);
	}

	/**
	 * Runs once per opening; later calls return at once. expanded is set before the move so
	 * moveHorizontalTo places the windows instead of parking them. Unlike expandVertical it leaves
	 * the tracking window's focus flags unchanged.
	 */
	private void expandHorizontal() {
		if (expanded) {
			return;
		}
		pickAdUrl();
		expanded = true;
		pager.setCurrentItem(0, false);
		moveHorizontalTo(-10000);
		expandedParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		expandedParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		expandedDialog.getWindow().setAttributes(expandedParams);
		expandedView.requestFocus(View.FOCUS_FORWARD);
		trackingView.setVisibility(View.VISIBLE);
		expandedView.setVisibility(View.VISIBLE);
		if (ledSurface.getParent() == null && overlayContainer != null) {
			overlayContainer.addView(ledSurface, emptyParams);
		}
		adView.resume();
	}

	/**
	 * For a non-"jp" language one fixed asset is used; for "jp" one asset is used, and another
	 * when the random value truncates to 0, about one call in ten.
	 */
	private String pickAdUrl() {
		String adFileName = "nend";
		if (!context.getString(R.string.language).equals("jp"))
			adFileName = "fluct";
		else {
			switch ((int) (Math.random() * 10.0))
			{
			case 0:
				adFileName = "geniee";
			}
		}

		return "file:///android_asset/" + adFileName + ".htm";
	}

	/**
	 * Same guards as updateExpandedSize. The dialog height drops the status bar and the banner,
	 * e.g. 1800 - 72 - 150 = 1578, and the width drops the close handle.
	 */
	private void updateHorizontalLayout() {
		if (this.expandedDialog == null)
			return;
		if (this.expandedParams == null)
			return;
		if (this.metrics == null) {
			return;
		}
		expandedParams.height = this.expandedHeight - statusBarHeight - adHeight;
		expandedParams.width = computeExpandedWidth(expandedWidth);

		if (!this.expanded) {
			resetHorizontalPosition();
		} else {
			expandedDialog.getWindow().setAttributes(expandedParams);
		}
	}

	private int computeExpandedWidth(int width)
	{
		return width - this.closeHandle.getWidth();
	}

	/**
	 * Vertical counterpart of beginHorizontalDrag, using updateExpandedSize, the bar height and
	 * messages 100/101.
	 */
	private void beginVerticalDrag(int rawY, boolean expand)
	{
		updateExpandedSize();

		this.dragging = true;
		barView.setBackgroundDrawable(null);
		this.velocityTracker = VelocityTracker.obtain();
		if (expand) {
			this.acceleration = this.expandAccel;
			this.velocity = this.flingExpandMinVelocity;
			this.verticalPos = barView.getHeight();
			moveVerticalTo((int) this.verticalPos);
			this.animating = true;
			this.settling = true;
			handler.removeMessages(100);
			handler.removeMessages(101);
			long frameTime = SystemClock.uptimeMillis();
			this.lastFrameTime = frameTime;
			this.nextFrameTime = (frameTime + 16L);
			this.animating = true;
			handler.sendMessageAtTime(handler.obtainMessage(101), this.nextFrameTime);
			expandVertical();
			return;
		}
		if (this.animating) {
			animating = false;
			handler.removeMessages(100);
		}
		int panelOffset = this.verticalDragOffset + rawY;
		moveVerticalTo(panelOffset);
	}

	/**
	 * Same steps as expandHorizontal, and it also makes the tracking window focusable so the panel
	 * area can take input while open.
	 */
	private void expandVertical() {
		if (expanded) {
			return;
		}
		expanded = true;
		pickAdUrl();
		pager.setCurrentItem(0, false);
		moveVerticalTo(-10000);
		expandedParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		expandedParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		expandedDialog.getWindow().setAttributes(expandedParams);
		expandedView.requestFocus(View.FOCUS_FORWARD);
		trackingParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		trackingParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		windowManager.updateViewLayout(trackingView, trackingParams);
		trackingView.setVisibility(View.VISIBLE);
		expandedView.setVisibility(View.VISIBLE);
		if (ledSurface.getParent() == null && overlayContainer != null) {
			overlayContainer.addView(ledSurface, emptyParams);
		}
		adView.resume();
	}

	// offset -10001: fully opened, -10000: keep the last position
	void moveHorizontalTo(int offset) {
		// While collapsed any offset parks both windows off-screen.
		int expandedWidth = this.expandedWidth;
		if (!expanded) {
			resetHorizontalPosition();
		} else {
			int x;
			if (offset == -10001) {
				x = 0;
			} else if (offset == -10000) {
				x = this.panelX;
			} else {
				// Offsets are clamped to the panel width and turned into a window x: with width
				// 1080, offset 300 gives x = -780 and offset 1080 gives 0.
				if (offset > expandedWidth) {
					offset = expandedWidth;
				}
				x = -expandedWidth + offset;
			}
			trackingParams.x = x;
			panelX = x;
			trackingParams.width = expandedWidth;
			windowManager.updateViewLayout(trackingView, trackingParams);

			// expandedParams stays null until showExpanded, so before then only the tracking
			// window moves.
			if (expandedParams != null) {
				// The handle cannot be measured while its window is not visible, so the dialog is
				// parked one screen width away.
				if (closeHandle.getWindowVisibility() != View.VISIBLE) {
					expandedParams.x = -this.metrics.widthPixels;
				} else {
					// Puts the dialog's right edge at the close handle's left edge: x plus the
					// tracking width minus the handle's distance from the window's far edge gives
					// the handle's screen position.
					closeHandle.getLocationInWindow(this.windowLocation);
					int closeLeft = this.windowLocation[0];
					expandedView.getLocationInWindow(this.windowLocation);
					int expandedRight = this.windowLocation[0] + this.expandedView
							.getWidth();
					expandedParams.x = x + this.trackingView.getWidth()
							- (this.trackingParams.width - closeLeft)
							- expandedRight;
				}

				// The dialog x is held between the tracking window's x and 0, so it never
				// overtakes the tracking window.
				if (this.expandedParams.x > 0) {
					this.expandedParams.x = 0;
				}
				if (this.expandedParams.x < this.panelX) {
					this.expandedParams.x = this.panelX;
				}
				// Once the tracking window is wholly outside, the dialog is pushed a full width
				// plus the inset away.
				if (!(this.panelX + this.trackingView.getWidth() > 0)) {
					this.expandedParams.x = (-expandedWidth - this.systemUiInset);
				}
				this.expandedDialog.getWindow().setAttributes(
						this.expandedParams);
			}
		}
	}

	/**
	 * Parks both windows at -widthPixels, the same x moveHorizontalTo gives for offset 0.
	 */
	private void resetHorizontalPosition() {
		if (trackingView != null) {
			this.panelX = (-this.metrics.widthPixels);
			if (this.trackingParams != null) {
				this.trackingParams.x = panelX;
				this.windowManager.updateViewLayout(this.trackingView, this.trackingParams);
			}
		}
		if (this.expandedParams != null) {
			this.expandedParams.x = -this.metrics.widthPixels;
			this.expandedDialog.getWindow().setAttributes(this.expandedParams);
		}
	}

	// offset -10001: fully opened, -10000: keep the last position
	void moveVerticalTo(int offset) {
		// -10001 opens fully below the status bar on the top edge and flush on the bottom; -10000
		// keeps trackingY. Otherwise, with height 1800, status bar 72 and offset 600 on the top
		// edge, y = 72 - 1800 + 600 = -1128.
		boolean isTop = "top".equals(edge);
		int statusBarHeight = this.statusBarHeight;
		int expandedHeight = this.expandedHeight;
		if (!expanded) {
			resetVerticalPosition();
		} else {
			int y;
			if (offset == -10001) {
				y = isTop ? statusBarHeight : 0;
			} else if (offset == -10000) {
				y = this.trackingY;
			} else {
				if (offset > expandedHeight) {
					offset = expandedHeight;
				}
				y = (isTop ? statusBarHeight : 0) + -expandedHeight + offset;
			}
			trackingParams.y = y;
			trackingY = y;
			// The tracking window is always the expanded height less the status bar, whatever the
			// offset.
			trackingParams.height = expandedHeight - statusBarHeight;
			windowManager.updateViewLayout(trackingView, trackingParams);

			if (expandedParams != null) {
				if (closeHandle.getWindowVisibility() != View.VISIBLE) {
					expandedParams.y = -this.metrics.heightPixels;
				} else {
					closeHandle.getLocationInWindow(this.windowLocation);
					int closeTop = this.windowLocation[1];
					expandedView.getLocationInWindow(this.windowLocation);
					int expandedBottom = this.windowLocation[1] + this.expandedView
							.getHeight();
					// Puts the dialog's bottom at the close handle's top, measured the same way as
					// the horizontal case.
					expandedParams.y = y + this.trackingView.getHeight()
							- (this.trackingParams.height - closeTop)
							- expandedBottom;
				}

				// Keeps the dialog between trackingY and the fully open y, so it never passes the
				// status bar or the tracking window.
				if (this.expandedParams.y > (isTop ? statusBarHeight : 0)) {
					this.expandedParams.y = (isTop ? statusBarHeight : 0);
				}
				if (this.expandedParams.y < this.trackingY) {
					this.expandedParams.y = this.trackingY;
				}
				// When the tracking window no longer reaches below the status bar, the dialog is
				// pushed a full height plus the inset away.
				if (!(this.trackingY + this.trackingView.getHeight() > statusBarHeight)) {
					this.expandedParams.y = -expandedHeight - this.systemUiInset;
				}
				this.expandedDialog.getWindow().setAttributes(
						this.expandedParams);
			}
		}
	}

	/**
	 * Parks both windows at -heightPixels, the same y moveVerticalTo gives for offset 0 on the
	 * bottom edge.
	 */
	private void resetVerticalPosition() {
		if (trackingView != null) {
			trackingY = -this.metrics.heightPixels;
			if (this.trackingParams != null) {
				this.trackingParams.y = this.trackingY;
				this.windowManager.updateViewLayout(this.trackingView, this.trackingParams);
			}
		}
		if (this.expandedParams != null) {
			this.expandedParams.y = -this.metrics.heightPixels;
			this.expandedDialog.getWindow().setAttributes(this.expandedParams);
		}
	}

	/**
	 * Undoes buildBarView and the window additions. unregisterReceiver throws
	 * IllegalArgumentException for a receiver that was never registered, so this must run only
	 * after attachToWindow. Views are removed only if still attached, and references are nulled so
	 * a second call skips them.
	 */
	public void destroy() {
		Context context = this.context;
		context.unregisterReceiver(this.systemReceiver);
		context.unregisterReceiver(this.wifiReceiver);
		context.unregisterReceiver(this.mediaReceiver);
		context.unregisterReceiver(this.bluetoothReceiver);
		context.unregisterReceiver(this.commandReceiver);
		this.context.getContentResolver().unregisterContentObserver(this.settingsObserver);
		this.settingsObserver = null;
		// Frames still queued for an open or close animation would run on the removed views.
		handler.removeCallbacksAndMessages(null);
		// Cancelling stops a pending hide task; any exception is ignored so teardown continues.
		if (this.hideTimer != null) {
			try {
				this.hideTimer.cancel();
				this.hideTimer = null;
				this.hideTask = null;
			} catch (Exception ex) {
			}
		}
		if (barView != null) {
			if (barView.getParent() != null) {
				this.windowManager.removeView(barView);
			}
			barView = null;
		}
		if (trackingView != null) {
			if (trackingView.getParent() != null) {
				this.windowManager.removeView(trackingView);
			}
			trackingView.home = null;
			trackingView = null;
		}
		// The panel belongs to the dialog, so it is removed by dismissing the dialog rather than
		// through the window manager.
		if (this.expandedView != null) {
			if (this.expandedView.getParent() != null) {
				this.expandedDialog.dismiss();
			}
			this.expandedView = null;
		}
		if (this.blockerView != null) {
			if (this.blockerView.getParent() != null) {
				this.windowManager.removeView(this.blockerView);
			}
			this.blockerView = null;
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context;
	 * the list gets the chosen index in the "position" extra, and the panel then closes.
	 */
	void openAppList(int selectIndex, Context context) {
		Intent intent = new Intent(context, ApplicationList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("position", selectIndex);
		context.startActivity(intent);
		collapse();
	}

	/**
	 * Opens the panel without a touch; it is ignored while blocking. The drag start shows the
	 * panel, then the forced fling from offset 0 at selfExpandVelocity removes the settling frames
	 * and runs the main frame loop instead.
	 */
	public void expandFromEdge() {
		if (!blocking) {
			if ("top".equals(edge) || "bottom".equals(edge)) {
				int pos = 0;
				beginVerticalDrag(pos, true);
				startVerticalFling(pos, this.selfExpandVelocity, true);
			} else {
				int pos = 0;
				beginHorizontalDrag(pos, true);
				startHorizontalFling(pos, this.selfExpandVelocity, true);
			}
		}
	}

	/**
	 * Sets up the dialog window like the tracking window and parks it one screen away: top and
	 * bottom edges at y = heightPixels, sides at x = widthPixels below the status bar. The dialog
	 * is shown with its content invisible until an expand. updateOrientation reads trackingParams,
	 * so addTrackingView must run first.
	 */
	public void showExpanded() {
		WindowManager.LayoutParams params = this.expandedDialog.getWindow().getAttributes();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_DITHER;
		params.format = PixelFormat.TRANSLUCENT;
		params.setTitle("2ndHomeExpanded");
		this.expandedParams = params;
		if (("top".equals(this.edge)) || ("bottom".equals(this.edge))) {
			params.x = 0;
			this.trackingY = (params.y = metrics.heightPixels);

			if ("top".equals(this.edge)) {
				params.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
			}
			else {
				params.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
			}
			updateExpandedSize();
		} else
			if (("left".equals(this.edge)) || ("right".equals(this.edge))) {
				params.y = statusBarHeight;
				this.panelX = (params.x = metrics.widthPixels);
				if ("left".equals(this.edge))
					params.gravity = Gravity.TOP | Gravity.LEFT;
				else {
					params.gravity = Gravity.TOP | Gravity.RIGHT;
				}
				updateHorizontalLayout();
			}
		this.expandedDialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// A window feature must be requested before content is set, so this has to stay ahead of
		// setContentView.
		this.expandedDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.expandedDialog.setContentView(this.expandedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.expandedDialog.getWindow().setBackgroundDrawable(null);
		this.expandedDialog.show();
		expandedView.setVisibility(View.INVISIBLE);
		updateOrientation();
	}

	/**
	 * Re-reads the metrics. expandedWidth always takes the short side and the inset comes off the
	 * long side: landscape 1920x1080 with inset 60 gives expandedWidth 1080, widthPixels 1860 and
	 * expandedHeight 1080; portrait 1080x1920 gives 1080, heightPixels 1860 and 1860. Windows are
	 * then resized and kept in place with -10000.
	 */
	void updateOrientation() {
		display.getMetrics(metrics);
		isLandscape = metrics.widthPixels > metrics.heightPixels;
		if (isLandscape) {
			expandedWidth = metrics.heightPixels;
			metrics.widthPixels -= systemUiInset;
		} else {
			expandedWidth = metrics.widthPixels;
			metrics.heightPixels -= systemUiInset;
		}
		expandedHeight = metrics.heightPixels;
		if (edge.equals("top") || edge.equals("bottom")) {
			trackingParams.height = metrics.heightPixels;
			updateExpandedSize();
			moveVerticalTo(-10000);
		} else if (edge.equals("left") || edge.equals("right")) {
			// Side panels leave the status bar uncovered, so the tracking window is shorter by its
			// height.
			trackingParams.height = metrics.heightPixels - statusBarHeight;
			updateHorizontalLayout();
			moveHorizontalTo(-10000);
		}
	}

	void refresh() {
	}

	/**
	 * Vibrates for 150 ms, flips the state, drives the torch through the LED surface's holder and
	 * broadcasts the new state in EXTRA_LED_ON_OFF.
	 */
	final void toggleFlashlight() {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(150L);
		ledOn = !ledOn;
		SurfaceHolder holder = ledSurface.getHolder();
		CameraHelper.setTorch(ledOn, holder);
		Intent intent = new Intent();
		intent.setAction("jp.cp.jalbevex.secondhome.ACTION_LED_NOTIFY");
		intent.putExtra("EXTRA_LED_ON_OFF", ledOn);
		context.sendBroadcast(intent);
	}

	/**
	 * Remembers the tool view so showProgress and hideProgress can find its children. From
	 * Lollipop on the work is delegated to MemService; earlier versions run MemAllocTask, which
	 * gets the status text view, and then call System.gc.
	 */
	void startMemoryClean(View function) {
		this.functionView = function;
		TextView status = (TextView) this.functionView.findViewById(R.id.funcStat);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Intent intent = new Intent(context, MemService.class);
			intent.setAction("jp.co.jalbevex.secondhome.ACTION_START_ALLOC");
			context.startService(intent);
			showProgress();
		} else {
			showProgress();
			MemAllocTask memAllocTask;
			memAllocTask = new MemAllocTask(this, status);
			memAllocTask.execute();
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			System.gc();
		}
	}

	/**
	 * Swaps the tool icon for a spinner of the same size: the spinner width is set from the icon
	 * height before the icon is hidden.
	 */
	private void showProgress() {
		ProgressBar p = (ProgressBar) this.functionView.findViewById(R.id.funcProgress);
		ImageView icon = (ImageView) this.functionView.findViewById(R.id.funcIcon);
		int iconHeight = icon.getHeight();
		p.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) p.getLayoutParams();
		params.width = iconHeight;
		p.setLayoutParams(params);
		icon.setVisibility(View.GONE);
	}

	/**
	 * Maps a tool's base icon id to its current icon and label. Unknown ids and ids with no state
	 * get a null label, and states a case does not list keep the base icon. For the cleaner,
	 * available memory in bytes is shown in whole megabytes: 1610612736 bytes gives "Free:1536MB".
	 */
	public ToolStatus createItem(int resourceId) {
		int iconId = resourceId;
		String label;
		switch (resourceId)
		{
		case R.drawable.arrow_left:
			label = null;
			break;
		case R.drawable.t_app:
			label = null;
			break;
		case R.drawable.t_bluetooth_off: {
			int bluetoothState = SystemSettings.getBluetoothState();
			if (bluetoothState == BluetoothAdapter.STATE_ON) {
				iconId = R.drawable.t_bluetooth_on;
				label = "ON";
			} else if (bluetoothState == BluetoothAdapter.STATE_OFF) {
				iconId = R.drawable.t_bluetooth_off;
				label = "OFF";
			} else if (bluetoothState == BluetoothAdapter.STATE_TURNING_ON) {
				iconId = R.drawable.t_bluetooth_on;
				label = "Turning ON...";
			} else if (bluetoothState == BluetoothAdapter.STATE_TURNING_OFF) {
				iconId = R.drawable.t_bluetooth_off;
				label = "Turning OFF...";
			} else {
				label = null;
			}
			break;
		}
		case R.drawable.t_brightness:
			label = SystemSettings.getBrightnessLabel(this.context);
			// Only the exact levels 0, 10, 25, 50, 75 and 100 get their own icons; other values
			// keep the base brightness icon.
			switch (SystemSettings.getBrightness(this.context)) {
			case 0:
				iconId = R.drawable.t_bright_aout;
				break;
			case 10:
				iconId = R.drawable.t_bright_10;
				break;
			case 25:
				iconId = R.drawable.t_bright_25;
				break;
			case 50:
				iconId = R.drawable.t_bright_50;
				break;
			case 75:
				iconId = R.drawable.t_bright_75;
				break;
			case 100:
				iconId = R.drawable.t_bright_100;
				break;
			default:
				break;
			}
			break;
		case R.drawable.t_cleaner: {
			ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(minfo);
			label = "Free:" + String.valueOf(minfo.availMem / 1024L / 1024L) + "MB";
			break;
		}
		case R.drawable.t_light:
			if (this.ledOn) {
				label = "ON";
			} else {
				label = "OFF";
			}
			iconId = this.ledOn ? R.drawable.t_light_on : R.drawable.t_light_off;
			break;
		case R.drawable.t_lock:
			// Without a stored pass key the lock tool shows an empty label rather than the update
			// text.
			if (TextUtils.isEmpty(AppSettings.getPassKey(this.context))) {
				label = "";
				break;
			}
			label = this.context.getString(R.string.lock_update);
			break;
		case R.drawable.t_rotate:
			label = SystemSettings.getAutoRotateLabel(this.context);
			// The rotation label also refreshes rotationOn, so the field follows what the tool
			// shows.
			this.rotationOn = label.equals("ON");
			if (label.equals("ON")) {
				iconId = R.drawable.t_rotate_on;
				break;
			}
			iconId = R.drawable.t_rotate_off;
			break;
		case R.drawable.t_settings:
			label = null;
			break;
		case R.drawable.t_systemsettings:
			label = null;
			break;
		case R.drawable.t_volume:
			label = "";
			this.volumeMode = SystemSettings.getRingerMode(this.context);
			// A ringer mode not listed here keeps the base volume icon and an empty label.
			if (this.volumeMode == AudioManager.RINGER_MODE_NORMAL) {
				iconId = R.drawable.t_sound_on;
				label = this.context.getString(R.string.tool_volume_normal);
			} else if (this.volumeMode == AudioManager.RINGER_MODE_VIBRATE) {
				iconId = R.drawable.t_sound_vibe;
				label = this.context.getString(R.string.tool_volume_vibrate);
			} else if (this.volumeMode == AudioManager.RINGER_MODE_SILENT) {
				iconId = R.drawable.t_sound_off;
				label = this.context.getString(R.string.tool_volume_silent);
			}
			break;
		case R.drawable.t_wifi_off: {
			int wifiState = SystemSettings.getWifiState(this.context);
			if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
				iconId = R.drawable.t_wifi_on;
				label = "ON";
			} else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
				iconId = R.drawable.t_wifi_off;
				label = "OFF";
			} else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
				iconId = R.drawable.t_wifi_on;
				label = "Enabling...";
			} else if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
				iconId = R.drawable.t_wifi_off;
				label = "Disabling...";
			} else {
				label = null;
			}
			break;
		}
		default:
			label = null;
			break;
		}
		return new ToolStatus(this, iconId, label);
	}

	/**
	 * Only one timer runs at a time: a daemon timer fires RefreshTask once after 5 seconds, and
	 * the bar is shown at once.
	 */
	final void startHideTimer() {
		if (hideTimer == null) {
			hideTimer = new Timer(true);
			hideTask = new RefreshTask(this);
			hideTimer.schedule(hideTask, 5000L);
			requestUiShown(true);
		}
	}

	/**
	 * Leaves the bar alone when the grip keeps it at full size or while the panel is in blocking
	 * mode, and calls setUiShown only when the state actually changes.
	 */
	private void requestUiShown(boolean show) {
		if (this.gripEnabled)
			return;
		if (this.blocking)
			return;
		if (this.uiShown) {
			if (!show)
				setUiShown(false);
		} else if (show) {
			setUiShown(true);
		}
	}

	/**
	 * Applies the same sizing as attachToWindow: the indicator size is the short side and the UI
	 * dimension, or 0 when hiding, the long side.
	 */
	void setUiShown(boolean show) {
		int sizeId = R.dimen.ui_view_size;
		if (AppSettings.getMenuIndicatorHeight(context) == 1) {
			sizeId = R.dimen.ui_view_size_small;
		}
		int height = context.getResources().getDimensionPixelSize(sizeId);
		int width;
		if ("top".equals(edge) || "bottom".equals(edge)) {
			width = height;
			height = (show) ? getUiHeight() : 0;
		} else {
			width = show ? getUiWidth() : 0;
		}
		this.barParams.width = width;
		this.barParams.height = height;
		this.windowManager.updateViewLayout(this.barView, this.barParams);
		this.uiShown = show;
	}

	/**
	 * Adds or removes a full-screen window that is neither focusable nor touchable, so it takes no
	 * input; its FLAG_FORCE_NOT_FULLSCREEN asks the system to keep screen decorations shown while
	 * it is attached. Repeated calls with the same value change nothing.
	 */
	private void setBlockerShown(boolean show) {
		if (show) {
			if (this.blockerView == null) {
				WindowManager windowManager =
						(WindowManager) context.getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
				this.blockerView = new View(this.context);
				WindowManager.LayoutParams params =
						new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
								WindowManager.LayoutParams.MATCH_PARENT,
								WindowManager.LayoutParams.TYPE_TOAST,
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
								PixelFormat.TRANSLUCENT);
				windowManager.addView(blockerView, params);
			}
		} else {
			if (this.blockerView != null) {
				WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(blockerView);
				blockerView = null;
			}
		}
	}

	/**
	 * Keeps the blocking flag and the blocker window in step; every change to blocking goes
	 * through here.
	 */
	private void setBlockingMode(boolean mode) {
		this.blocking = mode;
		setBlockerShown(mode);
	}

	/**
	 * Reverses showProgress on the view saved by startMemoryClean, which must have run first.
	 */
	final void hideProgress() {
		ProgressBar p = (ProgressBar) this.functionView.findViewById(R.id.funcProgress);
		ImageView icon = (ImageView) this.functionView.findViewById(R.id.funcIcon);
		p.setVisibility(View.GONE);
		icon.setVisibility(View.VISIBLE);
	}

	/**
	 * Design indices 0 to 7 select the drawables, colours and item spacing; colours are packed
	 * ARGB ints. Design 7 reuses design 1's bar, grip and header images with another background
	 * and tool type, and any other index returns null.
	 */
	private BarStyle createStyle() {
		int design = AppSettings.getDesign(context);
		BarStyle style = new BarStyle(this);
		switch (design) {
		case 0:
			style.barX = R.drawable.bar_1_x;
			style.barY = R.drawable.bar_1_y;
			style.backgroundColor = -150420;
			style.gripBottom = R.drawable.grip_1_bottom;
			style.gripLeft = R.drawable.grip_1_left;
			style.gripRight = R.drawable.grip_1_right;
			style.gripTop = R.drawable.grip_1_top;
			style.headerFrame = R.drawable.header_frame1;
			style.headerCornerRight = R.drawable.header_corner1_r;
			style.headerCornerLeft = R.drawable.header_corner1_l;
			style.toolType = R.drawable.tool_type_a;
			style.textColor = -11442544;
			style.subTextColor = -4144960;
			style.itemSpacing = 10;
			style.labelColor = -11442544;
			style.accentColor = -16736570;
			break;
		case 1:
			style.barX = R.drawable.bar_2_x;
			style.barY = R.drawable.bar_2_y;
			style.backgroundColor = -4144960;
			style.gripBottom = R.drawable.grip_2_bottom;
			style.gripLeft = R.drawable.grip_2_left;
			style.gripRight = R.drawable.grip_2_right;
			style.gripTop = R.drawable.grip_2_top;
			style.headerFrame = R.drawable.header_frame2;
			style.headerCornerRight = R.drawable.header_corner2_r;
			style.headerCornerLeft = R.drawable.header_corner2_l;
			style.toolType = R.drawable.tool_type_b;
			style.textColor = -11442544;
			style.subTextColor = -4144960;
			style.itemSpacing = 10;
			style.labelColor = -11442544;
			style.accentColor = -16736570;
			break;
		case 2:
			style.barX = R.drawable.bar_3_x;
			style.barY = R.drawable.bar_3_y;
			style.backgroundColor = -596010;
			style.gripBottom = R.drawable.grip_3_bottom;
			style.gripLeft = R.drawable.grip_3_left;
			style.gripRight = R.drawable.grip_3_right;
			style.gripTop = R.drawable.grip_3_top;
			style.headerFrame = R.drawable.header_frame3;
			style.headerCornerRight = R.drawable.header_corner3_r;
			style.headerCornerLeft = R.drawable.header_corner3_l;
			style.toolType = R.drawable.tool_type_c;
			style.textColor = -11442544;
			style.subTextColor = -4144960;
			style.itemSpacing = 10;
			style.labelColor = -11442544;
			style.accentColor = -16736570;
			break;
		case 3:
			style.barX = R.drawable.bar_4_x;
			style.barY = R.drawable.bar_4_y;
			style.backgroundColor = Color.BLACK;
			style.gripBottom = R.drawable.grip_4_bottom;
			style.gripLeft = R.drawable.grip_4_left;
			style.gripRight = R.drawable.grip_4_right;
			style.gripTop = R.drawable.grip_4_top;
			style.headerFrame = R.drawable.header_frame4;
			style.headerCornerRight = R.drawable.header_corner4_r;
			style.headerCornerLeft = R.drawable.header_corner4_l;
			style.toolType = R.drawable.tool_type_classic;
			style.textColor = -5592406;
			style.subTextColor = Color.BLACK;
			style.itemSpacing = 3;
			style.labelColor = Color.WHITE;
			style.accentColor = -16736570;
			break;
		case 4:
			style.barX = R.drawable.bar_5_x;
			style.barY = R.drawable.bar_5_y;
			style.backgroundColor = -2506053;
			style.gripBottom = R.drawable.grip_5_bottom;
			style.gripLeft = R.drawable.grip_5_left;
			style.gripRight = R.drawable.grip_5_right;
			style.gripTop = R.drawable.grip_5_top;
			style.headerFrame = R.drawable.header_frame5;
			style.headerCornerRight = R.drawable.header_corner5_r;
			style.headerCornerLeft = R.drawable.header_corner5_l;
			style.toolType = R.drawable.tool_type_e;
			style.textColor = -11974327;
			style.subTextColor = Color.BLACK;
			style.itemSpacing = 10;
			style.labelColor = -11974327;
			style.accentColor = -16736570;
			break;
		case 5:
			style.barX = R.drawable.bar_6_x;
			style.barY = R.drawable.bar_6_y;
			style.backgroundColor = -16638946;
			style.gripBottom = R.drawable.grip_6_bottom;
			style.gripLeft = R.drawable.grip_6_left;
			style.gripRight = R.drawable.grip_6_right;
			style.gripTop = R.drawable.grip_6_top;
			style.headerFrame = R.drawable.header_frame6;
			style.headerCornerRight = R.drawable.header_corner6_r;
			style.headerCornerLeft = R.drawable.header_corner6_l;
			style.toolType = R.drawable.tool_type_d;
			style.textColor = -5592406;
			style.subTextColor = Color.BLACK;
			style.itemSpacing = 10;
			style.labelColor = -13862797;
			style.accentColor = -1921780;
			break;
		case 6:
			style.barX = R.drawable.bar_7_x;
			style.barY = R.drawable.bar_7_y;
			style.backgroundColor = -2369312;
			style.gripBottom = R.drawable.grip_7_bottom;
			style.gripLeft = R.drawable.grip_7_left;
			style.gripRight = R.drawable.grip_7_right;
			style.gripTop = R.drawable.grip_7_top;
			style.headerFrame = R.drawable.header_frame7;
			style.headerCornerRight = R.drawable.header_corner7_r;
			style.headerCornerLeft = R.drawable.header_corner7_l;
			style.toolType = R.drawable.tool_type_e;
			style.textColor = -6908266;
			style.subTextColor = Color.BLACK;
			style.itemSpacing = 10;
			style.labelColor = -6908266;
			style.accentColor = -16736570;
			break;
		case 7:
			style.barX = R.drawable.bar_2_x;
			style.barY = R.drawable.bar_2_y;
			style.backgroundColor = -2146365167;
			style.gripBottom = R.drawable.grip_2_bottom;
			style.gripLeft = R.drawable.grip_2_left;
			style.gripRight = R.drawable.grip_2_right;
			style.gripTop = R.drawable.grip_2_top;
			style.headerFrame = R.drawable.header_frame2;
			style.headerCornerRight = R.drawable.header_corner2_r;
			style.headerCornerLeft = R.drawable.header_corner2_l;
			style.toolType = R.drawable.tool_type_f;
			style.textColor = -5592406;
			style.subTextColor = Color.BLACK;
			style.itemSpacing = 10;
			style.labelColor = -5592406;
			style.accentColor = -16736570;
			break;
		default:
			//該当無し
			style = null;
			break;
		}
		return style;
	}
}
