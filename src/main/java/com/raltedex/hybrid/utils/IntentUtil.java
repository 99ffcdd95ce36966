/*
 * Builds Intents for wireless settings, viewing a URL, picking any openable file, choosing among
 * several intents, and taking a photo into a fixed file in the public DCIM directory.
 */
package com.raltedex.hybrid.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;

public class IntentUtil
{

	public static void openNetwork(Activity activity)
	{
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static Intent showHTML(String url)
	{
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	public static Intent openSysAppAction()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		return intent;
	}

	public static String getCamerFilePath()
	{
		// Every capture uses the same upload.jpg, so a new photo overwrites the last;
		// BotPhotoPopupView reads this same path.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "upload.jpg")
				.getPath();
	}

	public static Intent createChooserIntent(Intent... intents)
	{
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		return chooser;
	}

	public static Intent createCameraIntent()
	{
		// EXTRA_OUTPUT asks the camera app to write the full-size image to this file instead of
		// returning a thumbnail.
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(getCamerFilePath())));
	}
}
