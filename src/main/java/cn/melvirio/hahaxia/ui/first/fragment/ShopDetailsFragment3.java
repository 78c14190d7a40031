/*
 * Shows a shop's posts in a non-scrolling list with tall gray dividers. The shop id travels
 * through the constructor and arguments, initView creates the list and its DynamicListAdapter, and
 * initData fetches pages of 5 from the shop-topic service. Accepted results are appended to
 * dataList. isMore gates loadMoreData, and onRefresh resets paging and empties the list before
 * fetching page 1 again. refreshDynamicState is marked @Subscribe to receive DynamicState events.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.DynamicListAdapter;
import cn.melvirio.hahaxia.bean.DynamicList;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 商铺详情fragment---店铺动态
public class ShopDetailsFragment3 extends ZmFragment {

	private String id;

	private NoScrollListView mListView;

	public ShopDetailsFragment3() {
		super();
	}

	/**
	 * id is kept in the arguments too, for the copy the system rebuilds with the no-argument
	 * constructor.
	 */
	public ShopDetailsFragment3(String id) {
		super();
		this.id = id;
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getArguments().getString("id");
	}

	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mListView = new NoScrollListView(getActivity());
		return mListView;
	}

	public void initView(View view) {
		// The divider takes the light gray background color and is 6 dp high.
		mListView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.colorBgLighterGray)));
		mListView.setDividerHeight(AtyUtils.dip2px(mActivity, 6));
		dataList = new ArrayList<DynamicList>();
		adapter = new DynamicListAdapter(getActivity(), dataList, false);
		mListView.setAdapter(adapter);
	}

	public void initData() {
		// Cleared before the request and set only when a reply passes API.filterJson, so a failed
		// or rejected page stops further paging.
		isMore = false;
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("shopGuid", id);
			params.put("userGuid", API.getUserId());
			params.put("Page", pageindex + "");
			// Pages here hold 5 entries, against 10 in the other lists in this package.
			params.put("pageSize", 5 + "");
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Topic_WebService.asmx/GetShopTopicList",
					params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("店铺动态", response);
							if (API.filterJson(response)) {
								isMore = true;
								// Appended to the rows already loaded; the whole list is handed
								// back to the adapter.
								dataList.addAll(API.parseJson(response,
										DynamicList.class));
								adapter.setList(dataList);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("店铺动态", error);
						}
					}));
		}
	}

	private boolean isMore;
	private int pageindex = 1;
	private DynamicListAdapter adapter;
	private List<DynamicList> dataList;

	private void onRefresh() {
		// The reset comes first so the emptied list is drawn blank before page 1 is requested
		// again.
		pageindex = 1;
		isMore = false;
		dataList.clear();
		adapter.setList(dataList);
		initData();
	}

	public void loadMoreData() {
		if (isMore) {
			// Advance, then fetch, e.g. page 1 becomes page 2.
			pageindex++;
			initData();
		}
	}

	@Subscribe
	public void refreshDynamicState(DynamicState mDynamicState) {
		// A null event is ignored; a non-null one reaches a switch on its state.
		if (mDynamicState != null) {
			switch (mDynamicState.state) {
			default:
				break;
			}
		}
	}
}
