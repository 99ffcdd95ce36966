/*
 * Shows an AlertDialog with a message and two buttons: the positive one calls OnConfirmListener
 * and the negative one calls the given click listener.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CustomDialog
{

	public interface OnConfirmListener
	{
		void onConfirmListener();
	}

	public static void confirm(Activity activity, String message, String ok, String cancel,
			OnConfirmListener listener, DialogInterface.OnClickListener cancelListener)
	{
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(ok, (dialog, which) -> listener.onConfirmListener())
				.setNegativeButton(cancel, cancelListener).show();
	}
}
