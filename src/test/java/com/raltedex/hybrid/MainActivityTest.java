/*
 * Robolectric tests that drive MainActivity end to end: each launch runs against a local HTTP stub
 * server reached through the http proxy properties, runs the upgrade service's intent by hand,
 * then calls the page's App bridge and checks the URL loaded, the JavaScript evaluated, toasts,
 * dialogs and started intents. launch rebuilds the activity, so a test can change what the server
 * answers and start again while preferences persist. The helpers idle the main looper before
 * reading results, so work posted to it has run.
 */
package com.raltedex.hybrid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.hardware.*;
import android.location.*;
import android.net.*;
import android.provider.Settings;
import android.view.*;
import android.webkit.*;
import android.widget.ImageView;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raltedex.gesture.activity.CreateGesturePasswordActivity;
import com.raltedex.hybrid.jshandler.AppJsHandler;
import com.raltedex.hybrid.service.AppUpgradeService;
import com.raltedex.hybrid.utils.SPUtils;
import com.raltedex.hybrid.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.time.Duration;

import net.evdario.www.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * A door key in the form the door calls take; replacing "k" with "" blanks keyname to make a
	 * key with an empty value.
	 */
	private static final String KEY = "{\"userid\":7,\"keyname\":\"k\",\"community\":\"c\",\"keyid\":\"1\"}";
	/**
	 * Replaced by serve and stopped in tearDown; some tests stop it early to make every request
	 * fail.
	 */
	private HttpServer mServer;
	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;
	private WebView mWebView;
	/**
	 * The object the page sees as App, read from the WebView's registered interfaces.
	 */
	private AppJsHandler mJs;

	@Before
	public void setUp() throws IOException
	{
		// Runs AsyncTask background work at once on the calling thread, so requests finish inside
		// the call that starts them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		serve("md0000000000000000");
		launch(new Intent());
	}

	@After
	public void tearDown()
	{
		mController.destroy();
		mServer.stop(0);
	}

	private void serve(String appKey) throws IOException
	{
		mServer = StubServer.start(0, appKey);
		// Plain http requests go to the stub as a proxy, so made-up hosts such as wap.site.example
		// still answer; https is not covered by these properties.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + mServer.getAddress().getPort());
	}

	private void serveInit(String json)
	{
		// The old handler goes first, since HttpServer.createContext rejects a path that is
		// already bound; launches after this get the new JSON.
		mServer.removeContext("/System/init");
		mServer.createContext("/System/init", exchange -> StubServer.answer(exchange, json));
	}

	private void launch(Intent intent)
	{
		// Keeps only one MainActivity alive, so bridge calls and looper work reach the new one.
		if (mController != null)
		{
			mController.destroy();
		}
		mController = Robolectric.buildActivity(MainActivity.class, intent).setup();
		mActivity = mController.get();
		mWebView = mActivity.findViewById(R.id.cus_webview);
		mJs = (AppJsHandler) shadowOf(mWebView).getJavascriptInterface("App");
		// Robolectric records started services without running them, so the service intent from
		// this launch is handled here synchronously.
		Intent service = shadowOf(mActivity).getNextStartedService();
		Robolectric.buildService(AppUpgradeService.class, service).create().get().onHandleIntent(service);
	}

	private String loaded()
	{
		return shadowOf(mWebView).getLastLoadedUrl();
	}

	private String js()
	{
		// Only the latest script is returned, so a call that evaluates nothing leaves the previous
		// one in place.
		shadowOf(getMainLooper()).idle();
		return shadowOf(mWebView).getLastEvaluatedJavascript();
	}

	private String toast()
	{
		// ShadowToast gives null when no toast has been shown since the last reset.
		shadowOf(getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private Intent started()
	{
		// Each call consumes the next recorded activity intent, in start order.
		return shadowOf(mActivity).getNextStartedActivity();
	}

	private Object service(String name)
	{
		return mActivity.getSystemService(name);
	}

	@Test
	public void launchLoadsExtraUrlElseSavedSiteElseDefault()
	{
		// The default init answer gives the site URL; once init sends an empty site_url the launch
		// must fall back to the shop URL.
		assertEquals("http://wap.site.example/?show_prog=1", loaded());
		serveInit("{\"site_url\":\"\"}");
		launch(new Intent());
		assertEquals("http://wap.shop.example/", loaded());
		// A null active network reads as offline; the launch must then load the first site URL
		// again, not the shop one, cache-first.
		shadowOf((ConnectivityManager) service(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch(new Intent());
		assertEquals("http://wap.site.example/?show_prog=1", loaded());
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, mWebView.getSettings().getCacheMode());
		// An EXTRA_URL in the intent wins over both.
		launch(new Intent().putExtra(MainActivity.EXTRA_URL, "http://a.example/"));
		assertEquals("http://a.example/", loaded());
	}

	@Test
	public void upgradeNotifiesNewerVersionOnlyAndFailedFetchKeepsSavedSite()
	{
		NotificationManager notices = (NotificationManager) service(Context.NOTIFICATION_SERVICE);
		// Notification id 1 must open the apk URL from the default init.
		assertEquals("http://wap.shop.example/app.apk",
				shadowOf(shadowOf(notices).getNotification(1).contentIntent).getSavedIntent().getDataString());
		notices.cancelAll();
		// With version_code 35 no notification is expected.
		serveInit("{\"site_url\":\"http://a.example/\",\"version_code\":35}");
		launch(new Intent());
		assertEquals(0, shadowOf(notices).size());
		// With the server down, both launches must still load a.example from the last good init,
		// so a failed fetch never replaces it.
		mServer.stop(0);
		launch(new Intent());
		launch(new Intent());
		assertEquals("http://a.example/", loaded());
	}

	@Test
	public void progPageShowsLoadingAndBlocksTouchesUntilFinishedThenKeepsCookie()
	{
		String url = "http://wap.site.example/?show_prog=1";
		boolean[] touched = { false };
		mWebView.setOnTouchListener((v, e) -> touched[0] = true);
		// ACTION_DOWN, action 0, at (1, 1).
		MotionEvent touch = MotionEvent.obtain(0, 0, 0, 1, 1, 0);
		// A show_prog page must show iv_anim and make the WebView swallow touches, so the listener
		// stays unset.
		shadowOf(mWebView).getWebViewClient().onPageStarted(mWebView, url, null);
		assertTrue(mActivity.findViewById(R.id.iv_anim).isShown());
		mWebView.dispatchTouchEvent(touch);
		assertFalse(touched[0]);
		CookieManager.getInstance().setCookie(url, "sid=1");
		// Finishing must hide it, let touches through and copy the page's cookie into preferences
		// under "cookie".
		shadowOf(mWebView).getWebViewClient().onPageFinished(mWebView, url);
		assertFalse(mActivity.findViewById(R.id.iv_anim).isShown());
		mWebView.dispatchTouchEvent(touch);
		assertTrue(touched[0]);
		assertEquals("sid=1", SPUtils.get(mActivity, "cookie"));
	}

	@Test
	public void urlSurvivesRecreationAndNewIntentLoadsItsUrl()
	{
		mWebView.loadUrl("http://a.example/");
		// recreate builds a new activity and WebView, so the view is looked up again; the URL must
		// carry over.
		mController.recreate();
		mWebView = mController.get().findViewById(R.id.cus_webview);
		assertEquals("http://a.example/", loaded());
		// newIntent on the running activity must load its EXTRA_URL.
		mController.newIntent(new Intent().putExtra(MainActivity.EXTRA_URL, "http://b.example/"));
		assertEquals("http://b.example/", loaded());
	}

	@Test
	public void backCallsPageThenSecondPressConfirmsClosingEveryScreen()
	{
		// A second screen that the confirmed exit must finish too.
		Activity other = Robolectric.buildActivity(AppWebViewActivity.class).setup().get();
		// Keys other than back are left unhandled.
		assertFalse(mActivity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		// The first back press only calls js_back() on the page; the second opens the exit
		// confirmation.
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("js_back()", js());
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定退出应用?", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idled so any work posted by the click has run.
		shadowOf(getMainLooper()).idle();
		assertTrue(mActivity.isFinishing() && other.isFinishing());
	}

	@Test
	public void fileChooserAnswersPickedFileOrEmpty()
	{
		// Results land in got: the picked URI for onShowFileChooser with request 11, an empty
		// array (length 0) when cancelled, and the URI for openFileChooser answered with request
		// 1, giving {file, 0, file}.
		Uri file = Uri.fromFile(new File("/tmp/a.jpg"));
		Object[] got = new Object[3];
		var chrome = (com.raltedex.library.webview.absclass.AbsWebChromeClient) shadowOf(mWebView).getWebChromeClient();
		chrome.onShowFileChooser(mWebView, uris -> got[0] = uris[0], null);
		mActivity.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(file));
		chrome.onShowFileChooser(mWebView, uris -> got[1] = uris.length, null);
		mActivity.onActivityResult(11, Activity.RESULT_CANCELED, null);
		chrome.openFileChooser(uri -> got[2] = uri, "image/*", "");
		mActivity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(file));
		assertArrayEquals(new Object[] { file, 0, file }, got);
	}

	@Test
	public void networkReloadLinksAndInAppPage()
	{
		// open_network must start the wireless settings screen; refresh_reload must load the site
		// root without show_prog.
		mJs.open_network();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started().getAction());
		mJs.refresh_reload();
		assertEquals("http://wap.site.example/", loaded());
		// open_url_type 1 opens the URL outside with an intent carrying it as data; 0 opens it in
		// AppWebViewActivity.
		mJs.open_type("{\"open_url_type\":1,\"url\":\"http://a.example/\"}");
		assertEquals("http://a.example/", started().getDataString());
		mJs.open_type("{\"open_url_type\":0,\"url\":\"http://a.example/\"}");
		AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, started()).setup().get();
		WebView pageView = page.findViewById(R.id.cus_webview);
		assertEquals("http://a.example/", shadowOf(pageView).getLastLoadedUrl());
		// Back steps the page's history while it can go back and finishes the screen only when it
		// cannot.
		shadowOf(pageView).setCanGoBack(true);
		page.onBackPressed();
		assertEquals(1, shadowOf(pageView).getGoBackInvocations());
		shadowOf(pageView).setCanGoBack(false);
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	@Test
	public void pageGetsClipboardPositionAndPushId()
	{
		// With an empty clipboard the page gets an empty quoted string; text with quotes arrives
		// JSON-escaped.
		mJs.get_clip_board();
		assertEquals("get_clip_board(\"\")", js());
		((ClipboardManager) service(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "say \"hi\""));
		mJs.get_clip_board();
		assertEquals("get_clip_board(\"say \\\"hi\\\"\")", js());
		// With no fix the page gets 0.0,0.0; a gps last-known fix at latitude 22.5 must come
		// through.
		mJs.position();
		assertEquals("js_position(0.0,0.0)", js());
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(22.5);
		shadowOf((LocationManager) service(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", location);
		mJs.position();
		assertEquals("js_position(22.5,0.0)", js());
		// The id depends on ANDROID_ID, so only its shape is checked: "android" and a run of word
		// characters.
		Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
		mJs.apns();
		assertTrue(js().matches("js_apns\\(\"android\",\"\\w+\"\\)"));
	}

	@Test
	public void qrScanSkipsFramesWithoutCodeAndReturnsTheText() throws Exception
	{
		mJs.qr_code_scan();
		MyCaptureActivity scan = Robolectric.buildActivity(MyCaptureActivity.class, started()).setup().get();
		// mCamera is private, so it is read by reflection to feed preview frames through the
		// shadow.
		var field = MyCaptureActivity.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scan);
		int width = camera.getParameters().getPreviewSize().width;
		// width*width*2 bytes of 255 make an all-white frame with no code, which must not finish
		// the scanner.
		byte[] frame = new byte[width * width * 2];
		java.util.Arrays.fill(frame, (byte) 255);
		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(scan.isFinishing());
		var code = new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 200, 200);
		// Paints the 200x200 QR grid for "hello" into the top-left corner, 0 for dark and 255 for
		// light, each row width bytes apart: i = 201 sets frame[width + 1] from code.get(1, 1).
		for (int i = 0; i < 40000; i++)
			frame[i / 200 * width + i % 200] = (byte) (code.get(i % 200, i / 200) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(frame);
		// The scanner's result is handed back as request 99, and the page must get the text.
		mActivity.onActivityResult(99, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("Js_qr_code_scan(\"hello\")", js());
	}

	@Test
	public void cutPhotoFromGalleryGivesPageThePictureCutToSize() throws Exception
	{
		// The popup's second child must start the picker with request 9.
		mJs.cut_photo("{\"width\":50,\"height\":40}");
		((ViewGroup) shadowOf(mActivity.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1)
				.performClick();
		assertEquals(9, shadowOf(mActivity).getNextStartedActivityForResult().requestCode);
		// A 99x99 PNG file is returned as the picked photo.
		File photo = File.createTempFile("photo", ".png");
		Bitmap.createBitmap(99, 99, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0,
				new FileOutputStream(photo));
		mActivity.onActivityResult(9, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ViewGroup crop = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
				.getChildAt(0);
		// The cropped image must be 40 pixels high, the height the page asked for.
		assertEquals(40, ((ImageView) crop.getChildAt(0)).getDrawable().getIntrinsicHeight());
		crop.getChildAt(1).performClick();
		// The confirm child must send a JPEG data URL; \/ is the slash as JSONObject.quote escapes
		// it.
		assertTrue(js().startsWith("CutCallBack(\"data:image\\/jpg;base64,"));
	}

	@Test
	public void loginOpensGesturePasswordThatWantsTwoMatchingPatterns()
	{
		// login_success must start the gesture screen, whose content's first child is the 3x3
		// grid.
		mJs.login_success();
		Activity gesture = Robolectric.buildActivity(CreateGesturePasswordActivity.class, started()).setup().get();
		View grid = ((ViewGroup) gesture.findViewById(android.R.id.content)).getChildAt(0);
		// Three cells are too few; at least four are needed.
		draw(grid, 0, 1, 2);
		assertEquals("至少连接4个点, 请重新绘制", toast());
		// A second pattern unlike the first, 0125 then 0124, must be refused with a mismatch
		// toast.
		draw(grid, 0, 1, 2, 5);
		draw(grid, 0, 1, 2, 4);
		assertEquals("与上次绘制不一致, 请重新绘制", toast());
		// Two matching patterns finish the screen and store "0125" under gesture_password.
		draw(grid, 0, 1, 2, 5);
		draw(grid, 0, 1, 2, 5);
		assertTrue(gesture.isFinishing());
		assertEquals("0125", SPUtils.get(gesture, "gesture_password"));
	}

	private void draw(View grid, int... cells)
	{
		// Sends cells.length + 1 events at cell centres: down (0) on the first, move (2) on each
		// next, up (1) on the last again, so 0,1,2 gives down 0, move 1, move 2, up 2. Cells count
		// row by row, so cell 5 sits at 2.5/3 of the width and 1.5/3 of the height.
		for (int i = 0; i <= cells.length; i++)
		{
			int cell = cells[Math.min(i, cells.length - 1)];
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : i == cells.length ? 1 : 2,
					(cell % 3 + 0.5f) * grid.getWidth() / 3, (cell / 3 + 0.5f) * grid.getHeight() / 3, 0));
		}
	}

	@Test
	public void shareBoardAndDirectShareEndUnauthorized()
	{
		// share_type 0 opens the board; item 1 is picked and the share must fail unauthorized,
		// code -101.
		mJs.sdk_share("{\"share_type\":0}");
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals("分享失败[-101] 没有授权", toast());
		// Reset so the second check cannot pass on the first toast.
		ShadowToast.reset();
		// share_type 3 shares straight away, with the same result.
		mJs.sdk_share("{\"share_type\":3}");
		assertEquals("分享失败[-101] 没有授权", toast());
	}

	@Test
	public void payEndsFailFromUnpaidServicesAndSuccessFromPaidResult()
	{
		for (String type : new String[] { "alipay", "weixin", "unionapp", "cash" })
		{
			// Marks the page with the type's name first: a type that evaluates nothing leaves this
			// marker, as cash must, while alipay, weixin and unionapp must report
			// PayComplete("Fail").
			mWebView.evaluateJavascript(type, null);
			mJs.pay_sdk("{\"paymentType\":\"" + type + "\",\"payRequest\":\"{}\"}");
			assertEquals(type.equals("cash") ? "cash" : "PayComplete(\"Fail\")", js());
		}
		// A response_code of 1 must end in Fail; activity result 10 with pay_result success must
		// end in Success.
		mActivity.openSDKPAY(new com.google.gson.Gson().fromJson("{\"response_code\":1}", com.raltedex.hybrid.model.PaySdkModel.class));
		assertEquals("PayComplete(\"Fail\")", js());
		mActivity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertEquals("PayComplete(\"Success\")", js());
	}

	@Test
	public void wxLoginAnswerReachesPage()
	{
		// The answer arrives as a WXEntryActivity started with WeChat's fields as extras; through
		// the event bus it must reach the page as js_wxlogin with the same five values in order.
		mJs.wx_login("{\"scope\":\"snsapi_userinfo\",\"state\":\"s\"}");
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0).putExtra("code", "c")
				.putExtra("state", "s").putExtra("lang", "zh").putExtra("country", "CN")).setup();
		assertEquals("js_wxlogin(0,\"c\",\"s\",\"zh\",\"CN\")", js());
	}

	@Test
	public void doorKeysAreCachedWithoutEmptyOnesSurviveRestartAndShakeOpensFirstKeysDoorWhileOn()
	{
		SensorManager sensors = (SensorManager) service(Context.SENSOR_SERVICE);
		// An accelerometer must exist for the shake listener to register.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Two keys, the second with an empty keyname: no toast is expected, and the first key's
		// userid 7 is cached as the string "7".
		mJs.door_list("{\"data\":[" + KEY + "," + KEY.replace("\"k\"", "\"\"") + "]}");
		assertNull(toast());
		assertEquals("7", MiaodouKeyAgent.keyList.get(0).userId);
		// The in-memory list is emptied and the activity relaunched, so the single key found
		// afterwards must come from storage, with the empty one left out.
		MiaodouKeyAgent.keyList.clear();
		launch(new Intent());
		// data 2 must turn shake-to-open on, answered with js_iscanshakeopendoor(1).
		mJs.door_shake("{\"data\":2}");
		assertEquals("js_iscanshakeopendoor(1)", js());
		assertEquals(1, MiaodouKeyAgent.keyList.size());
		// The clock moves 3 s on before a reading of 30 on x, which must try the door and, with
		// Bluetooth off, ask for it.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { 30, 0, 0 }).build());
		assertEquals("请打开蓝牙", toast());
		// data 0 must turn it off and drop the sensor listener.
		mJs.door_shake("{\"data\":0}");
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void doorOpenReportsEmptyValueBluetoothOffAndScanTimeout()
	{
		// A key with an empty value is refused first, then Bluetooth off is reported, then with it
		// on a progress dialog shows.
		mJs.door_open("{\"data\":" + KEY.replace("\"k\"", "\"\"") + "}");
		assertEquals("开门参数中存在空字符串", toast());
		mJs.door_open("{\"data\":" + KEY + "}");
		assertEquals("请打开蓝牙", toast());
		shadowOf(((android.bluetooth.BluetoothManager) service(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
		mJs.door_open("{\"data\":" + KEY + "}");
		assertEquals("开门中...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		// Ten seconds of looper time must end the scan with a timeout toast and close the dialog.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("设备扫描超时", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void firstUseReportsWrongKeyAndFailedRequest() throws IOException
	{
		// A server expecting another app key must give the invalid-authorization toast.
		mServer.stop(0);
		serve("another-key");
		mJs.door_list("{}");
		assertEquals("应用授权无效", toast());
		mServer.stop(0);
		// With the server down and the SDK's preferences cleared by commit before the relaunch,
		// door_list must end with the unknown-error toast.
		mActivity.getSharedPreferences("miaodou_sdk", 0).edit().clear().commit();
		launch(new Intent());
		mJs.door_list("{}");
		assertEquals("未知错误", toast());
	}
}
