// Stand-in for WeChat's API, a sign-in and payment service. There is no WeChat here:
// it sends no request (so it signs nobody in and takes no payment), and reads WeChat's
// sign-in answer from the extras of the intent that starts the app's WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class IWXAPI {

	/**
	 * Always false here; WeChat's sendReq passes the request to the WeChat app.
	 */
	public boolean sendReq(BaseReq req) {
		return false;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra("errCode")) {
			return false;
		}
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = intent.getIntExtra("errCode", 0);
		resp.code = intent.getStringExtra("code");
		resp.state = intent.getStringExtra("state");
		resp.lang = intent.getStringExtra("lang");
		resp.country = intent.getStringExtra("country");
		handler.onResp(resp);
		return true;
	}
}
