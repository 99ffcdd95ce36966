/*
 * Shows short toasts through the application context, so callers need no Activity; the resource-id
 * form looks the text up first.
 */
package com.raltedex.hybrid.utils;

import android.widget.Toast;

import com.raltedex.hybrid.app.App;

public class SDToast
{

	public static void showToast(String text)
	{
		Toast.makeText(App.getApplication(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId)
	{
		showToast(App.getApplication().getString(resId));
	}
}
