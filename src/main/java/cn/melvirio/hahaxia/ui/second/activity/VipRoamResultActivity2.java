/*
 * Shows merchants near a location chosen on the roam screen, both as a paged list and as map
 * markers. The location arrives as intent extras. initData fetches one page of 10, appends it, and
 * then initMarker redraws every marker from the whole list. Scrolling to the bottom advances
 * pageindex and calls initData again, gated by isMore. Tapping a merchant marker opens its details
 * using the list index stored in the marker's zIndex.
 */
package cn.melvirio.hahaxia.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.AMapLocViewActivity;
import cn.melvirio.hahaxia.adapter.MerchantListAdapter;
import cn.melvirio.hahaxia.bean.MerchantList;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.scroll.TopBottomListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VipRoamResultActivity2 extends AMapLocViewActivity implements View.OnClickListener,
        TopBottomListView.OnScrollToListener, AMap.OnMarkerClickListener {
    private ImageView iv_to_location;
    private TextView tv_current_address;
    private TopBottomListView mListView;

    private String city;
    private String address;
    private double latitude;
    private double longitude;
    private Bundle savedInstanceState;
    /**
     * Grows across pages and is only appended to, so a marker's zIndex stays a valid index into
     * it.
     */
    private List<MerchantList> dataList;
    private MerchantListAdapter adapter;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int pageindex = 1;
    /**
     * False while a request is pending, after a rejected response or without network; true once a
     * page is accepted, which allows the next load.
     */
    private boolean isMore;

    @Override
    public void initIntent(Intent intent) {
        city = intent.getStringExtra("city");
        address = intent.getStringExtra("address");
        // Missing coordinate extras default to 0.
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white).setTitle("漫游结果").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        setContent(R.layout.activity_vip_roam_result2);
    }

    @Override
    public void initView() {
        mMapView = (MapView) findViewById(R.id.mTexturemap);
        initMapView(mMapView, savedInstanceState);

        iv_to_location = (ImageView) findViewById(R.id.iv_to_location);
        tv_current_address = (TextView) findViewById(R.id.tv_current_address);
        mListView = (TopBottomListView) findViewById(R.id.mListView);

        mListView.setOnScrollToListener(this);
        iv_to_location.setOnClickListener(this);

        tv_current_address.setText("当前位置：" + address);

        dataList = new ArrayList<>();
        adapter = new MerchantListAdapter(mActivity, dataList);
        mListView.setAdapter(adapter);
    }

    @Override
    public void initMapListener(AMap mAMap) {
        mAMap.setOnMarkerClickListener(this);
    }

    @Override
    public void initData() {
        // Cleared before sending so that reaching the bottom during the request starts no second
        // load. If there is no network it stays false, and later scrolls do not retry.
        isMore = false;
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            String url = "http://backend.example/WebService/UserCurrentAddress_WebService.asmx/GetCurrentUserList";
            Map<String, String> map = API.getParams("lng", longitude + "");
            map.put("lat", latitude + "");
            // Sent as an empty string, so this screen applies no type filter.
            map.put("style", "");
            map.put("Page", pageindex + "");
            map.put("pageSize", "10");
            ZmStringRequest zmRequest = new ZmStringRequest(url, map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("漫游结果", response);
                    if (API.filterJson(response)) {
                        // Any accepted response re-enables paging. The whole list, not only the
                        // new page, is then pushed to the adapter and drawn as markers.
                        isMore = true;
                        List<MerchantList> list = API.parseJson(response, MerchantList.class);
                        dataList.addAll(list);
                        adapter.setList(dataList);
                        initMarker();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("漫游结果", error);
                }
            });
            ZmNetUtils.request(zmRequest);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_location:
                // current is the location held by the base class, not the roam point.
                toMapLatLng(current);
                break;
        }
    }

    @Override
    public void onFirstLocationSuccess(AMapLocation amapLocation) {

    }

    @Override
    public void onScrollToTop(AbsListView view) {
    }

    @Override
    public void onScrollToBottom(AbsListView view) {
        if (isMore) {
            // For example, after page 1 a scroll to the bottom sets pageindex to 2 and requests
            // the second page of 10.
            pageindex++;
            initData();
        }
    }

    private void initMarker() {
        if (mAMap != null) {
            // clear removes every marker, including the own-location marker, so both kinds are
            // added again below.
            mAMap.clear();
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    MerchantList data = dataList.get(i);
                    // A merchant without coordinates gets no marker, but i still advances, so
                    // zIndex keeps matching the list index. The values must parse as doubles, or
                    // parseDouble throws NumberFormatException.
                    if (!TextUtils.isEmpty(data.t_Latitude) && !TextUtils.isEmpty(data.t_Longitude)) {
                        LatLng latLng = new LatLng(Double.parseDouble(data.t_Latitude), Double.parseDouble(data.t_Longitude));
                        // zIndex记录列表下标，点击时据此取数据
                        MarkerOptions mMarkerOptions = new MarkerOptions()
                                .position(latLng)
                                .zIndex(i)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_merchant));
                        mAMap.addMarker(mMarkerOptions);
                    }
                }
            }
            final LatLng cur = new LatLng(latitude, longitude);
            MarkerOptions myMarkerOptions = new MarkerOptions()
                    .position(cur)
                    .zIndex(-1)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_center));
            mAMap.addMarker(myMarkerOptions);
            // The camera move to the roam point runs 500 ms later, posted through the address
            // label.
            tv_current_address.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toMapLatLng(cur);
                }
            }, 500);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean flag = false;
        // For example, zIndex 3.0 reads dataList.get(3) and opens FactoryDataActivity with its
        // t_UserGuid. Returning true consumes the click; the own-location marker returns false,
        // leaving default handling.
        if (marker != null && marker.getZIndex() >= 0) {
            flag = true;
            MerchantList data = dataList.get((int) marker.getZIndex());
            startActivity(new Intent(mActivity, FactoryDataActivity.class).putExtra("id", data.t_UserGuid));
        }
        return flag;
    }
}
