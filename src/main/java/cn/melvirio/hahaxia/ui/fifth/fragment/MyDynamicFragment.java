/*
 * Lists the user's own topics, ten per page with type "2", in a ListView with gray 6 dp dividers.
 * The adapter calls setSelectedDeleted for a single entry. That method sends the entry's Guid as
 * the guids parameter. On success it shows a toast, reloads the list and posts a DynamicState
 * event with state 2 and that Guid.
 */
package cn.melvirio.hahaxia.ui.fifth.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.MyDynamicAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.DynamicList;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class MyDynamicFragment extends RefreshListViewFragment<DynamicList> implements MyDynamicAdapter.OnSelectedDeletedListener{

	@Override
	public ZmAdapter<DynamicList> setAdapter() {
		MyDynamicAdapter dynAdapter = new MyDynamicAdapter(mActivity, dataList);
		// The adapter reports delete requests back to this fragment through setSelectedDeleted.
		dynAdapter.setOnSelectedChangeListener(this);
		return dynAdapter;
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
		return "暂无任何动态";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部动态";
	}
	
	@Override
	protected void initListener() {
		// The divider color and height are set before super.initListener runs.
		mListView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.colorBgLighterGray)));
		mListView.setDividerHeight(AtyUtils.dip2px(mActivity, 6));
		super.initListener();
	}

	@Override
	public String setUrl() {
		return "http://api.example/WebService/Topic_WebService.asmx/GetTopicList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userGuid", API.getUserId());
		map.put("type", "2");
		map.put("Page", pageindex + "");
		map.put("pageSize", "10");
		// Logs the full parameter map, including the user id.
		AtyUtils.i("动态", map.toString());
		return map;
	}

	@Override
	public List<DynamicList> filterResponse(String json) {
		List<DynamicList> dataList = null;
		// Returns null when API.filterJson rejects the response; otherwise returns the parsed
		// page.
		if (API.filterJson(json)) {
			AtyUtils.i("动态", json);
			dataList = API.parseJson(json, DynamicList.class);
		}
		return dataList;
	}
	
	@Override
	public void onItemClick(int position) {
		
	}

	@Override
	public void setSelectedDeleted(final DynamicList t) {
		// Without a network connection, no request is sent and setNetworkConnect is called
		// instead.
		if(ZmNetUtils.isNetworkConnect(mActivity)){
			showLoading("正在删除我的动态");
			ZmStringRequest request = new ZmStringRequest("http://api.example/WebService/Topic_WebService.asmx/DelTopic", API.getParams("guids", t.Guid), new Response.Listener<String>() {
				@Override
				public void onResponse(String json) {
					dismissLoading();
					if(API.filterJson(json)){
						AtyUtils.showShort(mActivity, "删除动态成功", false);
						onRefresh();
						// The event carries only the deleted entry's Guid, with state 2. The
						// reload starts first, and on failure the list is left unchanged.
						BusProvider.getInstance().post(new DynamicState(2, t.Guid));
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.i("删除我的动态信息", error.toString());
					AtyUtils.showShort(mActivity, "删除我的动态失败，请稍后再试", false);
				}
			});
			ZmNetUtils.request(request);
		}else{
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
