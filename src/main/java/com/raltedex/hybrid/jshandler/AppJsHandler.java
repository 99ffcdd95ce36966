/*
 * Bridge that page JavaScript calls. Each @JavascriptInterface method turns a call into an
 * SDBaseEvent posted on SDEventManager. The event is tagged with an EnumEventTag ordinal and
 * carries null, a model parsed from the JSON argument with Gson, or clipboard text. Receivers of
 * the event do the work; the only action here is reading the clipboard.
 */
package com.raltedex.hybrid.jshandler;

import static com.raltedex.hybrid.event.EnumEventTag.*;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.raltedex.hybrid.event.EnumEventTag;
import com.raltedex.hybrid.model.CutPhotoModel;
import com.raltedex.hybrid.model.DoorKeyList;
import com.raltedex.hybrid.model.DoorKeyOne;
import com.raltedex.hybrid.model.DoorShakeModel;
import com.raltedex.hybrid.model.OpenTypeModel;
import com.raltedex.hybrid.model.PayLogModel;
import com.raltedex.hybrid.model.SdkShareModel;
import com.raltedex.hybrid.model.WxLoginModel;
import com.sunday.eventbus.SDBaseEvent;
import com.sunday.eventbus.SDEventManager;

public class AppJsHandler
{

	private final Activity mActivity;
	private final Gson mGson = new Gson();

	public AppJsHandler(Activity activity)
	{
		mActivity = activity;
	}

	/**
	 * Tags travel as ordinals, so reordering EnumEventTag changes the numbers receivers see.
	 */
	private void post(EnumEventTag tag, Object data)
	{
		SDEventManager.post(new SDBaseEvent(data, tag.ordinal()));
	}

	/**
	 * WebView runs bridge methods on a background thread, not the main thread; posting keeps the
	 * real work with the event's receivers.
	 */
	@JavascriptInterface
	public void open_network()
	{
		post(EVENT_ONPEN_NETWORK, null);
	}

	@JavascriptInterface
	public void refresh_reload()
	{
		post(EVENT_REFRESH_RELOAD, null);
	}

	@JavascriptInterface
	public void sdk_share(String json)
	{
		// Gson returns null for a null or empty string, so the payload can be null; malformed JSON
		// throws JsonSyntaxException out of the bridge call.
		post(EVENT_SHARE_SDK, mGson.fromJson(json, SdkShareModel.class));
	}

	@JavascriptInterface
	public void pay_sdk(String json)
	{
		post(EVENT_PAY_SDK, mGson.fromJson(json, PayLogModel.class));
	}

	@JavascriptInterface
	public void login_success()
	{
		post(EVENT_LOGIN_SUCCESS, null);
	}

	@JavascriptInterface
	public void open_type(String json)
	{
		post(EVENT_OPEN_TYPE, mGson.fromJson(json, OpenTypeModel.class));
	}

	@JavascriptInterface
	public void qr_code_scan()
	{
		post(EVENT_QR_CODE_SCAN, null);
	}

	@JavascriptInterface
	public void cut_photo(String json)
	{
		post(EVENT_CUTPHOTO, mGson.fromJson(json, CutPhotoModel.class));
	}

	@JavascriptInterface
	public void get_clip_board()
	{
		ClipData clip = ((ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		// Empty when the clipboard has no item; coerceToText also turns a URI or intent item into
		// text.
		CharSequence text = clip == null || clip.getItemCount() == 0 ? "" : clip.getItemAt(0).coerceToText(mActivity);
		post(EVENT_CLIPBOARDTEXT, text.toString());
	}

	@JavascriptInterface
	public void position()
	{
		post(TENCENT_LOCATION_MAP, null);
	}

	@JavascriptInterface
	public void apns()
	{
		post(EVENT_APNS, null);
	}

	@JavascriptInterface
	public void door_list(String json)
	{
		post(EVENT_DOOR_LIST, mGson.fromJson(json, DoorKeyList.class));
	}

	@JavascriptInterface
	public void door_open(String json)
	{
		// Carries one key, while door_list carries a list.
		post(EVENT_DOOR_OPEN, mGson.fromJson(json, DoorKeyOne.class));
	}

	@JavascriptInterface
	public void door_shake(String json)
	{
		post(EVENT_DOOR_SHAKE, mGson.fromJson(json, DoorShakeModel.class));
	}

	@JavascriptInterface
	public void wx_login(String json)
	{
		post(EVENT_WX_LOGIN, mGson.fromJson(json, WxLoginModel.class));
	}
}
