/*
 * Shows the market areas as a list, headed by a short list of recommended markets. setAdapter
 * builds the header, which holds its own adapter over hotList, and also builds the main adapter.
 * initData then fetches the recommended markets and hands the main list to the base class. Both
 * adapters are the same class, told apart by the mode argument: 1 for the main list and 2 for the
 * header. Recommended markets arrive as MarketCity beans and are copied into MarketAreaList beans
 * so the header adapter can show them like areas.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.view.View;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.MarketAreaListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.MarketAreaList;
import cn.melvirio.hahaxia.bean.MarketCity;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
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

public class MarketAreaListFragment extends RefreshListViewFragment<MarketAreaList> {

	private NoScrollListView mNoScrollListView;
	/**
	 * Belongs to the header: initHeaderView rebuilds it and getHotMarketAreaList refills it.
	 */
	private List<MarketAreaList> hotList;
	private MarketAreaListAdapter mAdapter;
	private View headerView;
	
	@Override
	public ZmAdapter<MarketAreaList> setAdapter() {
		initHeaderView();
		// Mode 1 is for the main list; the header's adapter uses mode 2.
		return new MarketAreaListAdapter(getActivity(), dataList,1);
	}
	
	private void initHeaderView() {
		// Removing the old header keeps a repeated setAdapter call from stacking two headers.
		if (headerView != null) {
			mListView.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(getActivity(), R.layout.fragment_market_area_list_header, null);
		mNoScrollListView = (NoScrollListView) headerView.findViewById(R.id.mNoScrollListView);
		hotList = new ArrayList<MarketAreaList>();
		mAdapter = new MarketAreaListAdapter(getActivity(), hotList,2);
		mNoScrollListView.setAdapter(mAdapter);
		mListView.addHeaderView(headerView);
	}

	@Override
	protected void initListener() {
		mListView.setDividerHeight(0);
		super.initListener();
	}
	
	@Override
	public void initData() {
		// The recommended list is requested only once setAdapter has built the header, whose
		// hotList and adapter getHotMarketAreaList uses.
		if (headerView != null) {
			getHotMarketAreaList();
		}
		super.initData();
	}
	
	private void getHotMarketAreaList() {
		// The header is emptied before the request, so a failed or rejected request leaves it
		// empty rather than showing old entries.
		hotList.clear();
		mAdapter.setList(hotList);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("marketAreaGuid", "");
			params.put("top", "5");
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Market_WebService.asmx/GetRecommendMarketList", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String json) {
					AtyUtils.i("市场一线——热门城市", json);
					if (API.filterJson(json)) {
						List<MarketCity> list = API.parseJson(json, MarketCity.class);
						for (int i = 0; i < list.size(); i++) {
							MarketCity data = list.get(i);
							// Each market is copied field by field. Its t_MarketName goes into
							// t_AreaName, the name field of the area bean.
							MarketAreaList area = new MarketAreaList();
							area.Guid = data.Guid;
							area.t_BackPic = data.t_BackPic;
							area.t_AreaName = data.t_MarketName;
							area.marketshopcounts = data.marketshopcounts;
							area.t_OnOff = data.t_OnOff;
							hotList.add(area);
						}
						mAdapter.setList(hotList);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors are only logged, and the header stays empty from the earlier clear.
					AtyUtils.i("市场一线——热门城市", error.toString());
				}
			}));
		}
	}

	@Override
	public void onItemClick(int position) {
		
	}

	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public boolean setRefreshMode() {
		// Returns false, unlike the other lists in this package.
		return false;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return null;
	}

	@Override
	public CharSequence setAllDataMsg() {
		return null;
	}

	@Override
	public boolean isShowToast() {
		return false;
	}

	@Override
	public String setUrl() {
		return "http://backend.example/WebService/Market_WebService.asmx/GetMarketArea";
	}

	@Override
	public Map<String, String> setParams() {
		// The area list sends no paging or filter values, only what API.getParams supplies.
		Map<String, String> params = API.getParams();
		return params;
	}

	@Override
	public List<MarketAreaList> filterResponse(String json) {
		List<MarketAreaList> data = null;
		if (API.filterJson(json)) {
			data = API.parseJson(json, MarketAreaList.class);
		}
		return data;
	}
	
}
