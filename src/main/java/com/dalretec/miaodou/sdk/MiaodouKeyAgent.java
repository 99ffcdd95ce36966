/*
 * Opens doors over Bluetooth LE from static state shared by every caller. init keeps the
 * application context and queues a FirstUseTask on the first run only. registerBluetooth supplies
 * the adapter. openDoor checks the four key strings and the adapter, then starts an LE scan that a
 * main-thread timeout stops and reports. A shake can also open a door once setNeedSensor(true) is
 * on. init must run before setNeedSensor, a shake or any error report, because each of them uses
 * mContext.
 */
package com.dalretec.miaodou.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalretec.miaodou.sdk.core.bluetooth.MDActionListener;
import com.dalretec.miaodou.sdk.core.model.FirstUse;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;
import com.dalretec.miaodou.sdk.core.task.FirstUseTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MiaodouKeyAgent {

	/**
	 * Shared and public; shakes read only element 0, so an empty list makes a shake do nothing.
	 */
	public static List<MDVirtualKey> keyList = new ArrayList<MDVirtualKey>();

	private static final int ACTION_OPEN_DOOR = 1;
	/**
	 * Milliseconds a scan may run before mScanTimeout stops it.
	 */
	private static final long SCAN_TIMEOUT = 10000;
	/**
	 * Compared with the length of the accelerometer vector in m/s², which includes gravity (about
	 * 9.8 at rest), so a shake must roughly double it.
	 */
	private static final float SHAKE_ACCELERATION = 20;
	/**
	 * Minimum milliseconds between two shake-triggered opens, measured on the uptimeMillis clock.
	 */
	private static final long SHAKE_INTERVAL = 2000;

	/**
	 * Bound to the main looper, so timeouts and the first-use post run on the UI thread whichever
	 * thread calls in.
	 */
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	private static Context mContext;
	private static BluetoothAdapter mAdapter;
	private static MDActionListener mListener;
	private static boolean mToast = true;
	private static long mLastShake;

	// the door's own exchange is not written here, so no door answers a scan
	private static final BluetoothAdapter.LeScanCallback mScanCallback = (device, rssi, scanRecord) -> {
	};

	/**
	 * Fires only if it is still pending SCAN_TIMEOUT after openDoor posted it; openDoor and
	 * unregisterMiaodouAgent remove it first.
	 */
	private static final Runnable mScanTimeout = () -> {
		mAdapter.stopLeScan(mScanCallback);
		error(-2010);
	};

	private static final SensorEventListener mShakeListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] v = event.values;
			long now = SystemClock.uptimeMillis();
			// Values (12, 12, 12) give sqrt(432) ≈ 20.8 and pass; a phone at rest gives about 9.8
			// and does not.
			if (Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) > SHAKE_ACCELERATION
					&& now - mLastShake > SHAKE_INTERVAL && !keyList.isEmpty()) {
				// Stamped before opening, so further events are held off for SHAKE_INTERVAL.
				mLastShake = now;
				MDVirtualKey key = keyList.get(0);
				openDoor(mContext, key.userId, key.keyName, key.community, key.keyId);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public static void init(Context context) {
		// The application context is kept because a static field outlives any activity.
		mContext = context.getApplicationContext();
		SharedPreferences sp = mContext.getSharedPreferences("miaodou_sdk", Context.MODE_PRIVATE);
		// Defaults to true, so only the first init after install sends the record; the flag is
		// cleared before the send, and a failed send is not retried.
		if (sp.getBoolean("first_use", true)) {
			sp.edit().putBoolean("first_use", false).apply();
			// getIdentifier returns 0 when the host app has no string named miao_dou_key, and
			// getString(0) then throws.
			int keyId = mContext.getResources().getIdentifier("miao_dou_key", "string", mContext.getPackageName());
			final String record = new Gson().toJson(FirstUse.createFirstRecord(mContext, mContext.getString(keyId)));
			// sent on the next turn of the main loop, once the caller has set its listener
			mHandler.post(() -> new FirstUseTask(mContext, mListener).execute(record));
		}
	}

	/**
	 * Until this runs, mAdapter is null and openDoor reports -2002.
	 */
	public static void registerBluetooth(Context context) {
		mAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	public static void setMDActionListener(MDActionListener listener) {
		mListener = listener;
	}

	public static void disableToast() {
		mToast = false;
	}

	public static MDVirtualKey makeVirtualKey(Context context, String userId, String keyName, String community,
			String keyId) {
		// Throws instead of reporting through error, unlike openDoor.
		if (isAnyEmpty(userId, keyName, community, keyId)) {
			throw new IllegalArgumentException("Empty key value");
		}
		return new MDVirtualKey(userId, keyName, community, keyId);
	}

	public static void setNeedSensor(boolean needSensor) {
		// Unregistering first means repeated true calls keep a single registration.
		SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		sm.unregisterListener(mShakeListener);
		if (needSensor) {
			sm.registerListener(mShakeListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	public static void openDoor(Context context, String userId, String keyName, String community, String keyId) {
		// The key check comes before the Bluetooth check, so an empty value gives -2014 even when
		// Bluetooth is off.
		if (isAnyEmpty(userId, keyName, community, keyId)) {
			error(-2014);
		} else if (mAdapter == null || !mAdapter.isEnabled()) {
			error(-2002);
		} else {
			if (mListener != null) {
				mListener.scaningDevices();
			}
			// Drops an earlier timeout, so a repeated call gets the full SCAN_TIMEOUT counted from
			// now.
			mHandler.removeCallbacks(mScanTimeout);
			mAdapter.startLeScan(mScanCallback);
			mHandler.postDelayed(mScanTimeout, SCAN_TIMEOUT);
		}
	}

	/**
	 * Calls setNeedSensor, so it also needs mContext from init.
	 */
	public static void unregisterMiaodouAgent() {
		setNeedSensor(false);
		mHandler.removeCallbacks(mScanTimeout);
		if (mAdapter != null) {
			mAdapter.stopLeScan(mScanCallback);
		}
		mListener = null;
	}

	/**
	 * True for null or zero length as TextUtils.isEmpty defines it; a string of spaces counts as
	 * non-empty.
	 */
	private static boolean isAnyEmpty(String... values) {
		for (String value : values) {
			if (TextUtils.isEmpty(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The toast is shown unless disableToast was called.
	 */
	private static void error(int code) {
		if (mToast) {
			Toast.makeText(mContext, "MiaoDou error: " + code, Toast.LENGTH_SHORT).show();
		}
		if (mListener != null) {
			mListener.onError(ACTION_OPEN_DOOR, code);
		}
	}
}
