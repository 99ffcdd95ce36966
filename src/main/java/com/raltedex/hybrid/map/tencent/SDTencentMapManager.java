/*
 * Shared instance that asks TencentLocationManager, with the application context, for a single
 * fresh location and delivers it to the given listener.
 */
package com.raltedex.hybrid.map.tencent;

import com.raltedex.hybrid.app.App;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

public class SDTencentMapManager
{

	private static final SDTencentMapManager mInstance = new SDTencentMapManager();

	public static SDTencentMapManager getInstance()
	{
		return mInstance;
	}

	public void startLocation(TencentLocationListener listener)
	{
		TencentLocationManager.getInstance(App.getApplication()).requestSingleFreshLocation(listener);
	}
}
