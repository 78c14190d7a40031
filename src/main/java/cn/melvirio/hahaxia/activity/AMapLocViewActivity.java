/*
 * Extends the location base with an AMap MapView, forwarding the view's lifecycle calls and acting
 * as the map's LocationSource. A subclass calls initMapView with its MapView to obtain the AMap
 * and its UI settings and to attach its own listeners through initMapListener. Each successful fix
 * is kept in current and passed to the map's listener. The first fix also turns on the location
 * layer and moves the camera to it.
 */
package cn.melvirio.hahaxia.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public abstract class AMapLocViewActivity extends AMapLocActivity implements LocationSource {
	
	protected MapView mMapView = null;
	protected AMap mAMap = null;
	protected UiSettings mUiSettings;
	
	/**
	 * Set by the map through activate and cleared by deactivate; fixes are forwarded to the map
	 * only while this is non-null.
	 */
	protected OnLocationChangedListener listener = null;
	public LatLng current;
	/**
	 * Cleared on the first successful fix; setting it back to true makes the next fix re-apply the
	 * location style and recentre the camera.
	 */
	public boolean isFirstLocation = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * A null map skips all setup and leaves mAMap null, so toMapLatLng and setMapLocationStyle
	 * then do nothing. mAMap and mUiSettings are reused if already set, but initMapListener runs
	 * on every call.
	 */
	public void initMapView(MapView map, Bundle savedInstanceState) {
		if(map != null) {
			map.onCreate(savedInstanceState);
			if (mAMap == null) {
				mAMap = map.getMap();
			}
			if (mUiSettings == null) {
				mUiSettings = mAMap.getUiSettings();
				mUiSettings.setScaleControlsEnabled(true);// 控制比例尺控件是否显示
				mUiSettings.setCompassEnabled(false);// 是否显示指南针
				mUiSettings.setZoomControlsEnabled(false);// 控制缩放按钮是否显示
			}
			initMapListener(mAMap);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}
	
	@Override
	protected void onDestroy() {
		// super.onDestroy runs first, so the location client is torn down before the map view is
		// destroyed.
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		mMapView = null;
		mAMap = null;
		mUiSettings = null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}
	
	/**
	 * Starting here only works while the client exists; after deactivate has called
	 * destoryLocation, the client is null.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		this.listener = listener;
		startLocation();
	}
	
	@Override
	public void deactivate() {
		listener = null;
		destoryLocation();
	}
	
	@Override
	public void onLocationSuccess(AMapLocation location) {
		// current is rebuilt on every fix. The first-fix branch runs before forwarding, so the
		// location layer is configured before the map receives the location.
		current = new LatLng(location.getLatitude(), location.getLongitude());
		if (isFirstLocation) {
			isFirstLocation = false;
			setMapLocationStyle(mAMap, MyLocationStyle.LOCATION_TYPE_SHOW);
			onFirstLocationSuccess(location);
		}
		if (listener != null) {
			listener.onLocationChanged(location);// 地图显示位置更新
		}
	}
	
	public void onFirstLocationSuccess(AMapLocation location) {
		toMapLatLng(current);
	}
	
	public abstract void initMapListener(AMap mAMap);
	
	public void toMapLatLng(LatLng latlng) {
		if (mAMap != null && latlng != null) {
			// Zoom level is fixed at 16; a null latlng or a missing map leaves the camera where it
			// is.
			mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
		}
	}
	
	protected void setMapLocationType(AMap mAMap, int type) {
		if (mAMap != null) {
			// Registering this as the source is what lets the map call activate and deactivate on
			// it.
			mAMap.setLocationSource(this);// 设置定位监听
			mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
			mAMap.setMyLocationType(type);
		}
	}
	
	protected void setMapLocationStyle(AMap mAMap, int type) {
		if (mAMap != null) {
			mAMap.setLocationSource(this);// 设置定位监听
			mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationType(type);// 设置定位蓝点的Style
			// Subclasses override isMyLocationShowing to hide the dot; the accuracy circle is
			// fully transparent either way.
			myLocationStyle.showMyLocation(isMyLocationShowing());// 是否显示定位小蓝点
			myLocationStyle.strokeColor(Color.TRANSPARENT);// 自定义精度范围的圆形边框颜色
			myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 自定义精度范围的圆形填充颜色
			mAMap.setMyLocationStyle(myLocationStyle);
		}
	}
	
	public boolean isMyLocationShowing() {
		return true;
	}
}
