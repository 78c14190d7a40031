/*
 * Shows a two-column, paged grid of goods found by a search key, limited by a shop and a style
 * value. The three values come from the constructor, and refreshByKey swaps the key and reloads.
 * setParams sends them with a fixed set of blank filters, the page number, a page size of ten and
 * types 0.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.GoodsListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.GoodsList;
import cn.melvirio.hahaxia.fragment.RefreshHeaderGridViewFragment;
import cn.melvirio.hahaxia.net.API;

import java.util.List;
import java.util.Map;

public class SearchGoodsListFragment extends RefreshHeaderGridViewFragment<GoodsList> {

	/**
	 * Each filter starts as an empty string, so the no-argument constructor sends blank key, shop
	 * and style values rather than nulls.
	 */
	private String key = "";
	private String shopGuid = "";
	private String styleId = "";

	public SearchGoodsListFragment() {
	}
	
	public SearchGoodsListFragment(String key, String shopGuid, String styleId) {
		super();
		this.key = key;
		this.shopGuid = shopGuid;
		this.styleId = styleId;
	}

	/**
	 * Changes only the key; shopGuid and styleId stay as given, and onRefresh reloads with the new
	 * key.
	 */
	public void refreshByKey(String key) {
		this.key = key;
		onRefresh();
	}
	
	@Override
	public int initHorizontalSpacing() {
		return dip2Px(5f);
	}

	@Override
	public int initVerticalSpacing() {
		return dip2Px(5f);
	}

	@Override
	public int initNumColumns() {
		return 2;
	}

	@Override
	public ZmAdapter<GoodsList> setAdapter() {
		GoodsListAdapter mAdapter = new GoodsListAdapter(getActivity(), dataList);
		mAdapter.setHideView(mHeaderGridView);
		return mAdapter;
	}

	@Override
	protected void initListener() {
		mHeaderGridView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorBgLighterGray));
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
		return "http://backend.example/WebService/Goods_WebService.asmx/GetGoodsList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		params.put("shopGuid", shopGuid);
		// The region, produce-area and item filters are always sent blank.
		params.put("provinceId", "");
		params.put("cityId", "");
		params.put("districtId", "");
		params.put("produceareaId", "");
		params.put("styleId", styleId);
		params.put("item1Id", "");
		params.put("item2Id", "");
		params.put("item3Id", "");
		params.put("key", key);
		// Page follows the base class's pageindex, and each page asks for ten goods.
		params.put("Page", pageindex + "");
		params.put("pageSize", "10");
		params.put("types", "0");
		return params;
	}

	@Override
	public List<GoodsList> filterResponse(String json) {
		List<GoodsList> data = null;
		if (API.filterJson(json)) {
			data = API.parseJson(json, GoodsList.class);
		}
		return data;
	}
}
