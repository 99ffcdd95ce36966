// Stand-in for Tencent's location: an Android Location.
package com.tencent.map.geolocation;

import android.location.Location;

/**
 * Class here; Tencent declares an interface.
 */
public class TencentLocation {

	private final Location location;

	TencentLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
