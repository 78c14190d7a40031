/*
 * Shows goods similar to one product in a two-column grid on the RefreshHeaderGridViewFragment
 * base. The base receives the spacing, column count, adapter, endpoint and request parameters from
 * these overrides. Each page request carries the product id as goodGuid, the user id, pageindex
 * and a page size of 10, and replies are parsed into GoodsList items.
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

// 首页---产品
public class SimilarityGoodsListFragment extends
		RefreshHeaderGridViewFragment<GoodsList> {

	/**
	 * The product id; it stays null when the no-argument constructor is used.
	 */
	private String id;

	public SimilarityGoodsListFragment() {
		super();
	}

	public SimilarityGoodsListFragment(String id) {
		super();
		this.id = id;
	}

	@Override
	public int initHorizontalSpacing() {
		// 5 dp in pixels, the same gap as the vertical one.
		return dip2Px(5);
	}

	@Override
	public int initVerticalSpacing() {
		return dip2Px(5);
	}

	@Override
	public int initNumColumns() {
		return 2;
	}

	@Override
	public ZmAdapter<GoodsList> setAdapter() {
		GoodsListAdapter adapter = new GoodsListAdapter(getActivity(), dataList);
		adapter.setHideView(mHeaderGridView);
		return adapter;
	}

	@Override
	protected void initListener() {
		// The gray grid background shows through the 5 dp gaps between cells.
		mHeaderGridView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBgLighterGray));
		super.initListener();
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
		return "http://api.example/WebService/Goods_WebService.asmx/GetSimilarityGoodsList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String>  params = API.getParams("goodGuid",
				id);
		params.put("userGuid", API.getUserId());
		params.put("Page", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public List<GoodsList> filterResponse(String response) {
		// Returns null when API.filterJson rejects the reply; otherwise the reply is parsed into
		// GoodsList items.
		return API.filterJson(response) ? API.parseJson(response, GoodsList.class)
				: null;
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
