package com.amap.api.services.geocoder;

import com.amap.api.Place;
import com.amap.api.services.core.LatLonPoint;

/** Stand-in for a geocoding answer: a place's full address and its point. */
public class GeocodeAddress {

	private final String formatAddress;
	private final LatLonPoint latLonPoint;

	GeocodeAddress(Place place) {
		formatAddress = place.formatAddress();
		latLonPoint = new LatLonPoint(place.latitude, place.longitude);
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
