/*
 * Keeps strings in one private preferences file, "app", shared by all callers: put uses apply, so
 * later reads see the value at once while the disk write finishes in the background, and get gives
 * null for a missing key.
 */
package com.raltedex.hybrid.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils
{

	private static SharedPreferences getSP(Context context)
	{
		return context.getSharedPreferences("app", Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, String value)
	{
		getSP(context).edit().putString(key, value).apply();
	}

	public static String get(Context context, String key)
	{
		return getSP(context).getString(key, null);
	}
}
