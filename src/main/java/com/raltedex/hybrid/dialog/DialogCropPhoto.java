/*
 * Shows the photo at a path, scaled and cropped to the model's width and height, and hands that
 * same bitmap to the listener when the user confirms.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltedex.hybrid.model.CutPhotoModel;

public class DialogCropPhoto extends Dialog
{

	public interface OnCropBitmapListner
	{
		void callbackbitmap(Bitmap bit);
	}

	public DialogCropPhoto(Activity activity, String path, OnCropBitmapListner listener, CutPhotoModel model)
	{
		super(activity);
		// extractThumbnail scales to fill the target, then crops the center: a 4000×3000 photo
		// with a 300×300 target gives the middle 300×300.
		Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), model.width, model.height);
		ImageView image = new ImageView(activity);
		image.setImageBitmap(bitmap);
		Button confirm = new Button(activity);
		confirm.setText("确定");
		confirm.setOnClickListener(v -> {
			listener.callbackbitmap(bitmap);
			dismiss();
		});
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(image);
		layout.addView(confirm);
		setContentView(layout);
	}
}
