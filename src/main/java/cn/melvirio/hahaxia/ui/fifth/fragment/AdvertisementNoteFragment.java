/*
 * Shows the current user's advertisement records in a list. The overrides give the inherited list
 * fragment an adapter over the shared dataList, the request URL, the request parameters and a
 * parser that turns the JSON reply into AdvertisementCenter items.
 */
package cn.melvirio.hahaxia.ui.fifth.fragment;

import android.view.View;

import cn.melvirio.hahaxia.adapter.AdvertisementNoteAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.AdvertisementCenter;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.util.List;
import java.util.Map;

public class AdvertisementNoteFragment extends RefreshListViewFragment<AdvertisementCenter> {

	@Override
	public ZmAdapter<AdvertisementCenter> setAdapter() {
		return new AdvertisementNoteAdapter(mActivity, dataList);
	}

	@Override
	public View setEmptyView() {
		return null;
	}
	
	@Override
	protected void initListener() {
		// The base setup runs first, and only then is the row divider removed.
		super.initListener();
		mListView.setDividerHeight(0);
	}

	@Override
	public boolean setRefreshMode() {
		return true;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无任何广告记录";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部广告记录";
	}

	@Override
	public String setUrl() {
		return "http://api.example/WebService/UserAd_WebService.asmx/GetUserAdList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userGuid", API.getUserId());
		// The type value is fixed at 1 and sent together with the current user's id.
		map.put("type", "1");
		AtyUtils.i("广告记录", map.toString());
		return map;
	}

	@Override
	public List<AdvertisementCenter> filterResponse(String json) {
		// This stays null when API.filterJson rejects the reply, so the caller gets null and not
		// an empty list.
		List<AdvertisementCenter> list = null;
		if (API.filterJson(json)) {
			AtyUtils.i("广告记录", json);
			list = API.parseJson(json, AdvertisementCenter.class);
		}
		return list;
	}

	@Override
	public void onItemClick(int position) {
	}

}
