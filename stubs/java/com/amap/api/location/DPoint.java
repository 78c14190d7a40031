package com.amap.api.location;

/** Stand-in for AMap's coordinate pair of its converter. */
public class DPoint {

	private final double latitude, longitude;

	public DPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
