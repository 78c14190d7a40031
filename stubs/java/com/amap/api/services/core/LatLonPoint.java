package com.amap.api.services.core;

/** Stand-in for the coordinate of AMap's search services (the real ones ask AMap's web servers). */
public class LatLonPoint {

	private final double latitude, longitude;

	public LatLonPoint(double latitude, double longitude) {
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
