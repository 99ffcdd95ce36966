/*
 * Describes one request to a fixed endpoint for the base task to run. getParams adds the
 * AES-encrypted first argument as "postdata" and an "sdk_version" field to the base task's default
 * parameters. parseResponse logs the reply, reports a null reply as failure, and otherwise accepts
 * a success reply or hands the decision to the base class.
 */
package com.dalretec.miaodou.sdk.core.task;

import android.content.Context;

import com.dalretec.miaodou.sdk.common.util.AESHelper;
import com.dalretec.miaodou.sdk.common.util.Logger;
import com.dalretec.miaodou.sdk.core.bluetooth.MDActionListener;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FirstUseTask extends BaseRequestTask<String, Integer> {

	private String TAG = getClass().getSimpleName();
	private final String firstUseUri = "http://sdk.example/pservice/sdkService.aspx";

	public FirstUseTask(Context context, MDActionListener listener) {
		super(context, listener);
	}

	@Override
	public String getRequestURL() {
		return firstUseUri;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public List<NameValuePair> getParams(String... params) {
		// params[0] is read inside the try, so calling with no arguments throws
		// ArrayIndexOutOfBoundsException there and is caught like an encryption failure. The
		// request then carries only the defaults and sdk_version.
		List<NameValuePair> defaultParams = getDefaultParams();
		String postdata;
		try {
			postdata = AESHelper.Encrypt(params[0]);
		} catch (Exception e) {
			Logger.LOGE(TAG, "Encrypt postdata failed");
			postdata = null;
		}
		if (postdata != null) {
			defaultParams.add(new BasicNameValuePair("postdata", postdata));
		}
		defaultParams.add(new BasicNameValuePair("sdk_version",
				"1.1.1.160527"));
		return defaultParams;
	}

	@Override
	public int getAction() {
		return 0;
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		super.onPostExecute(json);
	}

	@Override
	protected boolean parseResponse(JSONObject json) {
		if (json == null) {
			return false;
		}
		Logger.LOGI(TAG, "Response: " + json.toString());
		// A reply that isSuccess accepts still counts only while mContext is non-null. Otherwise
		// the base class's parseResponse decides the result.
		if (isSuccess(json) && mContext != null) {
			return true;
		} else {
			return super.parseResponse(json);
		}
	}
	

}
