/*
 * Lists enterprises of one type in one area on the RefreshListViewFragment base. Each page request
 * sends type, areaGuid, pageindex and a page size of 10, and each reply is parsed into
 * TogetherSetOutInfo rows. The type is also passed to TogetherSetOutInfoAdapter.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.view.View;

import cn.melvirio.hahaxia.adapter.TogetherSetOutInfoAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.TogetherSetOutInfo;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;

import java.util.List;
import java.util.Map;

// 一起出发---企业列表
public class TogetherSetOutInfoFragment extends
		RefreshListViewFragment<TogetherSetOutInfo> {

	/**
	 * Defaults to 0 when the no-argument constructor is used; -1 drops the type filter.
	 */
	private int type;
	/**
	 * Empty by default, so areaGuid is then sent empty.
	 */
	private String areaGuid = "";

	public TogetherSetOutInfoFragment() {
		super();
	}

	public TogetherSetOutInfoFragment(int type, String areaGuid) {
		super();
		this.type = type;
		this.areaGuid = areaGuid;
	}

	@Override
	public ZmAdapter<TogetherSetOutInfo> setAdapter() {
		return new TogetherSetOutInfoAdapter(getActivity(), dataList, type);
	}

	@Override
	protected void initListener() {
		mListView.setDividerHeight(0);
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
		return "http://api.example/WebService/Enterprise_WebService.asmx/GetEnterpriseList";
	}

	@Override
	public Map<String, String> setParams() {
		// 类型为-1时不按类型筛选
		Map<String, String> params = API.getParams("type", type == -1 ? "" : type+"");
		// An empty areaGuid is sent as is, without a check.
		params.put("areaGuid", areaGuid);
		params.put("Page", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public List<TogetherSetOutInfo> filterResponse(String response) {
		// Returns null when API.filterJson rejects the reply; otherwise the reply is parsed into
		// rows.
		return API.filterJson(response) ? API.parseJson(response,
				TogetherSetOutInfo.class) : null;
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
