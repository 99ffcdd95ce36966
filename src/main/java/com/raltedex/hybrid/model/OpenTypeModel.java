/*
 * Gson shape of the open_type JSON: a URL and the int open_url_type, both read only through
 * getters.
 */
package com.raltedex.hybrid.model;

public class OpenTypeModel
{
	private int open_url_type;
	private String url;

	public int getOpen_url_type()
	{
		return open_url_type;
	}

	public String getUrl()
	{
		return url;
	}
}
