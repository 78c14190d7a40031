/*
 * Shows the list of finance services. The overrides give the inherited list fragment an adapter
 * over dataList, the service URL, the request parameters and a parser for FinanceService items.
 */
package cn.melvirio.hahaxia.ui.fifth.fragment;

import android.view.View;

import cn.melvirio.hahaxia.adapter.FinanceServiceAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.FinanceService;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.util.List;
import java.util.Map;

public class FinanceServiceFragment extends RefreshListViewFragment<FinanceService> {

	@Override
	public ZmAdapter<FinanceService> setAdapter() {
		return new FinanceServiceAdapter(mActivity, dataList);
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
		return "暂无任何金融服务";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部金融服务";
	}

	@Override
	public String setUrl() {
		return "http://api.example/WebService/FinanceService_WebService.asmx/GetFinanceService";
	}

	@Override
	public Map<String, String> setParams() {
		// Only the base parameters from API.getParams() are sent, and no user id is added.
		Map<String, String> map = API.getParams();
		AtyUtils.i("金融服务", map.toString());
		return map;
	}

	@Override
	public List<FinanceService> filterResponse(String json) {
		// This stays null when API.filterJson rejects the reply. Otherwise it holds the parsed
		// FinanceService list.
		List<FinanceService> list = null;
		if (API.filterJson(json)) {
			AtyUtils.i("金融服务", json);
			list = API.parseJson(json, FinanceService.class);
		}
		return list;
	}

	@Override
	public void onItemClick(int position) {

	}

}
