// Stand-in for Tencent's location manager: answers from Android's LocationManager.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class TencentLocationManager {

	private final LocationManager manager;

	private TencentLocationManager(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static TencentLocationManager getInstance(Context context) {
		return new TencentLocationManager(context);
	}

	/**
	 * Answers synchronously from cached fixes; Tencent's SDK takes a fresh fix and answers
	 * asynchronously.
	 */
	public void requestSingleFreshLocation(TencentLocationListener listener) {
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				listener.onLocationChanged(new TencentLocation(location), 0, "ok");
				return;
			}
		}
		listener.onLocationChanged(null, 404, "no location");
	}
}
