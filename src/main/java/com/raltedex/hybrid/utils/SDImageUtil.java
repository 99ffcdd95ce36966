/*
 * Image helpers: a bitmap becomes a one-line Base64 JPEG string, a picked image's result intent is
 * turned into a file path through FileUtils, and a bitmap is written as a JPEG file at a chosen
 * quality into a folder that is created first.
 */
package com.raltedex.hybrid.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDImageUtil
{

	public static String bitmapToBase64(Bitmap bitmap)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail, and the whole JPEG is held in memory before encoding.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// NO_WRAP leaves out the line breaks Base64 otherwise adds every 76 characters, so the
		// text can sit inside a data URL or a JavaScript string.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static String getImageFilePathFromIntent(Intent data, Context context)
	{
		return FileUtils.getPath(context, data.getData());
	}

	public static void dealImageCompress(String dir, String fileName, Bitmap bitmap, int quality)
	{
		// Creates any missing parent folders; the result is not checked, so a folder that cannot
		// be made shows up as the IOException below.
		new File(dir).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, fileName)))
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e)
		{
			// Failures are only printed, and the caller gets no sign of them.
			e.printStackTrace();
		}
	}
}
