/*
 * Connects one activity to the door-opening agent. init registers the agent, installs this object
 * as its listener and loads cached door keys into MiaodouKeyAgent.keyList. openDoor shows a
 * progress dialog and passes a key to the agent; the listener callbacks close the dialog and
 * report results as toasts or a notification sound. Most methods use mContext, which only init
 * sets and uninit clears, so init must come first. Whether shake-to-open is on comes from
 * mIsCanShakeOpen combined with whether any key is loaded, and is pushed to the agent's sensor.
 */
package com.raltedex.hybrid.service;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.raltedex.hybrid.BaseActivity;
import com.raltedex.hybrid.app.App;
import com.raltedex.hybrid.model.DoorKeyList;
import com.raltedex.hybrid.model.DoorKeyModel;
import com.raltedex.hybrid.utils.ArraysUtils;
import com.raltedex.hybrid.utils.PreferenceUtils;
import com.raltedex.hybrid.utils.SDToast;
import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.core.bluetooth.MDActionListener;
import com.dalretec.miaodou.sdk.core.model.BigSurprise;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.List;

import net.evdario.www.R;

public class MiaoDouHelper implements MDActionListener {

	/**
	 * Becomes true only after every registration step in init succeeds; an empty key string or an
	 * exception leaves it false.
	 */
	private boolean mInited = false;
	private boolean mIsOpening = false;

	private BaseActivity mContext;
	private boolean mIsCanShakeOpen = true;

	public boolean isInited() {
		return mInited;
	}

	protected boolean isNeedDoor() {
		return true;
	}

	/**
	 * Once initialized, later calls return true without touching mContext, so a different activity
	 * passed later is ignored. A failed call still leaves mContext set to the given activity.
	 */
	public boolean init(BaseActivity activity) {
		boolean result = false;
		if (isNeedDoor()) {
			if (mInited) {
				result = true;
			} else {
				mContext = activity;
				// 初始化苗豆
				try {
					String miaoDouKey = mContext
							.getString(R.string.miao_dou_key);
					if (TextUtils.isEmpty(miaoDouKey)) {
						Log.e("MAIO_DOU", "maio dou key is null....");
						return result;
					}
					MiaodouKeyAgent.init(activity);
					MiaodouKeyAgent.registerBluetooth(activity);
					MiaodouKeyAgent.setMDActionListener(this);
					MiaodouKeyAgent.disableToast();
					initAllDoorsFormCache(activity);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				mInited = true;
				result = true;
			}
		}
		return result;
	}

	/**
	 * Needs init to have set mContext. After saving, it rebuilds the agent's keys from storage, so
	 * the agent always reflects what was just cached.
	 */
	public void cacheDoorKeys(DoorKeyList data) {
		PreferenceUtils.setObject(mContext, data);
		initAllDoorsFormCache(mContext);
	}

	/**
	 * Builds a fresh list and replaces the agent's keyList wholesale. A missing or empty cache
	 * therefore clears all keys. Entries whose makeVirtualKey throws are skipped: five cached
	 * entries with one bad entry yield four keys.
	 */
	public void initAllDoorsFormCache(Context activity) {
		DoorKeyList data = PreferenceUtils.getObject(activity,
				DoorKeyList.class);
		List<MDVirtualKey> keyList = new ArrayList<MDVirtualKey>();
		if (data == null || ArraysUtils.isEmpty(data.data)) {
			MiaodouKeyAgent.keyList = keyList;
		} else {
			for (int i = 0; i < data.data.size(); i++) {
				DoorKeyModel item = data.data.get(i);
				try {
					MDVirtualKey key = MiaodouKeyAgent.makeVirtualKey(activity,
							String.valueOf(item.userid), item.keyname,
							item.community, item.keyid);
					keyList.add(key);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			MiaodouKeyAgent.keyList = keyList;
		}
	}

	/**
	 * Status 1 allows shaking and 2 allows it only when keys are loaded; any other value disallows
	 * it. After uninit, mContext is null, so init throws inside its try and returns false, and the
	 * sensor is left unchanged.
	 */
	public void setShakeOpenDoor(int status) {
		if (status == 2) {
			mIsCanShakeOpen = isHaveKey();
		} else {
			mIsCanShakeOpen = (status == 1);
		}
		if (init(mContext)) {
			MiaodouKeyAgent.setNeedSensor(isShakeOpenDoor());
		}
	}

	/**
	 * Both are required: status 1 with an empty key list still returns false.
	 */
	public boolean isShakeOpenDoor() {
		return mIsCanShakeOpen && isHaveKey();
	}

	public boolean isHaveKey() {
		return !ArraysUtils.isEmpty(MiaodouKeyAgent.keyList);
	}

	/**
	 * The dialog opened here is closed by onComplete, onError or onDisconnect. It is closed at
	 * once only if the agent call itself throws.
	 */
	public void openDoor(final DoorKeyModel doorKey) {
		try {
			openStart();
			MiaodouKeyAgent.openDoor(mContext, doorKey.userid, doorKey.keyname,
					doorKey.community, doorKey.keyid);
		} catch (Exception e) {
			e.printStackTrace();
			openOver();
		}
	}

	public void uninit() {
		mContext = null;
		if (isInited()) {
			MiaodouKeyAgent.unregisterMiaodouAgent();
			mInited = false;
		}
	}

	/**
	 * The catch also covers a null mContext after uninit, so late callbacks do not crash.
	 */
	private void openOver() {
		try {
			mContext.dimissDialog();
			mIsOpening = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also reached from scaningDevices. Any current dialog is dismissed first so the progress
	 * dialog is shown afresh.
	 */
	private void openStart() {
		try {
			mContext.dimissDialog();
			mContext.showDialog("开门中...");
			mIsOpening = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void playTips() {
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(App.getApplication(),
				notification);
		r.play();
	}

	/**
	 * Sets the sensor off and then back to isShakeOpenDoor(). The final state is the current shake
	 * setting, so shaking stays active while paused if allowed.
	 */
	public void onPause() {
		MiaodouKeyAgent.setNeedSensor(false);
		MiaodouKeyAgent.setNeedSensor(isShakeOpenDoor());
	}

	/**
	 * Re-registers this object so agent callbacks return here if another listener was set
	 * meanwhile.
	 */
	public void onResume() {
		MiaodouKeyAgent.setMDActionListener(this);
	}

	@Override
	public void scaningDevices() {
		Log.e("OPEN_DOOR", "scaningDevices call....");
		openStart();
	}

	@Override
	public void findAvaliableKey(MDVirtualKey key) {
		Log.e("OPEN_DOOR", "findAvaliableKey call....");
	}

	@Override
	public void onComplete(int status, MDVirtualKey key) {
		Log.e("OPEN_DOOR", "onComplete call....");
		try {
			openOver();
			// Status 1008 adds a notification sound; every other status only closes the dialog.
			if (status == 1008) {
				playTips();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected boolean checkIsCompatible() {
		// JELLY_BEAN_MR2 is Android 4.3, API 18, matching the version named in the -2001 message.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	@Override
	public void onError(int param, int errorCode) {
		Log.e("OPEN_DOOR", "onError code：" + errorCode + " param1: " + param);
		try {
			openOver();
			// Codes with no case of their own, like 0, get the generic unknown-error message.
			switch (errorCode) {
			case -2022:
				SDToast.showToast("设备回调超时");
				break;
			case -2020:
				SDToast.showToast("蓝牙错误");
				break;
			case -2018:
				SDToast.showToast("钥匙有效期失效");
				break;
			case -2017:
				SDToast.showToast("获取蓝牙订阅值错误");
				break;
			case -2016:
				SDToast.showToast("蓝牙特征值发现失败");
				break;
			case -2015:
				SDToast.showToast("蓝牙服务发现失败");
				break;
			case -2014:
				SDToast.showToast("开门参数中存在空字符串");
				break;
			case -2013:
				SDToast.showToast("摇一摇钥匙参数信息有误");
				break;
			case -2012:
				SDToast.showToast("钥匙信息解析失败");
				break;
			case -2011:
				SDToast.showToast("设备连接超时");
				break;
			case -2010:
				SDToast.showToast("设备扫描超时");
				break;
			case -2009:
				SDToast.showToast(R.string.err_no_available_devices);
				break;
			case -2007:
				SDToast.showToast(R.string.err_device_parse_response_fail);
				break;
			case -2006:
				SDToast.showToast(R.string.err_device_disconnect);
				break;
			case -2005:
				SDToast.showToast(R.string.err_device_open_fail);
				break;
			case -2004:
				SDToast.showToast(R.string.err_device_connect_fail);
				break;
			case -2003:
				SDToast.showToast(R.string.err_device_invalid);
				break;
			case -2002:
				SDToast.showToast(R.string.err_bluetooth_disable);
				break;
			case -2001:
				// The same code gets a different message by OS version: on a device below 4.3 the
				// user is told the door needs 4.3 or higher.
				if (checkIsCompatible()) {
					SDToast.showToast(R.string.err_device_address_empty);
				} else {
					SDToast.showToast("手机系统在4.3以上才可以开这个门");
				}
				break;
			case -3002:
				SDToast.showToast(R.string.err_authorize_invalid);
				break;
			case 0:
				SDToast.showToast(R.string.err_unknown);
				break;
			default:
				SDToast.showToast(R.string.err_unknown);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int param, int errorCode, MDVirtualKey key) {
		Log.e("OPEN_DOOR", "onError2 code：" + errorCode + " param1: " + param);
	}

	@Override
	public void onOpendoorGetSurpirsed(List<BigSurprise> surprises) {
		Log.e("OPEN_DOOR", "onOpendoorGetSurpirsed call....");
	}

	@Override
	public void onDisconnect() {
		Log.e("OPEN_DOOR", "onDisconnect call....");
		openOver();
	}
}
