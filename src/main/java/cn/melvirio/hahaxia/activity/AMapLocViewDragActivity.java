/*
 * Turns map drags into address lookups and runs keyword place searches for a map screen that
 * already shows the user's location. Each location fix stores city, district and a target point
 * and centres the camera there. When a camera move ends on a different point, that point becomes
 * the new target and is sent for asynchronous reverse geocoding. Geocoding, reverse-geocoding and
 * place-search callbacks act only on result code 1000 with non-empty data, which they pass to
 * abstract hooks that subclasses implement. initMapListener must run before any geocode request,
 * because the lookups return early while mGeocodeSearch is null.
 */
package cn.melvirio.hahaxia.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;

import java.util.List;

public abstract class AMapLocViewDragActivity extends AMapLocViewActivity  implements OnCameraChangeListener,
		OnGeocodeSearchListener, OnPoiSearchListener {
	
	/**
	 * Created on the first initMapListener call and reused afterwards; every geocode and
	 * reverse-geocode request goes through it.
	 */
	protected GeocodeSearch mGeocodeSearch = null;
	protected PoiSearch mPoiSearch = null;
	/**
	 * Latest place-search query; onPoiSearched compares each result's query with it, so a response
	 * to an older search is dropped.
	 */
	protected Query query = null;
	
	/**
	 * Page number sent with the next search; searchPoi reads it but never changes it, so paging is
	 * left to the caller.
	 */
	protected int currentPage = 0;
	/**
	 * Last point used for a lookup; it stays null until the first location fix, and
	 * onCameraChangeFinish does nothing while it is null.
	 */
	protected LatLng target = null;
	/**
	 * Taken from each location fix and used by searchPoi as the search area, so it is empty before
	 * the first fix.
	 */
	protected String city = "";
	protected String district = "";

	@Override
	public void initMapListener(AMap mAMap) {
		// 设置定位蓝点类型
		setMapLocationType(mAMap, 1);
		// 启动缩放控件Enabled
		mUiSettings.setScaleControlsEnabled(true);
		// 设置可视化改变事件回调接口
		mAMap.setOnCameraChangeListener(this);

		if (mGeocodeSearch == null) {
			mGeocodeSearch = new GeocodeSearch(this);
		}
		// The listener is set again on every call, even when the search object already exists.
		mGeocodeSearch.setOnGeocodeSearchListener(this);
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		super.onLocationChanged(location);
		city = location.getCity();
		district = location.getDistrict();
		// The fix is stored as target before the camera moves, so when that move ends exactly on
		// this point onCameraChangeFinish skips it and only later drags trigger reverse geocoding.
		target = new LatLng(location.getLatitude(), location.getLongitude(), true);
		if (mAMap != null) {
			// Every fix re-centres the map at zoom 16, which also moves the view away from any
			// point the user dragged to.
			mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 16f));
		}
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		if (cameraPosition != null) {
			// This is an exact double comparison, so any change in latitude or longitude, however
			// small, counts as a new position.
			if (target == null || cameraPosition.target == null || target.latitude == cameraPosition.target.latitude
					&& target.longitude == cameraPosition.target.longitude) {
				return;
			}
			// target is updated before the lookup, so a second finish event at the same point is
			// ignored.
			target = cameraPosition.target;
			searchLatLngToAddress(cameraPosition.target);
		}
	}

	/**
	 * 坐标转化成地址
	 */
	public void searchLatLngToAddress(LatLonPoint latlonPoint) {
		// Returns silently before initMapListener has created the search object, or for a null
		// point.
		if (mGeocodeSearch == null || latlonPoint == null) {
			return;
		}
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系；
		RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 100, GeocodeSearch.AMAP);
		// 设置查询参数
		mGeocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * 经纬度坐标转化成address
	 */
	public void searchLatLngToAddress(double latitude, double longitude) {
		LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
		searchLatLngToAddress(latLonPoint);
	}
	
	/**
	 * 经纬度坐标转化成address
	 */
	public void searchLatLngToAddress(LatLng target) {
		if (target != null) {
			searchLatLngToAddress(target.latitude, target.longitude);
		}
	}

	/**
	 * 经纬度坐标转化成address
	 */
	public void searchLatLngToAddress(String latitude, String longitude) {
		// Empty strings make this a no-op; a non-numeric string makes Double.parseDouble throw
		// NumberFormatException, which is not caught here.
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			double lat = Double.parseDouble(latitude);
			double lng = Double.parseDouble(longitude);
			searchLatLngToAddress(lat, lng);
		}
	}

	/**
	 * 地址转化成坐标
	 */
	public void searchAddressToLatLng(String name, String city) {
		// Both the address and the city must be non-empty; otherwise no request is made and no
		// callback follows.
		if (mGeocodeSearch == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(city)) {
			return;
		}
		// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		GeocodeQuery query = new GeocodeQuery(name, city);
		// 设置查询参数
		mGeocodeSearch.getFromLocationNameAsyn(query);
	}
	
	/**
	 * 地址编码后调用显示结果
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only rCode 1000 with a non-empty address list reaches the hook; any other outcome never
		// reaches the subclass.
		if (rCode == 1000) {
			if (result != null) {
				List<GeocodeAddress> list = result.getGeocodeAddressList();
				if (list != null && list.size() > 0) {
					onGeocodeSearchedResult(list);
				}
			}
		}
	}

	/**
	 * 地址编码后调用此处来使用
	 */
	public abstract void onGeocodeSearchedResult(List<GeocodeAddress> list);

	/**
	 * 位置解码后调用显示结果
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// As with geocoding, another result code or a missing address gives the subclass no
		// callback.
		if (rCode == 1000) {
			if (result != null) {
				RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
				if (regeocodeAddress != null) {
					onRegeocodeSearchedResult(regeocodeAddress);
				}
			}
		}
	}

	/**
	 * 位置解码后调用此处来使用
	 */
	public abstract void onRegeocodeSearchedResult(RegeocodeAddress regeocodeAddress);
	
	/**************************** 搜索 ***/
	
	/**
	 * 开始进行poi搜索
	 */
	protected void searchPoi(String keyWord) {
		if (TextUtils.isEmpty(keyWord)) {
			Toast.makeText(this, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
		} else {
			// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
			query = new Query(keyWord, "", city);
			// 设置每页最多返回多少条poi item
			query.setPageSize(10);
			// 设置查第几页
			query.setPageNum(currentPage);

			// A fresh PoiSearch is built for each call, with this activity as listener; results
			// arrive asynchronously in onPoiSearched.
			mPoiSearch = new PoiSearch(this, query);
			mPoiSearch.setOnPoiSearchListener(this);
			mPoiSearch.searchPOIAsyn();
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 1000 && result != null && result.getQuery() != null) {
			// Comparing with the field discards results for any query that a newer searchPoi call
			// has replaced.
			if (result.getQuery().equals(query)) {
				List<PoiItem> poiItems = result.getPois();
				if (poiItems != null && poiItems.size() > 0) {
					onPoiSearchedResult(poiItems);
				} else {
					// An empty or missing list is reported as null, not as an empty list, so
					// subclasses must handle null.
					onPoiSearchedResult(null);
				}
			}
		}
	}
	
	/**
	 * 查询poi后调用
	 */
	public abstract void onPoiSearchedResult(List<PoiItem> list);
	
	/**
	 * Single-item search results are ignored.
	 */
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		
	}
}
