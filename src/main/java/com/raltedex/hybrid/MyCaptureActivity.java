/*
 * Reads a barcode from the camera without showing a preview. Frames go to an off-screen
 * SurfaceTexture, and each one is decoded with MultiFormatReader. The first decoded text is
 * returned with result code 10 under extra_result_success_string, and the activity then finishes.
 * onDestroy detaches the callback and releases the camera.
 */
package com.raltedex.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

public class MyCaptureActivity extends Activity implements Camera.PreviewCallback
{

	private Camera mCamera;
	private final MultiFormatReader mReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mCamera = Camera.open();
		mCamera.setPreviewCallback(this);
		try
		{
			// Texture id 0 only gives the preview somewhere to go; no view shows it.
			mCamera.setPreviewTexture(new SurfaceTexture(0));
			mCamera.startPreview();
		} catch (IOException e)
		{
			finish();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		Camera.Size size = camera.getParameters().getPreviewSize();
		try
		{
			// Decodes the full frame; PlanarYUVLuminanceSource reads the leading width×height
			// luminance bytes of the default NV21 preview.
			String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			setResult(10, new Intent().putExtra("extra_result_success_string", text));
			finish();
		} catch (NotFoundException e)
		{
			// 这一帧没有码, 继续扫
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cleared before release, so no frame is delivered to a released camera.
		mCamera.setPreviewCallback(null);
		mCamera.release();
	}
}
