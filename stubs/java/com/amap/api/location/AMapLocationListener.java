package com.amap.api.location;

/** Stand-in for AMap's location callback (the real client needs the phone's GPS and AMap's servers). */
public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
