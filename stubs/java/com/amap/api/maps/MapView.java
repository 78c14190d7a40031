package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's map view, whose real one is a native renderer built for phones: a plain
 * View that draws its AMap's markers and "my location" dot on a blank ground, moves the camera
 * when dragged and reports taps on markers. It keeps the camera across saved state.
 */
public class MapView extends View {

	private static final String KEY = "com.amap.api.maps.camera";

	private AMap map;
	private float lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY);
		if (camera != null) {
			getMap().camera = new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2]);
		}
	}

	/** Nothing renders continuously here, so there is nothing to resume or pause. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		if (map != null) {
			map.deactivate();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition camera = getMap().camera;
		outState.putDoubleArray(KEY, new double[] { camera.target.latitude, camera.target.longitude, camera.zoom });
	}

	@Override
	protected void onDraw(Canvas canvas) {
		getMap().draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(event.getX() - lastX, event.getY() - lastY) < ViewConfiguration
					.get(getContext()).getScaledTouchSlop()) {
				return true;
			}
			dragging = true;
			getMap().dragBy(event.getX() - lastX, event.getY() - lastY);
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				getMap().dragEnd();
			} else {
				getMap().click(event.getX(), event.getY());
			}
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
