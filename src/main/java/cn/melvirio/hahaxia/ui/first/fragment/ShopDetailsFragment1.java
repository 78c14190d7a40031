/*
 * Shows a shop's introduction as HTML in a WebView that is the fragment's whole view. The shop id
 * arrives through the constructor, is kept in the arguments and is read back in onCreate. initData
 * sends it with the user id to the shop-view service, decodes the first record's base64
 * description, prefixes it with MyApplication.add and loads the result into the WebView. No
 * request is made while the network is down.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.ShopDetails;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

// 商铺详情fragment---店铺介绍
public class ShopDetailsFragment1 extends ZmFragment {

	private String id;
	private WebView mWebView;

	public ShopDetailsFragment1() {
		super();
	}

	/**
	 * id is kept in the arguments too, for the copy the system rebuilds with the no-argument
	 * constructor.
	 */
	public ShopDetailsFragment1(String id) {
		super();
		this.id = id;
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the field with the argument copy, which survives re-creation of the fragment.
		id = getArguments().getString("id");
	}

	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built in code rather than inflated, and kept in a field so the response handler can load
		// content into it later.
		mWebView = new WebView(getActivity());
		return mWebView;
	}

	public void initView(View view) {
	}

	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("guid", id);
			params.put("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Shop_WebService.asmx/GetShopView", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("店铺详情", response);
							if (API.filterJson(response)) {
								ShopDetails dataBean = API.parseJson(response,
										ShopDetails.class).get(0);
								String t_Describe = AtyUtils.base64ToText(
										dataBean.t_Describe, false);
								// The base URL lets relative links and images in the description
								// resolve against the service host. MyApplication.add is placed in
								// front of the decoded text.
								mWebView.loadDataWithBaseURL(
										"http://api.example", MyApplication.add
												+ t_Describe, "text/html",
										"utf-8", null);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("店铺详情", error);
						}
					}));
		}
	}

	public void loadMoreData() {
	}
}
