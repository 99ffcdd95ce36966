/*
 * Hosts the app's main page in a CustomWebView and acts as the native side of a hybrid app. Page
 * scripts reach it through an AppJsHandler, and native requests arrive as SDBaseEvent instances in
 * onEventMainThread, which starts payments, sharing, login, location, QR scanning, photo cropping
 * and door-key actions. Results go back to the page through loadJsFunction calls named after page
 * functions, often after a round trip through startActivityForResult and onActivityResult keyed by
 * the request codes below. The start address is resolved once in onCreate, and mCurrentUrl tracks
 * the last finished page so it survives recreation. Pending upload callbacks and the crop model
 * are held in fields between a request and its result.
 */
package com.raltedex.hybrid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltedex.gesture.activity.CreateGesturePasswordActivity;
import com.raltedex.hybrid.app.App;
import com.raltedex.hybrid.common.CommonOpenSDK;
import com.raltedex.hybrid.dao.InitActModelDao;
import com.raltedex.hybrid.dialog.BotPhotoPopupView;
import com.raltedex.hybrid.dialog.CustomDialog;
import com.raltedex.hybrid.dialog.DialogCropPhoto;
import com.raltedex.hybrid.event.EnumEventTag;
import com.raltedex.hybrid.http.HttpManager;
import com.raltedex.hybrid.jshandler.AppJsHandler;
import com.raltedex.hybrid.map.tencent.SDTencentMapManager;
import com.raltedex.hybrid.model.CutPhotoModel;
import com.raltedex.hybrid.model.DoorKeyList;
import com.raltedex.hybrid.model.DoorKeyOne;
import com.raltedex.hybrid.model.DoorShakeModel;
import com.raltedex.hybrid.model.InitActModel;
import com.raltedex.hybrid.model.OpenTypeModel;
import com.raltedex.hybrid.model.PayLogModel;
import com.raltedex.hybrid.model.PayResultModel;
import com.raltedex.hybrid.model.PaySdkModel;
import com.raltedex.hybrid.model.SdkShareModel;
import com.raltedex.hybrid.model.WxLoginModel;
import com.raltedex.hybrid.model.WxLoginResult;
import com.raltedex.hybrid.push.PushConfig;
import com.raltedex.hybrid.service.AppUpgradeService;
import com.raltedex.hybrid.service.MiaoDouHelper;
import com.raltedex.hybrid.umeng.UmengSocialManager;
import com.raltedex.hybrid.utils.FileUtils;
import com.raltedex.hybrid.utils.IntentUtil;
import com.raltedex.hybrid.utils.SDImageUtil;
import com.raltedex.hybrid.utils.SDToast;
import com.raltedex.hybrid.utils.SPUtils;
import com.raltedex.library.webview.CustomWebView;
import com.raltedex.library.webview.absclass.AbsWebChromeClient;
import com.raltedex.library.webview.absclass.AbsWebViewClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sunday.eventbus.SDBaseEvent;
import com.ta.util.netstate.TANetWorkUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;

import net.evdario.www.R;

public class MainActivity extends BaseActivity implements DialogCropPhoto.OnCropBitmapListner
{

	/**
	 * Key used both for the address passed in launching intents and for the address kept in the
	 * saved instance state, so both paths are read the same way in onCreate and getIntentInfo.
	 */
	public static final String EXTRA_URL = "extra_url";

	@ViewInject(R.id.cus_webview)
	private CustomWebView mWebViewCustom;

	/**
	 * Address to load on start, later overwritten by every finished page; onSaveInstanceState
	 * falls back to it when the WebView's own URL is empty or not http.
	 */
	private String mCurrentUrl;

	/**
	 * Request codes routed in onActivityResult; each must differ from the others and from the
	 * literal codes 8 and 9 handled there for camera and gallery results.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 11;
	private static final int REQUEST_CODE_WEB_ACTIVITY = 2;
	private static final int REQUEST_CODE_BAOFOO_SDK = 10;
	private static final int REQUEST_CODE_BAOFOO_SDK_RZ = 100;
	private static final int REQUEST_CODE_QR = 99;

	/**
	 * Crop settings from the last EVENT_CUTPHOTO event, handed to every DialogCropPhoto opened
	 * afterwards; null until such an event arrives.
	 */
	private CutPhotoModel mCut_model;
	private BotPhotoPopupView mBotPhotoPopupView;
	// 裁剪图片相关
	/** 存放图片的位置 */
	private static final String mPath = "/sdcard/myImage/";
	/** 图片名称 */
	private static final String mFileName = "avatar.jpg";

	@ViewInject(R.id.iv_anim)
	private ImageView mIvAnim;
	@ViewInject(R.id.ll_fl)
	private FrameLayout mll_fl;

	/**
	 * Callback from the older openFileChooser path; while it is non-null, new chooser requests are
	 * ignored, so every result path must answer it and set it back to null.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Callback from onShowFileChooser; each new request replaces it, and imagechooser_resultcode
	 * clears it after answering.
	 */
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	/**
	 * Camera output path captured when the chooser intent is built, read back when the camera
	 * returns no data.
	 */
	private String mCameraFilePath;
	/**
	 * Created on first use by getMiaoDouHelper; lifecycle forwarding in onPause, onResume and
	 * onDestroy only runs once it exists.
	 */
	private MiaoDouHelper mMiaoDouHelper;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		mIsExitApp = true;
		ViewUtils.inject(this);
		// A restored address is read before getIntentInfo runs, so it wins over the launching
		// intent's extra.
		if (savedInstanceState != null)
		{
			mCurrentUrl = savedInstanceState.getString(EXTRA_URL);
			HttpManager.getHttpUtils();
		}
		// init needs the injected views, so it must run after ViewUtils.inject.
		init();
	}

	private void init()
	{
		mBaseImageView = mIvAnim;
		// A JavaScript interface only takes effect for pages loaded after it is added, so this
		// must come before initWebView starts the first load.
		mWebViewCustom.addJavascriptInterface(new AppJsHandler(this));
		checkVersion();
		getIntentInfo();
		initWebView();
	}

	private void checkVersion()
	{
		//		获取新版本
		Intent updateIntent = new Intent(this, AppUpgradeService.class);
		startService(updateIntent);
	}


	private void getIntentInfo()
	{
		// Only fills the address when nothing was restored from saved state.
		if (TextUtils.isEmpty(mCurrentUrl))
		{
			if (getIntent().hasExtra(EXTRA_URL))
			{
				mCurrentUrl = getIntent().getExtras().getString(EXTRA_URL);
			}
		}
	}

	private void initWebView()
	{
		// Picks the start address in priority order: restored or intent address, then the stored
		// site URL, then the fixed default, which carries show_prog=1 so the first load shows the
		// progress dialog.
		String urlJustInit = null;
		if (!TextUtils.isEmpty(mCurrentUrl))
		{
			urlJustInit = mCurrentUrl;
		} else
		{
			// 获取已保存的站点地址
			InitActModel model = InitActModelDao.queryModel();

			if (model == null)
			{
				urlJustInit = "http://wap.site.example/?show_prog=1";
			}else
			{
				String siteUrl = model.getSite_url();
				if (!TextUtils.isEmpty(siteUrl))
				{
					urlJustInit = siteUrl;
				} else
				{
					urlJustInit = "http://wap.site.example/?show_prog=1";
				}
			}
		}

//		判断如果网络连接不可用, webview从缓存读取
		if (!TANetWorkUtil.isNetworkAvailable(App.getApplication()))
		{
			mWebViewCustom.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else
		{
			mWebViewCustom.setCacheMode(WebSettings.LOAD_DEFAULT);
		}

		mWebViewCustom.setWebViewClient(new AbsWebViewClient(new BaseAppWebViewClient(), this) {});
		mWebViewCustom.setWebChromeClient(new AbsWebChromeClient(new WebChromeClient()) {
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
			{
				// An unanswered earlier request blocks this one, and the new callback is dropped
				// without being answered.
				if (mUploadMessage != null) {
					return;
				}
				mUploadMessage = uploadMsg;
				startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams)
			{
				// Returning true tells the WebView this class now owns the callback and will
				// answer it through imagechooser_resultcode.
				openFileChooserImplForAndroid5(filePathCallback);
				return true;
			}

			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
			{
//				spaceNeeded 是需要存储的大小, 这里设置为其2倍
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
		});

		// Cache mode and clients are set before this load so the first page already uses them.
		mWebViewCustom.get(urlJustInit);
	}

	/**
	 * Maps a status to a log message (-1 and any unknown value share the failure text) and tells
	 * the page PayComplete with "Success" only for 1; 0 (cancel) and -1 both report "Fail".
	 */
	protected void payResult(int status)
	{
		String message = "";
		switch (status) {
		case -1:
			message = "支付失败";
			break;
		case 1:
			message = "支付成功";
			break;
		case 0:
			message = "支付取消";
			break;
		default:
			message = "支付失败";
			break;
		}
		Log.e("PAY", message);
		String result_status = "Fail";
		if (status == 1)
		{
			result_status = "Success";
		}
		mWebViewCustom.loadJsFunction("PayComplete", result_status);
	}
	
	/**
	 * Stores the cookie for the finished page under "cookie"; with no cookie an empty value is
	 * written, so a value from an earlier page never lingers.
	 */
	private void putCookieSP(String url)
	{
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie(url);
		if (!TextUtils.isEmpty(cookie))
		{
			SPUtils.put(this, "cookie", cookie);
		}else
		{
			SPUtils.put(this, "cookie", "");
		}
	}



	/**
	 * Pages whose address contains show_prog=1 block touches and show the progress dialog while
	 * loading; every finished page lifts both, so a page without that flag also clears a dialog
	 * left by an earlier one.
	 */
	class BaseAppWebViewClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			if (url.contains("show_prog=1")){
				mWebViewCustom.setmIsShieldingOnTouch(true);
				showDialog();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Recording the finished address here is what lets a reload after recreation return to
			// the last page rather than the start address.
			mCurrentUrl = url;
			mWebViewCustom.setmIsShieldingOnTouch(false);
			dimissDialog();
			putCookieSP(url);
		}
	}

	@Override
	public void onEventMainThread(SDBaseEvent event)
	{
		super.onEventMainThread(event);
		// The event's integer tag is turned back into an EnumEventTag; tags without a case below
		// are ignored.
		EnumEventTag tag = EnumEventTag.valueOf(event.getTagInt());
		switch (tag) {
		case EVENT_ONPEN_NETWORK:
			IntentUtil.openNetwork(this);
			break;
		case EVENT_REFRESH_RELOAD:
			mWebViewCustom.get("http://wap.site.example/");

			break;
		case EVENT_SHARE_SDK:
			SdkShareModel sdkShareModel = (SdkShareModel) event.getData();
			int shareType = sdkShareModel.getShare_type();
			// Share type 0 opens the share board; any other type goes straight to a single
			// platform chosen in directShare.
			if (shareType == 0)
			{
				openShare(sdkShareModel);
			} else
			{
				directShare(sdkShareModel);
			}
			break;
		case EVENT_PAY_SDK:
			PayLogModel payLogModel = (PayLogModel) event.getData();
			openSDKPAY(payLogModel);
			break;
		case EVENT_LOGIN_SUCCESS:
			// The gesture-password screen is shown after login only when the is_open_adv flag is
			// true; extra_code 1 is passed to it as is.
			boolean is_open_adv = getResources().getBoolean(R.bool.is_open_adv);
			if (is_open_adv)
			{
				Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
				intent.putExtra("extra_code", 1);
				startActivity(intent);
			}
			break;
		case EVENT_OPEN_TYPE:
			OpenTypeModel model = (OpenTypeModel) event.getData();
			Intent intent_open_type = null;
			// Open type 0 opens the address in the in-app web activity; any other type uses the
			// intent from IntentUtil.showHTML. Both report back under REQUEST_CODE_WEB_ACTIVITY,
			// whose OK result reloads this page.
			if (model.getOpen_url_type() == 0)
			{
				intent_open_type = new Intent(this, AppWebViewActivity.class);
				intent_open_type.putExtra("extra_url", model.getUrl());

			} else
			{
				intent_open_type = IntentUtil.showHTML(model.getUrl());
			}
			startActivityForResult(intent_open_type, REQUEST_CODE_WEB_ACTIVITY);
			break;
		case EVENT_QR_CODE_SCAN:
			Intent intent_qr_code_scan = new Intent(this, MyCaptureActivity.class);
			startActivityForResult(intent_qr_code_scan, REQUEST_CODE_QR);
			break;
		case EVENT_CUTPHOTO:
			// 选择图片
			mCut_model = (CutPhotoModel) event.getData();
			clickll_head();
			break;
		case EVENT_CLIPBOARDTEXT:
			String text = (String) event.getData();
			mWebViewCustom.loadJsFunction("get_clip_board", text);
			break;
		case TENCENT_LOCATION_MAP:
			startLocation();
			break;
		case EVENT_APNS:
			String dev_token = PushConfig.getRegistrationId(this);
			mWebViewCustom.loadJsFunction("js_apns", "android", dev_token);
			break;
		case EVENT_DOOR_LIST:
			// The door cases cast the payload and call the helper inside try blocks, so a wrong
			// payload type or a helper failure is printed instead of breaking event delivery.
			try {
				DoorKeyList list = (DoorKeyList) event.getData();
				MiaoDouHelper helper = getMiaoDouHelper();
				helper.cacheDoorKeys(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case EVENT_DOOR_OPEN:
			try {
				DoorKeyOne doorKey = (DoorKeyOne) event.getData();
				MiaoDouHelper helper = getMiaoDouHelper();
				helper.openDoor(doorKey.data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case EVENT_DOOR_SHAKE:
			try {
				DoorShakeModel doorShake = (DoorShakeModel) event.getData();
				getMiaoDouHelper().setShakeOpenDoor(doorShake.data);
				// A shake value of 2 also reads back whether shake-to-open is enabled and reports
				// it to the page as 1 or 0.
				if (doorShake.data == 2) {
					boolean isCan = getMiaoDouHelper().isShakeOpenDoor();
					mWebViewCustom.loadJsFunction("js_iscanshakeopendoor", isCan ? 1 : 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case EVENT_WX_LOGIN:
			try {
				WxLoginModel wxLogin = (WxLoginModel)event.getData();
				wxLogin(wxLogin);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Lazily builds and initialises the helper on the first door event, so activities that never
	 * use doors never create it.
	 */
	private MiaoDouHelper getMiaoDouHelper() {
		if (mMiaoDouHelper==null) {
			mMiaoDouHelper = new MiaoDouHelper();
			mMiaoDouHelper.init(this);

		}
		return mMiaoDouHelper;
	}

	private void startLocation()
	{
		SDTencentMapManager.getInstance().startLocation(new TencentLocationListener() {

			@Override
			public void onStatusUpdate(String arg0, int arg1, String arg2)
			{
			}

			@Override
			public void onLocationChanged(TencentLocation location, int error, String reason)
			{
				// A non-zero error is only logged; the page is still called below.
				if (error != 0)
				{
					try
					{
						Log.e("LOC", "error: " + error);
						Log.e("LOC", "reason: " + reason);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				// A null location is reported as 0, 0, so the page always gets exactly one
				// js_position answer per update.
				if (location != null)
				{
					mWebViewCustom.loadJsFunction("js_position", location.getLatitude(), location.getLongitude());
				}else
				{
					mWebViewCustom.loadJsFunction("js_position", 0f, 0f);
				}
			}
		});
	}

	/**
	 * Toggles the photo source popup: creates it on first use, then hides it if showing and shows
	 * it at the bottom centre of mll_fl otherwise.
	 */
	private void clickll_head()
	{
		if (mBotPhotoPopupView != null)
		{
			if (mBotPhotoPopupView.isShowing())
			{
				mBotPhotoPopupView.dismiss();
			} else
			{
				mBotPhotoPopupView.showAtLocation(mll_fl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else
		{
			mBotPhotoPopupView = new BotPhotoPopupView(this);
			mBotPhotoPopupView.showAtLocation(mll_fl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void openSDKPAY(PaySdkModel model)
	{
		int response_code = model.getResponse_code();

		// Only response code 1 starts a payment; the pay code then chooses the SDK entry point,
		// compared case-insensitively except for "weixin".
		if (response_code == 1) {
			model.setPay_code("Malipay");
			String pay_code = model.getPay_code();
			if ("bfupwap".equalsIgnoreCase(pay_code))
			{
				CommonOpenSDK.payBfupwap(model, this);
			} else if ("bfapp".equalsIgnoreCase(pay_code))
			{
				CommonOpenSDK.payBfapp(model, this, REQUEST_CODE_BAOFOO_SDK);
			} else if ("Bfrzapp".equalsIgnoreCase(pay_code))
			{
				CommonOpenSDK.payBfrzapp(model, this, REQUEST_CODE_BAOFOO_SDK_RZ);
			} else if ("Malipay".equalsIgnoreCase(pay_code) || "alipay".equalsIgnoreCase(pay_code))
			{
				CommonOpenSDK.payMalipay(model, this);
			} else if ("weixin".equals(pay_code))
			{
				CommonOpenSDK.payWxapp(model, this);
			}
		}

	}


	public void openSDKPAY(PayLogModel model)
	{
		// A null model is ignored, and payment types other than alipay, weixin and unionapp start
		// nothing and send nothing to the page.
		if (model != null) {
			String payCode = model.getPaymentType();
			if ("alipay".equalsIgnoreCase(payCode)) {
				CommonOpenSDK.payAlipay(model.getPayRequest(), this);
			}else if ("weixin".equalsIgnoreCase(payCode)) {
				CommonOpenSDK.payWxapp(model.getPayRequest(), this);
			}else if ("unionapp".equalsIgnoreCase(payCode)) {
				CommonOpenSDK.unionPay(model.getPayRequest(), this);
			}

		}
	}

	@Override
	public void onRefreshWebView(String url)
	{
		mWebViewCustom.get(url);
	}

	/**
	 * 调用JS方法
	 * 
	 * @param bit
	 */
	@Override
	public void callbackbitmap(Bitmap bit)
	{
		// The crop result is Base64-encoded and prefixed as a JPEG data URI so the page can use it
		// directly as an image source.
		String base64img = SDImageUtil.bitmapToBase64(bit);
		base64img = "data:image/jpg;base64," + base64img;
		mWebViewCustom.loadJsFunction("CutCallBack", base64img);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The position of the default label does not matter in a Java switch; request code 11
		// still reaches its own case.
		switch (requestCode) {
		case FILECHOOSER_RESULTCODE:
			filechooser_resultcode(data, resultCode);
			break;
		case REQUEST_CODE_WEB_ACTIVITY:
			request_code_web_activity(data, resultCode);
			break;
		case REQUEST_CODE_BAOFOO_SDK:
		case REQUEST_CODE_BAOFOO_SDK_RZ:
			request_code_baofoo_sdk_rz(data);
			break;
		case REQUEST_CODE_QR:
			// Only result code 10 from the scan screen counts as success; its data must then carry
			// extras with the scanned text, and any other result sends nothing to the page.
			if (resultCode == 10){
				String str_qr = data.getExtras().getString("extra_result_success_string");
				mWebViewCustom.loadJsFunction("Js_qr_code_scan", str_qr);
			}
			break;
		case 8:
			// 拍照
			request_code_take_photo(data, resultCode);
			break;
		case 9:
			// 从相册选择
			request_code_select_photo(data, resultCode);
			break;
		default:
			other_request(data);
			break;
		case FILECHOOSER_RESULTCODE_FOR_ANDROID_5:
			imagechooser_resultcode(data, resultCode);
			break;
		}
	}

	private void filechooser_resultcode(Intent data,int resultCode)
	{
		Uri result = null;
		// if filechoose is cancel, will return result(null);
		if (mUploadMessage == null)
		{
			return;
		}
		// A cancelled chooser gives no URI here, and the callback is then answered with null.
		if (data != null && resultCode == RESULT_OK)
		{
			result = data.getData();
		}
		// 拍照时没有返回 data, 取相机保存的文件
		if (result == null && data == null && resultCode == RESULT_OK)
		{
			File cameraFile = new File(mCameraFilePath);
			if (cameraFile.exists())
			{
				result = Uri.fromFile(cameraFile);
				// Scan the file on the SD card
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
			}
		}
		if (result == null)
		{
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		} else
		{
			// [文件路径]
			String file_path = FileUtils.getPath(this, result);
			if (TextUtils.isEmpty(file_path))
			{
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			} else
			{
				Uri uri = Uri.fromFile (new File(file_path));
				mUploadMessage.onReceiveValue(uri);
				mUploadMessage = null;
			}

		}
	}

	private void imagechooser_resultcode(Intent intent,int resultCode)
	{
		if (mUploadMessageForAndroid5 != null)
		{
			Uri result = null;
			// A cancel or missing data answers with an empty array rather than null, and the
			// callback is always cleared afterwards.
			if (intent != null && resultCode == RESULT_OK)
			{
				result = intent.getData();
			}
			if (result != null)
			{
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
			} else
			{
				mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
			}
			mUploadMessageForAndroid5 = null;
		}
	}

	private void request_code_baofoo_sdk_rz(Intent data)
	{
		// Reads pay_result from the returned extras (which must exist) and maps success, fail and
		// cancel, in any case, to statuses 1, -1 and 0; any other value sends nothing to the page.
		String str = data.getExtras().getString("pay_result");
		String result_data_str = "";
		if (!TextUtils.isEmpty(str))
		{
			if (str.equalsIgnoreCase("success"))
			{
				if (data.hasExtra("result_data"))
				{
					result_data_str = data.getExtras().getString("result_data");
				}
				payResult(1);
			} else if (str.equalsIgnoreCase("fail"))
			{
                payResult(-1);
			} else if (str.equalsIgnoreCase("cancel"))
			{
                payResult(0);
			}

		}
	}

	private void request_code_web_activity(Intent data,int resultCode)
	{
		// Only an OK result reloads, using the address the web activity put under extra_url.
		if (resultCode == RESULT_OK)
		{
			Bundle bun = data.getExtras();
			String url = bun.getString("extra_url");
			mWebViewCustom.get(url);
		}
	}

	private void request_code_take_photo(Intent data,int resultCode)
	{
		if (resultCode == RESULT_OK)
		{
			// 读取拍照得到的图片
			String path = BotPhotoPopupView.getmTakePhotoPath();
			// Reads the photo from the path the popup gave the camera, since the camera result
			// itself is not used here.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			dealImageSize(bitmap);
		}
	}

	private void request_code_select_photo(Intent data,int resultCode)
	{
		if (resultCode == RESULT_OK)
		{
			// The picked image's path is opened in the crop dialog; its result comes back through
			// callbackbitmap, and the source popup is closed.
			String path = SDImageUtil.getImageFilePathFromIntent(data, this);
			DialogCropPhoto dialog = new DialogCropPhoto(this, path, this, mCut_model);
			dialog.show();
			onDismissPop();
		}
	}

	private void other_request(Intent data)
	{
		// Fallback for unknown request codes: pay_result only shows a toast, cancel is silent and
		// nothing reaches the page.
		if (data != null)
		{
			Bundle bundle = data.getExtras();
			if (bundle != null)
			{
				String pay_result = bundle.getString("pay_result");
				if ("success".equalsIgnoreCase(pay_result))
				{
					// 支付成功
					SDToast.showToast("支付成功");
				} else if ("fail".equalsIgnoreCase(pay_result))
				{
					// 支付失败
					SDToast.showToast("支付失败");
				} else if ("cancel".equalsIgnoreCase(pay_result))
				{
					// 支付取消
				}
			}
		}
	}

	private void dealImageSize(Bitmap bitmap)
	{
		// 保存到文件
		SDImageUtil.dealImageCompress(mPath, mFileName, bitmap, 100);
		File file = new File(mPath, mFileName);
		if (file != null && file.exists())
		{
			DialogCropPhoto dialog = new DialogCropPhoto(this, file.getPath(), MainActivity.this, mCut_model);
			dialog.show();
		}
		// The popup is dismissed even when the file could not be written and no crop dialog opens.
		onDismissPop();
	}

	private void onDismissPop()
	{
		if (mBotPhotoPopupView != null && mBotPhotoPopupView.isShowing())
		{
			mBotPhotoPopupView.dismiss();
		}
	}

	@Override
	protected void onRefreshWebView()
	{
		mWebViewCustom.get("http://wap.site.example/");
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new intent; the page reloads only when it
		// carries an address.
		setIntent(intent);
		if (getIntent().hasExtra(EXTRA_URL))
		{
			mCurrentUrl = getIntent().getExtras().getString(EXTRA_URL);
			mWebViewCustom.get(mCurrentUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes through exitApp and menu is consumed, so neither reaches the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitApp();
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void exitApp()
	{
		// Back presses more than one second apart are passed to the page as js_back; a second
		// press within a second asks to quit. For example presses at 5000 and 5600 ms: the first
		// calls the page, the second (600 ms later) shows the dialog.
		if ((System.currentTimeMillis() - mExitTime) > 1000)
			{
				mWebViewCustom.loadJsFunction("js_back()");
			} else
			{
				CustomDialog.confirm(MainActivity.this, "确定退出应用?", "确定", "取消", new CustomDialog.OnConfirmListener() {

					@Override
					public void onConfirmListener()
					{
						App.getApplication().exitApp(false);
					}
				}, null);
			}
			// Every press updates the timestamp, so the one-second window is always measured from
			// the previous press.
			mExitTime = System.currentTimeMillis();
	}

	/**
	 * Payment results posted as PayResultModel events take the same path to the page as the SDK
	 * result codes.
	 */
	public void onEventMainThread(PayResultModel event) {
		payResult(event.code);
	}



	private Intent createDefaultOpenableIntent()
	{
		Intent intent = IntentUtil.openSysAppAction();
		// The camera path is read here and kept so filechooser_resultcode can find the photo when
		// the camera returns no data.
		mCameraFilePath = IntentUtil.getCamerFilePath();
		// The chooser is built around the camera intent, with the system picker added as
		// EXTRA_INTENT.
		intent = IntentUtil.createChooserIntent(IntentUtil.createCameraIntent()).putExtra(Intent.EXTRA_INTENT,intent);
		return intent;
	}

	// （本设备）调用图库
	private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg)
	{
		// The callback is stored before the chooser starts, so the result handler can answer it.
		mUploadMessageForAndroid5 = uploadMsg;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
	}

	// 保存当前的url
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The WebView's current address is preferred; a non-http or empty one (such as a local
		// blank page) falls back to mCurrentUrl, and nothing is saved if both are empty.
		String url = mWebViewCustom.getUrl();
		if (!TextUtils.isEmpty(url) && url.startsWith("http"))
		{
			outState.putCharSequence(EXTRA_URL, url);
		} else
		{
			if (!TextUtils.isEmpty(mCurrentUrl))
			{
				outState.putCharSequence(EXTRA_URL, mCurrentUrl);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The door helper is released and cleared, since it may hold on to this activity from
		// init(this).
		if (mMiaoDouHelper!=null) {
			mMiaoDouHelper.uninit();
			mMiaoDouHelper = null;
		}
		UmengSocialManager.getUMShare().dismissShareBoard();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded only once a door event has created the helper.
		if (mMiaoDouHelper!=null) {
			mMiaoDouHelper.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMiaoDouHelper!=null) {
			mMiaoDouHelper.onResume();
		}
	}

	/**
	 * 微信登录
	 * @param model
	 */
	protected void wxLogin(WxLoginModel model) {
		// Scope and state come from the page's request; the answer is sent back by
		// onEventMainThread(WxLoginResult) when such an event is posted.
		IWXAPI api =  WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = model.scope;
		req.state = model.state;
		api.sendReq(req);
	}

	private void openShare(SdkShareModel model)
	{
		final String title = model.getShare_title();
		final String content = model.getShare_content();
		final String imageUrl = model.getShare_imageUrl();
		final String clickUrl = model.getShare_url();
		final String key = model.getShare_key();
		UmengSocialManager.openShare(title, content, imageUrl, clickUrl, this, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				SDToast.showToast("开始分享.");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity)
			{
				// Code 200 tells the page share_compleate with the share key; any other code shows
				// a toast with the code, plus a not-authorised note for -101.
				if (code == 200)
				{
					mWebViewCustom.loadJsFunction("share_compleate", key);
				} else
				{
					String eMsg = "";
					if (code == -101)
					{
						eMsg = "没有授权";
					}
					SDToast.showToast("分享失败[" + code + "] " + eMsg);
				}
			}
		});
	}


	/**
	 * 直接分享到指定平台
	 * @param model
	 */
	protected void directShare(SdkShareModel model) {
		final String title = model.getShare_title();
		final String content = model.getShare_content();
		final String imageUrl = model.getShare_imageUrl();
		final String clickUrl = model.getShare_url();
		final String key = model.getShare_key();

		// Share content is registered first and then posted straight to one platform, each step
		// with its own listener that reports to the page the same way.
		UmengSocialManager.setShareData(title, content, imageUrl, clickUrl, this, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

				SDToast.showToast("开始分享.");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
				if (code == 200)
				{
					mWebViewCustom.loadJsFunction("share_compleate", key);
				} else
				{
					String eMsg = "";
					if (code == -101)
					{
						eMsg = "没有授权";
					}
					SDToast.showToast("分享失败[" + code + "] " + eMsg);
				}

			}
		});

		int type = model.getShare_type();
        // Share types 1 to 5 map to WeChat moments, WeChat, Sina Weibo, QZone and QQ; any other
        // value keeps the WeChat default.
        SHARE_MEDIA plat = SHARE_MEDIA.WEIXIN;
        switch (type)
		{
            case 1:
                plat = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 2:
                plat = SHARE_MEDIA.WEIXIN;
                break;
            case 3:
                plat = SHARE_MEDIA.SINA;
                break;
            case 4:
                plat = SHARE_MEDIA.QZONE;
                break;
            case 5:
                plat = SHARE_MEDIA.QQ;
                break;

            default:
                break;
        }
		UmengSocialManager.getUMShare().postShare(this, plat, new SocializeListeners.SnsPostListener(){

			@Override
			public void onStart()
			{
				SDToast.showToast("开始分享.");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity)
			{
				if (code == 200)
				{
					mWebViewCustom.loadJsFunction("share_compleate", key);
				} else
				{
					String eMsg = "";
					if (code == -101)
					{
						eMsg = "没有授权";
					}
					SDToast.showToast("分享失败[" + code + "] " + eMsg);
				}
			}
		});
	}

	/**
	 * Passes the login result fields to the page's js_wxlogin in a fixed order: error code, code,
	 * state, language, country.
	 */
	public void onEventMainThread(WxLoginResult event) {
		mWebViewCustom.loadJsFunction("js_wxlogin", event.errCode, event.code, event.state, event.lang, event.country);
	}




}
