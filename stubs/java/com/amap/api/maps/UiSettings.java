package com.amap.api.maps;

/** Stand-in for AMap's map controls: the stand-in map draws no scale, compass or zoom buttons. */
public class UiSettings {

	public void setScaleControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
