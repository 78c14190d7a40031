/*
 * Shows a paged list of shops for one index entry, with no header. initData passes on to the base
 * class only when the entry bean was given, and setParams sends that entry's Guid with the page
 * number and a page size of ten.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.view.View;

import cn.melvirio.hahaxia.adapter.ShopListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.MainIndexList;
import cn.melvirio.hahaxia.bean.ShopList;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;

import java.util.List;
import java.util.Map;

public class MainShopListFragment extends RefreshListViewFragment<ShopList> {

	/**
	 * Null when the no-argument constructor is used, and initData then loads nothing.
	 */
	private MainIndexList Index;
	
	public MainShopListFragment() {
	}
	
	public MainShopListFragment(MainIndexList dataBean) {
		super();
		Index = dataBean;
	}
	
	@Override
	public ZmAdapter<ShopList> setAdapter() {
		return new ShopListAdapter(getActivity(), dataList);
	}

	@Override
	protected void initListener() {
		// A divider height of 0 removes the list's own separators between shop rows.
		mListView.setDividerHeight(0);
		super.initListener();
	}
	
	@Override
	public void initData() {
		if (Index != null) {
			super.initData();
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
		return "http://backend.example/WebService/Shop_WebService.asmx/GetIndexShopList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		params.put("indexGuid", Index.Guid);
		params.put("Page", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public List<ShopList> filterResponse(String json) {
		// Null rather than an empty list when API.filterJson rejects the response.
		List<ShopList> data = null;
		if (API.filterJson(json)) {
			data = API.parseJson(json, ShopList.class);
		}
		return data;
	}
}
