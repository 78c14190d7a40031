package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Stand-in for AMap's camera move: a new centre and zoom, or bounds to fit. */
public class CameraUpdate {

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/** The camera after the move, on a map of the given size (zoom levels 3 to 20). */
	CameraPosition apply(CameraPosition from, int width, int height) {
		if (bounds == null) {
			return new CameraPosition(target, Math.max(3, Math.min(20, zoom)));
		}
		LatLng sw = bounds.southwest, ne = bounds.northeast;
		float z = from.zoom;
		if (width > 2 * padding && height > 2 * padding) {
			double w = (AMap.x(ne.longitude) - AMap.x(sw.longitude)) * 256;
			double h = (AMap.y(sw.latitude) - AMap.y(ne.latitude)) * 256;
			z = (float) (Math.log(Math.min((width - 2 * padding) / w, (height - 2 * padding) / h)) / Math.log(2));
		}
		return new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2),
				Math.max(3, Math.min(20, z)));
	}
}
