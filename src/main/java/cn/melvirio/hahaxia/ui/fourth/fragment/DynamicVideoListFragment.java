/*
 * Pages through the video feed in a two-column grid with 1 dp gaps, twelve items per request,
 * always with the current user and type "0". Tapping a video opens DynamicVideoDetailsActivity
 * with the guids from that item to the end of the loaded list and the next page number, so that
 * screen can go on from there. Like the topic list, it refreshes on follow or delete events and on
 * push extras with a positive type.
 */
package cn.melvirio.hahaxia.ui.fourth.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.hahaxia.adapter.DynamicVideoListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.DynamicList;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.event.obj.JPushExtra;
import cn.melvirio.hahaxia.fragment.RefreshHeaderGridViewFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.ui.fourth.activity.DynamicVideoDetailsActivity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicVideoListFragment extends RefreshHeaderGridViewFragment<DynamicList> {

	@Override
	public int initHorizontalSpacing() {
		// dip2Px converts 1 dp to pixels for this screen's density.
		return dip2Px(1);
	}

	@Override
	public int initVerticalSpacing() {
		return dip2Px(1);
	}

	@Override
	public int initNumColumns() {
		return 2;
	}

	@Override
	public ZmAdapter<DynamicList> setAdapter() {
		DynamicVideoListAdapter adapter = new DynamicVideoListAdapter(getActivity(), dataList);
		adapter.setOnItemClickListener(new DynamicVideoListAdapter.OnItemClickListener() {

			@Override
			public void onVideoItemClick(int position) {
				List<String> list = new ArrayList<String>();
				// Only items from the tapped one onward are sent: with 12 loaded and position 9
				// tapped, the guids of items 9, 10 and 11 are sent.
				for (int i = position; i < dataList.size(); i++) {
					list.add(dataList.get(i).Guid);
				}
				// pageindex + 1 is the next page to fetch, and the ids go as a fastjson array
				// string.
				startActivity(new Intent(mActivity, DynamicVideoDetailsActivity.class).putExtra("pageindex", pageindex + 1).putExtra(
						"ids", JSON.toJSONString(list)));
			}
		});
		return adapter;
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
		return "http://backend.example/WebService/Topic_WebService.asmx/GetVedioList";
	}

	@Override
	public Map<String, String> setParams() {
		// The page size of 12 fills six rows of the two-column grid.
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		params.put("type", "0");
		params.put("Page", pageindex + "");
		params.put("pageSize", "12");
		return params;
	}

	@Override
	public List<DynamicList> filterResponse(String result) {
		if (API.filterJson(result)) {
			return API.parseJson(result, DynamicList.class);
		}
		return null;
	}

	@Override
	public void onItemClick(int position) {
	}

	@Subscribe
	public void refreshDynamicState(DynamicState mDynamicState) {
		if (mDynamicState != null) {
			switch (mDynamicState.state) {
			case 3:// 关注[取消关注]成功
				onRefresh();
				break;
			case 4:// 删除动态成功
				onRefresh();
				break;
			}
		}
	}

	@Subscribe
	public void getJPushExtra(JPushExtra mJPushExtra) {
		if (mJPushExtra != null) {
			// An empty push type counts as 0 and causes no refresh.
			int type = TextUtils.isEmpty(mJPushExtra.type) ? 0 : Integer.parseInt(mJPushExtra.type);
			if (type > 0) {
				onRefresh();
			}
		}
	}
}
