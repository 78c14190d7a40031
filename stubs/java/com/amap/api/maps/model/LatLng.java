package com.amap.api.maps.model;

/** Stand-in for AMap's map coordinate (the real map needs a native renderer built for phones). */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this(latitude, longitude, true);
	}

	/** With check on, latitude is held to -90..90 and longitude wrapped into -180..180. */
	public LatLng(double latitude, double longitude, boolean check) {
		if (check) {
			latitude = Math.max(-90, Math.min(90, latitude));
			longitude = longitude >= -180 && longitude <= 180 ? longitude : ((longitude + 180) % 360 + 360) % 360 - 180;
		}
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
