/*
 * Turns a Uri into a file path. A file Uri gives its path directly; any other Uri is queried for
 * the DATA column, and the result is null when no row comes back.
 */
package com.raltedex.hybrid.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils
{

	public static String getPath(Context context, Uri uri)
	{
		if ("file".equals(uri.getScheme()))
		{
			return uri.getPath();
		}
		// try-with-resources closes the cursor and skips a null one, so a failed query just
		// returns null.
		try (Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null))
		{
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}
}
