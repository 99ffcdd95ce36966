/*
 * Gson shape of the pay_sdk JSON: a payment type and the request string for a payment SDK.
 */
package com.raltedex.hybrid.model;

public class PayLogModel
{
	private String paymentType;
	private String payRequest;

	public String getPaymentType()
	{
		return paymentType;
	}

	public String getPayRequest()
	{
		return payRequest;
	}
}
