/*
 * Saves an object as Gson JSON through SPUtils under its class's full name and reads it back by
 * class; a class never saved gives null, since Gson returns null for a null string.
 */
package com.raltedex.hybrid.utils;

import android.content.Context;

import com.google.gson.Gson;

public class PreferenceUtils
{

	public static void setObject(Context context, Object object)
	{
		// The key is the runtime class, so a subclass instance saved here is found only by asking
		// for that same subclass.
		SPUtils.put(context, object.getClass().getName(), new Gson().toJson(object));
	}

	public static <T> T getObject(Context context, Class<T> clazz)
	{
		return new Gson().fromJson(SPUtils.get(context, clazz.getName()), clazz);
	}
}
