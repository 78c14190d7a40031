/*
 * Shows a destination on an AMap map view. The address and the latitude and longitude strings
 * arrive as Intent extras, and a marker is placed at that point. Once both the destination and the
 * base activity's current position are known, the camera animates to fit both. This framing is
 * tried in initData and again in onFirstLocationSuccess, so it happens whichever call first has
 * both points. Taps recenter the map on either point, or hand a route from the current position to
 * the destination to an external map app after converting both points from Baidu to AMap
 * coordinates.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.AMapLocViewActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.OpenLocalMapUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 显示位置地图
 */
public class ShowLocationActivity2 extends AMapLocViewActivity implements
		View.OnClickListener {

	private String address;
	private LatLng target;
	/**
	 * Kept from initContent so that initView, which builds the map, can pass it to initMapView.
	 */
	private Bundle savedInstanceState;

	@Override
	public void initIntent(Intent intent) {
		address = intent.getStringExtra("address");
		String xStr = intent.getStringExtra("latitude");
		String yStr = intent.getStringExtra("longitude");
		// Empty or absent extras become 0, so missing coordinates put the target at 0,0; a
		// non-numeric string makes Double.parseDouble throw NumberFormatException.
		double x = TextUtils.isEmpty(xStr) ? 0 : Double.parseDouble(xStr);
		double y = TextUtils.isEmpty(yStr) ? 0 : Double.parseDouble(yStr);
		target = new LatLng(x, y);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("地点")
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
		setContent(R.layout.activity_show_location2);
	}

	private ImageView iv_to_location;
	private TextView tv_location;
	private ImageView iv_location;

	@Override
	public void initView() {
		// mMapView is assigned before initMapView, which receives it together with the stored
		// Bundle.
		mMapView = (MapView) findViewById(R.id.mTexturemap);
		initMapView(mMapView, savedInstanceState);
		iv_to_location = (ImageView) findViewById(R.id.iv_to_location);
		iv_to_location.setOnClickListener(this);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_location.setOnClickListener(this);
		iv_location = (ImageView) findViewById(R.id.iv_location);
		iv_location.setOnClickListener(this);
	}

	@Override
	public void initData() {
		tv_location.setText(address);
		if (mAMap != null && target != null) {
			// 添加标签
			mAMap.addMarker(new MarkerOptions()
					.position(target)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_location_center)));
			// 移动地图到定位点
			if (current != null) {
				// Builds the smallest bounds holding both points; the 100 argument is the padding
				// in pixels kept around them.
				LatLngBounds bounds = new LatLngBounds.Builder().include(target)
						.include(current).build();
				mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
						100));
			}
		}
	}

	/**
	 * No extra listeners are attached to the map.
	 */
	@Override
	public void initMapListener(AMap aMap) {
	}

	@Override
	public void onFirstLocationSuccess(AMapLocation aMapLocation) {
		// Repeats the framing from initData for the case where the current position was not yet
		// known there.
		if (mAMap != null && target != null && current != null) {
			// 移动地图到定位点
			LatLngBounds bounds = new LatLngBounds.Builder().include(target)
					.include(current).build();
			mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
					100));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_to_location:
			// The icon recenters on the current position, while the address text recenters on the
			// destination.
			toMapLatLng(current);
			break;
		case R.id.tv_location:
			toMapLatLng(target);
			break;
		case R.id.iv_location:
			// A route is launched only when both endpoints exist; both names are passed empty, so
			// the external app gets coordinates only.
			if (current != null && target != null) {
				openGaoDeMap(current.latitude, current.longitude, "",
						target.latitude, target.longitude, "");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Set true after the navigation Intent starts, and false when the app is absent or an
	 * exception is thrown; it is left unchanged when conversion yields a null point.
	 */
	private boolean isOpened;

	/**
	 * 打开高德地图
	 * 
	 * @param slat
	 *            起点纬度
	 * @param slon
	 *            起点经度
	 * @param sname
	 *            起点名字
	 * @param dlat
	 *            终点纬度
	 * @param dlon
	 *            终点经度
	 * @param dname
	 *            终点名字
	 */
	private void openGaoDeMap(double slat, double slon, String sname,
			double dlat, double dlon, String dname) {
		// If the app is not installed, a long toast is shown instead.
		if (OpenLocalMapUtil.isGdMapInstalled()) {
			try {
				// 百度坐标转换为高德坐标
				CoordinateConverter converter = new CoordinateConverter(this);
				// Both endpoints are treated as Baidu coordinates and converted to AMap ones
				// before the URI is built.
				converter.from(CoordinateConverter.CoordType.BAIDU);
				DPoint sPoint = null;
				DPoint dPoint = null;
				// The inner catch only logs the error, leaving one or both points null so that no
				// Intent is sent; the outer catch covers URI building and startActivity.
				try {
					converter.coord(new DPoint(slat, slon));
					sPoint = converter.convert();
					converter.coord(new DPoint(dlat, dlon));
					dPoint = converter.convert();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (sPoint != null && dPoint != null) {
					String sourceApplication = "哈哈侠";
					// The converted doubles become strings by concatenation with an empty string.
					String url = OpenLocalMapUtil.getGdMapUri(
							sourceApplication, sPoint.getLatitude() + "",
							sPoint.getLongitude() + "", sname,
							dPoint.getLatitude() + "",
							dPoint.getLongitude() + "", dname);
					Intent intent = new Intent("android.intent.action.VIEW");
					// Limiting the VIEW Intent to package com.autonavi.minimap means only that app
					// can handle the URI.
					intent.setPackage("com.autonavi.minimap");
					intent.setData(Uri.parse(url));
					startActivity(intent);
					isOpened = true;
				}
			} catch (Exception e) {
				isOpened = false;
				e.printStackTrace();
			}
		} else {
			isOpened = false;
			AtyUtils.showLong(mActivity, "您尚未安装高德地图app", true);
		}
	}

}
