package com.amap.api.services.geocoder;

import com.amap.api.Place;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/** Stand-in for a reverse geocoding answer: the nearest place's address, and the places around. */
public class RegeocodeAddress {

	private final String formatAddress, city;
	private final List<PoiItem> pois;

	RegeocodeAddress(Place nearest, List<PoiItem> pois) {
		formatAddress = nearest.formatAddress();
		city = nearest.city;
		this.pois = pois;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}

	public List<PoiItem> getPois() {
		return pois;
	}
}
