/*
 * Lists the user's advertisement slots in a grid and lets the user refresh a slot or start placing
 * it. initData fetches the list from the server and hands it to AdvertisementAdapter. The adapter
 * reports per-slot refresh and placement taps back through the two listener interfaces. A refresh
 * posts to the server and, when accepted, reloads the list through initData. A placement opens
 * AdvertisementActivity for result with request code 1, and a successful payment there triggers
 * the same reload in onActivityResult. Two labels dial a phone number or open the advertising
 * explanation page.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.AdvertisementAdapter;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.AdvertisementCenter;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.MyFragmentActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.image.SuperImageView;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollImageGridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告投放
 */
public class AdvertisementCenterActivity1 extends ZmActivity implements
		View.OnClickListener,AdvertisementAdapter.OnAdvertisementRefreshListener,AdvertisementAdapter.OnAdvertisementUpListener {

	private NoScrollImageGridView gv_advertisement;// 广告列表
	private AdvertisementAdapter adapter;
	/**
	 * Backing list of the adapter. Each successful load reassigns this field to the newly parsed
	 * list, rather than appending to it, and passes that list to adapter.setList.
	 */
	private List<AdvertisementCenter> advertisementCenters;

	private TextView tv_advertisement_up_phone;
	private TextView tv_advertisement_note;//广告说明

	private SuperImageView iv_adveisement;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setTitle("广告投放")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_advertisement_center1);
	}

	@Override
	public void initView() {
		gv_advertisement = (NoScrollImageGridView) findViewById(R.id.gv_advertisement);
		tv_advertisement_note = (TextView) findViewById(R.id.tv_advertisement_note);
		tv_advertisement_note.setOnClickListener(this);
		advertisementCenters = new ArrayList<AdvertisementCenter>();
		adapter = new AdvertisementAdapter(mActivity, advertisementCenters);
		gv_advertisement.setAdapter(adapter);
		adapter.setOnAdvertisementRefreshListener(this);
		adapter.setOnAdvertisementUpListener(this);
		iv_adveisement = (SuperImageView) findViewById(R.id.iv_adveisement);
		// 设置图片显示形状
		iv_adveisement.setShapeType(2);
		tv_advertisement_up_phone = (TextView) findViewById(R.id.tv_advertisement_up_phone);
		tv_advertisement_up_phone.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// 获取广告信息
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("type", "");
			AtyUtils.i("获取用户广告信息", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAd_WebService.asmx/GetUserAdList", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取用户广告信息", response);
							if (API.filterJson(response)) {
								advertisementCenters = API.parseJson(response,
										AdvertisementCenter.class);
								adapter.setList(advertisementCenters);
								// The banner image is only loaded after a successful list
								// response.
								MyApplication.imageLoader.loadImage(
										null,
										iv_adveisement, R.drawable.advertisement);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取用户广告信息", error);
						}
					}));
		} else {
			// Without a network nothing is requested, and ZmNetUtils.setNetworkConnect is called
			// instead.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_advertisement_up_phone:
			//  打电话
			AtyUtils.callPhone(mActivity,  "13800000004");
			break;
		case R.id.tv_advertisement_note:
			//  广告说明跳转界面
			startActivity(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 7));
			break;
		}
	}

	@Override
	public void setOnAdvertisementRefresh(AdvertisementCenter advertisement) {
		// 点击了刷新
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// The refresh is identified by the tapped slot's Guid together with the current user
			// id.
			Map<String, String> params = API.getParams("guid", advertisement.Guid);
			params.put("userGuid", API.getUserId());
			AtyUtils.i("刷新广告信息", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAd_WebService.asmx/Refresh", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("广告信息", response);
							if (API.filterJson(response)) {
								// The refresh response itself is not parsed, so the whole list is
								// fetched again to show the new state.
								initData();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取用户广告信息", error);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	public void setOnAdvertisementUp(AdvertisementCenter advertisement) {
		// 上架
		//需传输当前点击的广告bean在第二界面展示
		startActivityForResult(new Intent(mActivity, AdvertisementActivity.class)
				.putExtra("AdvertisementCenter", advertisement), 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for request 1 with RESULT_OK and a non-null Intent, which
		// AdvertisementActivity supplies after a successful WeChat or Alipay payment. Failed or
		// cancelled payments leave the list as it is.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			initData();
		}
	}
}
