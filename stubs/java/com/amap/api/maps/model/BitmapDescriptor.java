package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for AMap's marker icon: the app's drawable, loaded when the map first draws it. */
public class BitmapDescriptor {

	private final int resId;
	private Drawable drawable;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	public Drawable getDrawable(Context context) {
		if (drawable == null) {
			drawable = context.getResources().getDrawable(resId, context.getTheme());
		}
		return drawable;
	}
}
