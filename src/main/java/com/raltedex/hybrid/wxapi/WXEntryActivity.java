/*
 * Receives the WeChat sign-in answer: onCreate hands its starting intent to a WeChat API built
 * with the app id from resources, with itself as handler, and then finishes, so the screen never
 * shows. onResp copies the answer's fields into a WxLoginResult and posts it on the event bus for
 * any registered subscriber.
 */
package com.raltedex.hybrid.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.raltedex.hybrid.model.WxLoginResult;
import com.sunday.eventbus.SDEventManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.evdario.www.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false).handleIntent(getIntent(), this);
		// Finishing comes after handleIntent so the answer is dispatched first; no layout is ever
		// set, so nothing is lost by closing.
		finish();
	}

	@Override
	public void onResp(BaseResp resp)
	{
		// The cast assumes every answer is a sign-in answer; any other BaseResp subtype would
		// throw ClassCastException here.
		SendAuth.Resp auth = (SendAuth.Resp) resp;
		WxLoginResult result = new WxLoginResult();
		result.errCode = auth.errCode;
		result.code = auth.code;
		result.state = auth.state;
		result.lang = auth.lang;
		result.country = auth.country;
		// Posting is the only output; with no subscriber registered for WxLoginResult the result
		// goes nowhere.
		SDEventManager.post(result);
	}
}
