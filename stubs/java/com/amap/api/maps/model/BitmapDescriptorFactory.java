package com.amap.api.maps.model;

/** Stand-in for AMap's marker icon factory. */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
