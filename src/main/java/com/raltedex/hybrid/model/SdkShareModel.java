/*
 * Gson shape of the sdk_share JSON: six share_ fields, read only through getters. Title, content,
 * image URL and link match the four strings that UmengSocialManager.openShare takes.
 */
package com.raltedex.hybrid.model;

public class SdkShareModel
{
	private int share_type;
	private String share_title;
	private String share_content;
	private String share_imageUrl;
	private String share_url;
	private String share_key;

	public int getShare_type()
	{
		return share_type;
	}

	public String getShare_title()
	{
		return share_title;
	}

	public String getShare_content()
	{
		return share_content;
	}

	public String getShare_imageUrl()
	{
		return share_imageUrl;
	}

	public String getShare_url()
	{
		return share_url;
	}

	public String getShare_key()
	{
		return share_key;
	}
}
