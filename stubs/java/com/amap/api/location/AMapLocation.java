package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

import com.amap.api.Place;

/**
 * Stand-in for AMap's location result: the platform's fix, with the address of the nearest place
 * of the stand-ins' place list, or an error code (0 is success) and its text.
 */
public class AMapLocation extends Location {

	private int errorCode;
	private String errorInfo = "success";
	private int locationType;
	private String city, district, address;

	AMapLocation(Location fix, Place place) {
		super(fix);
		// 1 GPS, 5 network (Wi-Fi), 4 a cached fix that another app asked for (passive)
		locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 1
				: LocationManager.NETWORK_PROVIDER.equals(fix.getProvider()) ? 5 : 4;
		if (place != null) {
			city = place.city;
			district = place.district;
			address = place.formatAddress();
		}
	}

	AMapLocation(int errorCode, String errorInfo) {
		super("");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getLocationDetail() {
		return errorInfo;
	}

	public int getLocationType() {
		return locationType;
	}

	/** -1: unknown, the platform's fix tells nothing of the satellites. */
	public int getGpsAccuracyStatus() {
		return -1;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}
}
