package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for AMap's coordinate converter: turns Baidu's BD-09 coordinates into the map's
 * GCJ-02 ones with the published offset formula, the one conversion that the callers ask for.
 */
public class CoordinateConverter {

	public enum CoordType {
		BAIDU
	}

	private DPoint point;

	public CoordinateConverter(Context context) {
	}

	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(DPoint point) {
		this.point = point;
		return this;
	}

	public DPoint convert() {
		double x = point.getLongitude() - 0.0065, y = point.getLatitude() - 0.006;
		double k = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * k);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * k);
		return new DPoint(z * Math.sin(theta), z * Math.cos(theta));
	}
}
