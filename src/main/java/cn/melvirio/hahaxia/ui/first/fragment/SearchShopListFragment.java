/*
 * Supplies a paged shop search to the RefreshListViewFragment base. Each request sends a search
 * key, the current page index and a page size of 10 to the shop-list service, and the reply is
 * parsed into ShopList rows shown by a ShopListAdapter. refreshByKey swaps in a new key and starts
 * a refresh, so later page requests carry that key.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.view.View;

import cn.melvirio.hahaxia.adapter.ShopListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.ShopList;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;

import java.util.List;
import java.util.Map;

// 首页---搜索列表
public class SearchShopListFragment extends RefreshListViewFragment<ShopList> {

	/**
	 * Empty by default, so a fragment built without a key sends an empty key parameter.
	 */
	private String key = "";

	public SearchShopListFragment() {
		super();
	}

	public SearchShopListFragment(String key) {
		super();
		this.key = key;
	}

	public void refreshByKey(String key) {
		this.key = key;
		// The key is stored before onRefresh so that setParams, which reads this field, returns
		// the new value.
		onRefresh();
	}

	@Override
	public ZmAdapter<ShopList> setAdapter() {
		return new ShopListAdapter(getActivity(), dataList);
	}

	@Override
	protected void initListener() {
		mListView.setDividerHeight(0);
		super.initListener();
	}

	@Override
	public void initData() {
		super.initData();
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
	public String setUrl() {
		return "http://api.example/WebService/Shop_WebService.asmx/GetShopList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		params.put("key", key);
		// pageindex is the inherited page counter and is sent as text, e.g. page 2 becomes "2".
		params.put("Page", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public List<ShopList> filterResponse(String response) {
		// Returns null when API.filterJson rejects the reply; otherwise the reply is parsed into
		// ShopList items.
		return API.filterJson(response) ? API.parseJson(response, ShopList.class) : null;
	}

	@Override
	public void onItemClick(int position) {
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

}
