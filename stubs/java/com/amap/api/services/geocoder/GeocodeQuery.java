package com.amap.api.services.geocoder;

/** Stand-in for AMap's geocoding question: a place's name or address, in a city. */
public class GeocodeQuery {

	final String locationName, city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
