/*
 * Checks for a newer app build on the IntentService worker thread. It fetches
 * BuildConfig.APP_INIT_URL, parses the reply as InitActModel and saves it through InitActModelDao.
 * When version_code exceeds BuildConfig.VERSION_CODE, it posts a notification whose tap opens
 * down_url. A network or parse exception is logged and ends the work with nothing saved.
 */
package com.raltedex.hybrid.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.raltedex.hybrid.dao.InitActModelDao;
import com.raltedex.hybrid.http.HttpManager;
import com.raltedex.hybrid.model.InitActModel;

import net.evdario.www.BuildConfig;

public class AppUpgradeService extends IntentService
{

	public AppUpgradeService()
	{
		super("AppUpgradeService");
	}

	@Override
	public void onHandleIntent(Intent intent)
	{
		InitActModel model;
		try
		{
			model = new Gson().fromJson(HttpManager.getHttpUtils().get(BuildConfig.APP_INIT_URL), InitActModel.class);
		} catch (Exception e)
		{
			Log.e("UPGRADE", "init failed: " + e);
			return;
		}
		// Saved whether or not an update exists, so the latest config is stored on every
		// successful fetch.
		InitActModelDao.saveModel(model);
		if (model.getVersion_code() > BuildConfig.VERSION_CODE)
		{
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Creating the channel on every run is harmless; Android leaves an existing channel
			// with the same id as it is.
			manager.createNotificationChannel(
					new NotificationChannel("upgrade", "版本更新", NotificationManager.IMPORTANCE_DEFAULT));
			Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getDown_url()));
			// The fixed id 1 makes a later notice replace an earlier one; FLAG_IMMUTABLE is
			// required for PendingIntents on recent Android.
			manager.notify(1, new Notification.Builder(this, "upgrade")
					.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentTitle("发现新版本")
					.setContentText("点击下载新版本")
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(this, 0, download, PendingIntent.FLAG_IMMUTABLE))
					.build());
		}
	}
}
