/*
 * Shows a paged list of shops in one market, identified by the id given to the constructor. The id
 * is kept both in a field and in the fragment arguments, and onCreate restores it. setParams sends
 * it as marketGuid with the page number and a page size of ten.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.os.Bundle;
import android.view.View;

import cn.melvirio.hahaxia.adapter.MarketCityBeanAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.MarketCityBean;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;

import java.util.List;
import java.util.Map;

public class MarketCityBeanFragment extends RefreshListViewFragment<MarketCityBean> {

	/**
	 * The market id sent as marketGuid; set by the constructor and set again by onCreate.
	 */
	private String id;
	public MarketCityBeanFragment() {
	}
	
	/**
	 * id is sent as marketGuid. It is kept in the arguments too, and onCreate takes it back from
	 * them for the copy the system rebuilds with the no-argument constructor.
	 */
	public MarketCityBeanFragment(String id) {
		super();
		this.id = id;
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments bundle set by the one-argument constructor, and overwrites the
		// field with its "id" entry.
		id = getArguments().getString("id");
	}

	@Override
	public ZmAdapter<MarketCityBean> setAdapter() {
		return new MarketCityBeanAdapter(getActivity(), dataList);
	}

	@Override
	protected void initListener() {
		mListView.setDividerHeight(0);
		super.initListener();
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
		return true;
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
		return "http://backend.example/WebService/Market_WebService.asmx/GetMarketShopList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("marketGuid", id);
		// Page follows the base class's pageindex, and pageSize is fixed at ten.
		params.put("Page", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public List<MarketCityBean> filterResponse(String json) {
		List<MarketCityBean> data = null;
		if (API.filterJson(json)) {
			data = API.parseJson(json, MarketCityBean.class);
		}
		return data;
	}
}
