/*
 * Gson shape of the wx_login JSON: the scope and state strings.
 */
package com.raltedex.hybrid.model;

public class WxLoginModel
{
	public String scope;
	public String state;
}
