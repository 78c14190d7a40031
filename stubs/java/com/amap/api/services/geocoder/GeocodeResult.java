package com.amap.api.services.geocoder;

import java.util.List;

/** Stand-in for AMap's geocoding result. */
public class GeocodeResult {

	private final List<GeocodeAddress> geocodeAddressList;

	GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
		this.geocodeAddressList = geocodeAddressList;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return geocodeAddressList;
	}
}
