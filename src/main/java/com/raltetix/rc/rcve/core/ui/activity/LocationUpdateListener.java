/*
 * Forwards location updates to the primary channel as a single latitude-longitude string.
 * Provider-disabled and unavailable events go to the host activity, while provider-enabled, status
 * and error callbacks are ignored.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import android.location.Location;
import android.os.Bundle;

import com.raltetix.protocol.packet.PayloadField;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.net.LocationCallback;

/**
 * LocationUpdateListener.java
 *
 * 위치 정보 변경을 처리하는 리스너
 */
final class LocationUpdateListener implements LocationCallback {
	final VEMainActivity activity;
	LocationUpdateListener(VEMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProviderDisabled(String provider) {
		activity.handleProviderDisabled();
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(Location location) {
		// Latitude and longitude are joined by a decoded separator, e.g. 37.5 and 127.0 become
		// "37.5", then the separator, then "127.0".
		String latlong = String.valueOf(location.getLatitude()) + PayloadField.decodeString("") +
				String.valueOf(location.getLongitude());

		/* 위치정보를 전송 */
		ServiceHub.getInstance().getPrimaryChannel().sendLocation(latlong);
	}

	@Override
	public void onLocationError(Exception e) {

	}

	@Override
	public void onLocationUnavailable() {
		activity.handleLocationUnavailable();
	}
}
