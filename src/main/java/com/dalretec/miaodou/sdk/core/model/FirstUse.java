/*
 * Holds a device-and-app profile as plain string fields with getters and setters, and builds one
 * from an Android Context in createFirstRecord. That method reads the device id, model and OS
 * release, plus the host package's name and version name. It falls back to built-in values when
 * package info cannot be read.
 */
package com.dalretec.miaodou.sdk.core.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dalretec.miaodou.sdk.common.util.Logger;

public class FirstUse {

	String device_code;// 手机设备号
	String device_model;// 手机型号
	String os_type;// 手机系统,1表示Android
	String os_version;
	String app_code;// 应用的包名
	String app_version;// 应用的版本号
	String app_key;// 应用的密钥

	public String getDevice_code() {
		return device_code;
	}

	public void setDevice_code(String device_code) {
		this.device_code = device_code;
	}

	public String getDevice_model() {
		return device_model;
	}

	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}

	public String getOs_type() {
		return os_type;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public String getApp_code() {
		return app_code;
	}

	public void setApp_code(String app_code) {
		this.app_code = app_code;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
	
	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	/**
	 * Returns null rather than throwing if anything outside the inner try fails, such as a null
	 * context, a missing telephony service or getDeviceId throwing a SecurityException; callers
	 * must check for null.
	 */
	public static FirstUse createFirstRecord(Context context, String appKey){
		FirstUse firstUseRecord = null;
		try{
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String app_code = "com.dalretec.miaodou.sdk";
			String app_version = "1.1.1.160527";
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				
				if(packageInfo != null){
					app_code = context.getPackageName();
					Logger.LOGI("FirstUse", packageInfo.toString());
					// versionName can be null if the package declares none, and then app_version
					// is stored as null, not the fallback.
					app_version = packageInfo.versionName;
				}
			} catch (Exception e) {
				Logger.LOGE("FirstUse", "Read Permisson denied");
				app_version = "1.1.1.160527";
			}
			firstUseRecord = new FirstUse();
			firstUseRecord.setApp_code(app_code);
			firstUseRecord.setDevice_code(tm.getDeviceId());
			firstUseRecord.setDevice_model(Build.MODEL);
			firstUseRecord.setOs_type("1");
			firstUseRecord.setOs_version(Build.VERSION.RELEASE);
			firstUseRecord.setApp_version(app_version);
			firstUseRecord.setApp_key(appKey);
		}catch(Exception e){
			e.printStackTrace();
		}
		return firstUseRecord;
	}
}
