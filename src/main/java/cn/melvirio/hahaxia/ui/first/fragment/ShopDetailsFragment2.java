/*
 * Lists the products a shop has on sale in a two-column, non-scrolling grid. The shop id and an
 * isHot flag come through the constructor and arguments, and onCreate reads them back. initView
 * builds the grid and a GoodsListAdapter over dataList. initData then fills dataList page by page
 * from the goods-list service, filtered by shopGuid with every other filter left empty. isMore is
 * cleared before each request and set again only on an accepted reply, so loadMoreData advances
 * pageindex only after a page has arrived.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.GoodsListAdapter;
import cn.melvirio.hahaxia.bean.GoodsList;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollGridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 商铺详情fragment---在售产品
public class ShopDetailsFragment2 extends ZmFragment {

	/**
	 * Forwarded to GoodsListAdapter when the adapter is created.
	 */
	private boolean isHot;
	private String id;

	private NoScrollGridView mGridView;

	public ShopDetailsFragment2() {
		super();
	}

	/**
	 * Both values are kept in the arguments too, for the copy the system rebuilds with the
	 * no-argument constructor.
	 */
	public ShopDetailsFragment2(String id, boolean isHot) {
		super();
		this.id = id;
		this.isHot = isHot;
		Bundle args = new Bundle();
		args.putString("id", id);
		args.putBoolean("isHot", isHot);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getArguments().getString("id");
		// getBoolean yields false when the key is absent.
		isHot = getArguments().getBoolean("isHot");
	}

	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mGridView = new NoScrollGridView(getActivity());
		return mGridView;
	}

	public void initView(View view) {
		// 5 dp converted to pixels for the current screen density, used for both the row and the
		// column gaps.
		int margin = AtyUtils.dip2px(mActivity, 5);
		mGridView.setHorizontalSpacing(margin);
		mGridView.setVerticalSpacing(margin);
		mGridView.setNumColumns(2);
		mGridView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBgLighterGray));
		dataList = new ArrayList<GoodsList>();
		adapter = new GoodsListAdapter(mActivity, dataList, isHot);
		adapter.setHideView(mGridView);
		mGridView.setAdapter(adapter);
	}

	public void initData() {
		// Without a shop id no request is sent and the grid stays empty.
		if (!TextUtils.isEmpty(id)) {
			// Cleared up front so loadMoreData cannot ask for a further page while this one is in
			// flight or after it failed.
			isMore = false;
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				Map<String, String> params = API.getParams("userGuid",
						API.getUserId());
				params.put("shopGuid", id);
				params.put("provinceId", "");
				params.put("cityId", "");
				params.put("districtId", "");
				params.put("produceareaId", "");
				params.put("styleId", "");
				params.put("item1Id", "");
				params.put("item2Id", "");
				params.put("item3Id", "");
				params.put("key", "");
				params.put("Page", pageindex + "");
				params.put("pageSize", "10");
				// types is the only filter given a fixed value; the location, style and item
				// filters are sent empty.
				params.put("types", "1");
				ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Goods_WebService.asmx/GetGoodsList",
						params, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								AtyUtils.i("店铺产品", response);
								if (API.filterJson(response)) {
									isMore = true;
									// Pages are appended, not replaced: page 1's ten items
									// followed by page 2's ten give twenty cells.
									dataList.addAll(API.parseJson(response,
											GoodsList.class));
									adapter.setList(dataList);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								AtyUtils.e("店铺产品", error);
							}
						}));
			}
		}
	}

	/**
	 * Declared after initData but shared with it: dataList holds every item loaded so far,
	 * pageindex starts at 1, and isMore gates loadMoreData.
	 */
	private List<GoodsList> dataList;
	private GoodsListAdapter adapter;
	private int pageindex = 1;
	private boolean isMore;

	public void loadMoreData() {
		// pageindex goes up before initData so the request asks for the next page, e.g. 1 becomes
		// 2.
		if (isMore) {
			pageindex++;
			initData();
		}
	}

}
