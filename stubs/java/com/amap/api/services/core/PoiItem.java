package com.amap.api.services.core;

import com.amap.api.Place;

/** Stand-in for a point of interest of AMap's search services: one place of the place list. */
public class PoiItem {

	private final String title, snippet, provinceName, cityName, adName;
	private final LatLonPoint latLonPoint;

	public PoiItem(Place place) {
		title = place.name;
		snippet = place.address;
		provinceName = place.province;
		cityName = place.city;
		adName = place.district;
		latLonPoint = new LatLonPoint(place.latitude, place.longitude);
	}

	public String getTitle() {
		return title;
	}

	/** The street address. */
	public String getSnippet() {
		return snippet;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	/** The district. */
	public String getAdName() {
		return adName;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
