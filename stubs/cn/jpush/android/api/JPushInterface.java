// Stand-in for the JPush push service: the registration id is derived from the device's ANDROID_ID.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

public class JPushInterface {

	public static String getRegistrationID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// JPush hands out this id from its servers; here it is a local hash of ANDROID_ID.
		return androidId == null ? "" : Integer.toHexString(androidId.hashCode());
	}
}
