/*
 * Holder of login reply fields: error code, code, state, language and country.
 */
package com.raltedex.hybrid.model;

public class WxLoginResult
{
	public int errCode;
	public String code;
	public String state;
	public String lang;
	public String country;
}
