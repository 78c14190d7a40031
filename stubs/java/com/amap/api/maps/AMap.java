package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's map controller, whose real one drives a native renderer built for phones.
 * It keeps the camera, the markers (ordered by zIndex), the "my location" layer fed by the
 * registered LocationSource, and the listeners, and calls them as the map does: a camera move or
 * a drag reports the camera change and, when it settles, its finish; a tap reports the topmost
 * marker under it. Positions go on its MapView by the Web Mercator projection.
 */
public class AMap {

	public interface OnCameraChangeListener {

		void onCameraChange(CameraPosition cameraPosition);

		void onCameraChangeFinish(CameraPosition cameraPosition);
	}

	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	CameraPosition camera = new CameraPosition(new LatLng(39.908722, 116.397499), 10);
	private OnCameraChangeListener cameraListener;
	private OnMarkerClickListener markerListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled, active;
	private MyLocationStyle myLocationStyle;
	private LatLng myLocation;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = new LatLng(location.getLatitude(), location.getLongitude());
			view.invalidate();
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	/** A new source takes the place of the active one. */
	public void setLocationSource(LocationSource source) {
		if (source != locationSource) {
			deactivate();
			locationSource = source;
			activate();
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled) {
			activate();
		} else {
			deactivate();
		}
	}

	/** The dot is drawn the same for every type; the callers move the camera themselves. */
	public void setMyLocationType(int type) {
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		view.invalidate();
	}

	public void animateCamera(CameraUpdate update) {
		camera = update.apply(camera, view.getWidth(), view.getHeight());
		view.invalidate();
		if (cameraListener != null) {
			cameraListener.onCameraChange(camera);
			cameraListener.onCameraChangeFinish(camera);
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		int i = markers.size();
		while (i > 0 && markers.get(i - 1).getZIndex() > marker.getZIndex()) {
			i--;
		}
		markers.add(i, marker);
		view.invalidate();
		return marker;
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	private void activate() {
		if (myLocationEnabled && locationSource != null && !active) {
			active = true;
			locationSource.activate(myLocationListener);
		}
	}

	void deactivate() {
		if (active) {
			active = false;
			myLocation = null;
			locationSource.deactivate();
		}
	}

	/** Web Mercator: longitude and latitude to 0..1 of the world's width and height. */
	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	static double y(double latitude) {
		double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private double worldSize() {
		return 256 * Math.pow(2, camera.zoom);
	}

	void dragBy(float dx, float dy) {
		double x = x(camera.target.longitude) - dx / worldSize();
		double y = y(camera.target.latitude) - dy / worldSize();
		double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI))) - 90;
		camera = new CameraPosition(new LatLng(latitude, x * 360 - 180, true), camera.zoom);
		view.invalidate();
		if (cameraListener != null) {
			cameraListener.onCameraChange(camera);
		}
	}

	void dragEnd() {
		if (cameraListener != null) {
			cameraListener.onCameraChangeFinish(camera);
		}
	}

	void click(float x, float y) {
		for (int i = markers.size() - 1; i >= 0; i--) {
			if (bounds(markers.get(i)).contains((int) x, (int) y)) {
				if (markerListener != null) {
					markerListener.onMarkerClick(markers.get(i));
				}
				return;
			}
		}
	}

	private Point toScreen(LatLng p) {
		return new Point((int) ((x(p.longitude) - x(camera.target.longitude)) * worldSize() + view.getWidth() / 2),
				(int) ((y(p.latitude) - y(camera.target.latitude)) * worldSize() + view.getHeight() / 2));
	}

	private Drawable icon(Marker marker) {
		return marker.getOptions().getIcon() == null ? null : marker.getOptions().getIcon().getDrawable(view.getContext());
	}

	/** A marker's icon stands on its position, centred; one without an icon is a 40 px dot. */
	private Rect bounds(Marker marker) {
		Point p = toScreen(marker.getOptions().getPosition());
		Drawable icon = icon(marker);
		int w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 40;
		int h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 40;
		return new Rect(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
	}

	void draw(Canvas canvas) {
		canvas.drawColor(0xFFEDEAE2);
		for (Marker marker : markers) {
			Drawable icon = icon(marker);
			Rect r = bounds(marker);
			if (icon != null) {
				icon.setBounds(r);
				icon.draw(canvas);
			} else {
				paint.setColor(0xFFE5484D);
				canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, paint);
			}
		}
		if (myLocation != null && (myLocationStyle == null || myLocationStyle.isMyLocationShowing())) {
			Point p = toScreen(myLocation);
			paint.setColor(0xFF3385FF);
			canvas.drawCircle(p.x, p.y, 12, paint);
		}
	}
}
