package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Place;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's geocoding service, whose real one asks AMap's web servers. It answers from
 * the place list, on the main looper, with code 1000 (success): a name or address to the matching
 * places; a point to the nearest place's address and the places within the query's radius.
 */
public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {

		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				double lat = query.point.getLatitude(), lng = query.point.getLongitude();
				List<PoiItem> pois = new ArrayList<PoiItem>();
				for (Place place : Place.around(lat, lng, query.radius)) {
					pois.add(new PoiItem(place));
				}
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(Place.nearest(lat, lng), pois)), 1000);
				}
			}
		});
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
				for (Place place : Place.find(query.locationName, query.city)) {
					list.add(new GeocodeAddress(place));
				}
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(list), 1000);
				}
			}
		});
	}
}
