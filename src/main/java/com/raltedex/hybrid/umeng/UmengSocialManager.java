/*
 * Holds one shared UMSocialService. openShare sets the four share strings and opens the share UI
 * on the given activity. setShareData only sets the strings on that same shared service.
 */
package com.raltedex.hybrid.umeng;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UmengSocialManager
{

	private static final UMSocialService mUMShare = new UMSocialService();

	public static UMSocialService getUMShare()
	{
		return mUMShare;
	}

	public static void openShare(String title, String content, String imageUrl, String clickUrl, Activity activity,
			SnsPostListener listener)
	{
		mUMShare.setShareContent(title, content, imageUrl, clickUrl);
		mUMShare.openShare(activity, listener);
	}

	public static void setShareData(String title, String content, String imageUrl, String clickUrl,
			Activity activity, SnsPostListener listener)
	{
		mUMShare.setShareContent(title, content, imageUrl, clickUrl);
	}
}
