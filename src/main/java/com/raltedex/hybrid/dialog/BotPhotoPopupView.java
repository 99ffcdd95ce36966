/*
 * Full-width popup with three buttons: take photo, pick from gallery and cancel. The first two
 * start activities for result with request codes 8 and 9. getmTakePhotoPath returns the file the
 * camera intent writes to, so the caller can read it when the result arrives.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.raltedex.hybrid.utils.IntentUtil;

public class BotPhotoPopupView extends PopupWindow
{

	public BotPhotoPopupView(Activity activity)
	{
		super(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		String[] items = { "拍照", "从相册选择", "取消" };
		for (int i = 0; i < items.length; i++)
		{
			Button button = new Button(activity);
			button.setText(items[i]);
			// A fresh variable each pass, so every lambda captures its own index.
			int which = i;
			button.setOnClickListener(v -> {
				if (which == 0)
				{
					// Starting the camera or the picker leaves the popup open; only the third
					// button dismisses it.
					activity.startActivityForResult(IntentUtil.createCameraIntent(), 8);
				} else if (which == 1)
				{
					activity.startActivityForResult(
							new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 9);
				} else
				{
					dismiss();
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}

	public static String getmTakePhotoPath()
	{
		return IntentUtil.getCamerFilePath();
	}
}
