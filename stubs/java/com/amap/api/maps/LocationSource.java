package com.amap.api.maps;

import android.location.Location;

/** Stand-in for AMap's location source: the map activates it to get fixes for its "my location" dot. */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {

		void onLocationChanged(Location location);
	}
}
