/*
 * Lets a VIP user choose a location on an AMap map and then opens the results screen for it. The
 * chosen city, address and coordinates are held in fields fed from three sources: the first
 * location fix, the search screen's result, and reverse geocoding after the user drags the map.
 * isSearch marks camera moves made by code, so the following onCameraChangeFinish keeps the known
 * address instead of geocoding the map centre again. Confirm passes the fields to
 * VipRoamResultActivity2 only once all of them are filled.
 */
package cn.melvirio.hahaxia.ui.second.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.AMapLocViewActivity;
import cn.melvirio.hahaxia.listener.BMapAnimationListener;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

public class VipRoamActivity2 extends AMapLocViewActivity implements View.OnClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    private TextView tv_location_search, tv_location_ok, tv_location;
    private ImageView iv_to_location, iv_map_center;

    /**
     * Kept from initContent so that initView, which runs later, can hand it to initMapView.
     */
    private Bundle savedInstanceState;
    private String city;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * True from a code-driven camera move until the onCameraChangeFinish it causes, which resets
     * it.
     */
    private boolean isSearch;// 是否手动搜索

    @Override
    public void initContent(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        setContent(R.layout.activity_vip_roam2);
    }

    @Override
    public void initView() {
        setTranslucentStatusBar();
        mMapView = (MapView) findViewById(R.id.mTexturemap);
        initMapView(mMapView, savedInstanceState);

        tv_location_search = (TextView) findViewById(R.id.tv_location_search);
        tv_location_ok = (TextView) findViewById(R.id.tv_location_ok);
        iv_to_location = (ImageView) findViewById(R.id.iv_to_location);
        iv_map_center = (ImageView) findViewById(R.id.iv_map_center);
        tv_location = (TextView) findViewById(R.id.tv_location);

        tv_location_search.setOnClickListener(this);
        tv_location_ok.setOnClickListener(this);
        iv_to_location.setOnClickListener(this);
    }

    @Override
    public void initMapListener(AMap mAMap) {
        mAMap.setOnCameraChangeListener(this);
        // The geocoder is created only once, even if map listeners are set up again, and this
        // activity receives its results.
        if (mGeocodeSearch == null) {
            mGeocodeSearch = new GeocodeSearch(this);
        }
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onFirstLocationSuccess(AMapLocation amapLocation) {
        // The first fix fills all four fields, so confirm works without any drag.
        city = amapLocation.getCity();
        address = amapLocation.getAddress();
        latitude = amapLocation.getLatitude();
        longitude = amapLocation.getLongitude();
        tv_location.setText(address);
        // Set before moving the camera so the resulting camera-finish event does not replace this
        // address with a reverse-geocoded one.
        isSearch = true;

        LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        toMapLatLng(latLng);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_location:
                // current is the location held by the base class. isSearch is not set here, so the
                // move is reverse-geocoded like a drag.
                toMapLatLng(current);
                break;
            case R.id.tv_location_search:
                // Search opens only once city is known, because city is passed to the search
                // screen; request code 1 is the one onActivityResult checks.
                if (!TextUtils.isEmpty(city)) {
                    startActivityForResult(new Intent(mActivity, VipRoamSearchActivity2.class)
                            .putExtra("city", city)
                            .putExtra("address", address), 1);
                }
                break;
            case R.id.tv_location_ok:
                // Both coordinates must be above zero, so a point south of the equator or west of
                // Greenwich is refused. A null address, as during a pending reverse geocode after
                // a drag, is refused too.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(address) && latitude > 0 && longitude > 0) {
                    startActivity(new Intent(mActivity, VipRoamResultActivity2.class)
                            .putExtra("city", city)
                            .putExtra("address", address)
                            .putExtra("latitude", latitude)
                            .putExtra("longitude", longitude));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancellations and missing data leave the choice unchanged. Missing
        // coordinate extras read as 0, and confirm then refuses them.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            city = data.getStringExtra("city");
            address = data.getStringExtra("address");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            tv_location.setText(address);
            isSearch = true;

            LatLng latLng = new LatLng(latitude, longitude);
            toMapLatLng(latLng);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // On a drag, new coordinates are taken at once, while city keeps its earlier value until
        // the geocode result arrives.
        if (cameraPosition != null) {
            if (isSearch) {
                isSearch = false;
            } else {
                tv_location.setText("正在获取位置信息...");
                // Coordinates change at once. address is cleared until the reverse geocode
                // returns, so confirming waits for it.
                address = null;
                latitude = cameraPosition.target.latitude;
                longitude = cameraPosition.target.longitude;
                searchLatLngToAddress(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
            }
        }
    }

    /**
     * 实现地理编码搜素的监听器，通过监听器获取地理编码或者逆地理编码的查询结果
     */
    protected GeocodeSearch mGeocodeSearch = null;

    /**
     * latlng逆转地址
     */
    public void searchLatLngToAddress(LatLonPoint latlonpoint) {
        // The query is skipped when the geocoder is not yet created, which leaves address null.
        if (mGeocodeSearch != null && latlonpoint != null) {
            RegeocodeQuery query = new RegeocodeQuery(latlonpoint, 1000, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            mGeocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * 地址逆解析
     */
    @Override
    public void onRegeocodeSearched(final RegeocodeResult result, int rCode) {
        // Only rCode 1000 with an address is applied. Otherwise the label shows failure and
        // address stays empty.
        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
            final RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            // City and address are replaced only after the centre pin animation ends, so confirm
            // stays blocked during the animation as well.
            AtyUtils.startTranslateAnim(iv_map_center, new BMapAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    AtyUtils.i("拖动反搜索", JSON.toJSONString(regeocodeAddress));
                    city = regeocodeAddress.getCity();
                    address = regeocodeAddress.getFormatAddress();
                    tv_location.setText(address);
                }
            });
        } else {
            // On failure, the coordinates keep the dragged values but address stays null, so
            // confirm does nothing until the map moves again.
            tv_location.setText("未获取到位置信息");
        }

    }

    /**
     * 地理编码
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null) {
                List<GeocodeAddress> geocodeAddressList = result.getGeocodeAddressList();
                if (geocodeAddressList != null) {
                    geocodeAddressList.size();
                }
            }
        }
    }
}
