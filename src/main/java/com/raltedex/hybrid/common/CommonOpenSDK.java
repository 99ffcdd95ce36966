/*
 * Starts payments through several payment SDKs and posts each string result on SDEventManager as a
 * PayResultModel. The model overloads unwrap getPayRequest and delegate; payBfapp and payBfrzapp
 * both take the payBfupwap path.
 */
package com.raltedex.hybrid.common;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.baofoo.sdk.BaofooPay;
import com.google.gson.Gson;
import com.raltedex.hybrid.model.PayResultModel;
import com.raltedex.hybrid.model.PaySdkModel;
import com.sunday.eventbus.SDEventManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import net.evdario.www.R;

public class CommonOpenSDK
{

	public static void payAlipay(String payRequest, Activity activity)
	{
		// The string PayTask.pay returns goes to postResult unchanged.
		postResult(new PayTask(activity).pay(payRequest));
	}

	public static void payMalipay(PaySdkModel model, Activity activity)
	{
		payAlipay(model.getPayRequest(), activity);
	}

	public static void payWxapp(String payRequest, Activity activity)
	{
		// Gson maps the request JSON onto PayReq fields; only a failed sendReq posts a result from
		// here.
		PayReq req = new Gson().fromJson(payRequest, PayReq.class);
		if (!WXAPIFactory.createWXAPI(activity, activity.getString(R.string.wx_app_id), false).sendReq(req))
		{
			postResult("fail");
		}
	}

	public static void payWxapp(PaySdkModel model, Activity activity)
	{
		payWxapp(model.getPayRequest(), activity);
	}

	public static void unionPay(String payRequest, Activity activity)
	{
		postResult(UPPayAssistEx.startPay(activity, payRequest));
	}

	public static void payBfupwap(PaySdkModel model, Activity activity)
	{
		postResult(BaofooPay.pay(activity, model.getPayRequest()));
	}

	public static void payBfapp(PaySdkModel model, Activity activity, int requestCode)
	{
		payBfupwap(model, activity);
	}

	public static void payBfrzapp(PaySdkModel model, Activity activity, int requestCode)
	{
		payBfupwap(model, activity);
	}

	/** result: success, fail 或 cancel */
	private static void postResult(String result)
	{
		// Exact match: "success" → 1, "cancel" → 0, and anything else, null included, → -1.
		SDEventManager.post(new PayResultModel("success".equals(result) ? 1 : "cancel".equals(result) ? 0 : -1));
	}
}
