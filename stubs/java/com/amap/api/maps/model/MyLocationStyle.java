package com.amap.api.maps.model;

/**
 * Stand-in for AMap's style of the "my location" dot. The stand-in map draws the dot or not; it
 * draws no accuracy circle and moves no camera on its own, so type and colours are kept nowhere.
 */
public class MyLocationStyle {

	public static final int LOCATION_TYPE_SHOW = 0;

	private boolean showMyLocation = true;

	public MyLocationStyle myLocationType(int type) {
		return this;
	}

	public MyLocationStyle showMyLocation(boolean show) {
		showMyLocation = show;
		return this;
	}

	public boolean isMyLocationShowing() {
		return showMyLocation;
	}

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}
}
