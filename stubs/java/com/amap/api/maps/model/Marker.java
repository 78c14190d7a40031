package com.amap.api.maps.model;

/** Stand-in for a marker that AMap's map shows (the real map needs a native renderer built for phones). */
public class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public float getZIndex() {
		return options.getZIndex();
	}
}
