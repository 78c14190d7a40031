/*
 * Shows the signed-in user's footprint list by supplying the request address, parameters, response
 * parser, adapter and messages that the shared refreshable-list base class is built around. It
 * adds clearData, which deletes every footprint on the server and then reloads the list. A list
 * request carries only the user id, with no page index, and a rejected response yields a null
 * list.
 */
package cn.melvirio.hahaxia.ui.fifth.fragment;

import android.view.View;

import cn.melvirio.hahaxia.adapter.MyFootListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.FootPrint;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class MyFootPrintFragment extends RefreshListViewFragment<FootPrint> {

	
	@Override
	public ZmAdapter<FootPrint> setAdapter() {
		return new MyFootListAdapter(mActivity, dataList);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		// Sets the row separators to zero height, after the base listener setup has run.
		mListView.setDividerHeight(0);
	}

	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无任何我的足迹";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部我的足迹";
	}

	@Override
	public void onItemClick(int position) {

	}

	@Override
	public String setUrl() {
		return "http://api.example/WebService/UserFoot_WebService.asmx/GetUserFootList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		AtyUtils.i("我的足迹", params.toString());
		return params;
	}

	@Override
	public List<FootPrint> filterResponse(String result) {
		List<FootPrint> datas = null;
		// The result stays null when API.filterJson rejects the reply, so callers get null rather
		// than an empty list.
		if (API.filterJson(result)) {
			AtyUtils.i("我的足迹", result);
			datas = API.parseJson(result, FootPrint.class);
		}
		return datas;
	}
	
	public void clearData() {
		// Without a connection nothing is sent and no prompt is shown. On an accepted reply the
		// list is reloaded through onRefresh, and request failures are only logged.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			AtyUtils.i("清空数据", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/UserFoot_WebService.asmx/DelUserFoot", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					AtyUtils.i("清空数据", result);
					if (API.filterJson(result)) {
						onRefresh();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("清空数据", error);
				}
			}));
		}
	}

}
