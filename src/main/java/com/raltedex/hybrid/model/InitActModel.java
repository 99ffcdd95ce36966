/*
 * Startup config parsed by AppUpgradeService; version_code is compared with the build's to decide
 * whether to offer down_url.
 */
package com.raltedex.hybrid.model;

public class InitActModel
{
	private String site_url;
	private int version_code;
	private String down_url;

	public String getSite_url()
	{
		return site_url;
	}

	public int getVersion_code()
	{
		return version_code;
	}

	public String getDown_url()
	{
		return down_url;
	}
}
