/*
 * Payment data whose payRequest the CommonOpenSDK model overloads pass on; pay_code is the only
 * field that has a setter.
 */
package com.raltedex.hybrid.model;

public class PaySdkModel
{
	private int response_code;
	private String pay_code;
	private String payRequest;

	public int getResponse_code()
	{
		return response_code;
	}

	public String getPay_code()
	{
		return pay_code;
	}

	public void setPay_code(String pay_code)
	{
		this.pay_code = pay_code;
	}

	public String getPayRequest()
	{
		return payRequest;
	}
}
