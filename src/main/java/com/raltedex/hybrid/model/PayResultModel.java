/*
 * Event that CommonOpenSDK.postResult posts with the mapped result code.
 */
package com.raltedex.hybrid.model;

public class PayResultModel
{
	/** 1 支付成功, 0 取消, -1 失败 */
	public final int code;

	public PayResultModel(int code)
	{
		this.code = code;
	}
}
