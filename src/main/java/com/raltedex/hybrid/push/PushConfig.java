/*
 * Returns this device's push registration id from JPushInterface.
 */
package com.raltedex.hybrid.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class PushConfig
{

	public static String getRegistrationId(Context context)
	{
		return JPushInterface.getRegistrationID(context);
	}
}
