/*
 * Pages through the topic feed in a list with thick gray dividers, for one of three modes chosen
 * by type. The type and user guid are kept in the fragment arguments and read back in onCreate,
 * and setParams turns them into the request for each page of five. filterResponse parses each
 * reply into DynamicList items for the base class. Follow or unfollow and delete events, and push
 * extras with a positive type, trigger a refresh.
 */
package cn.melvirio.hahaxia.ui.fourth.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.DynamicListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.DynamicList;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.event.obj.JPushExtra;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.util.List;
import java.util.Map;

public class DynamicListFragment extends RefreshListViewFragment<DynamicList> {

	// type 0 首页推荐 1 首页关注 2 个人动态
	private int type;

	public DynamicListFragment() {
	}

	/**
	 * Used only in mode 2; the other modes send the signed-in user's id.
	 */
	private String userGuid = "";

	public DynamicListFragment(int type) {
		this(type, "");
	}

	/**
	 * Both values are kept in the arguments too, for the copy the system rebuilds with the
	 * no-argument constructor.
	 */
	public DynamicListFragment(int type, String userGuid) {
		this.type = type;
		this.userGuid = userGuid;
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("userGuid", userGuid);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores both values from the arguments so that a copy rebuilt by the system keeps its
		// mode.
		type = getArguments().getInt("type");
		userGuid = getArguments().getString("userGuid");
	}

	@Override
	protected void initListener() {
		mListView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.colorBgLighterGray)));
		mListView.setDividerHeight(AtyUtils.dip2px(mActivity, 6));
		super.initListener();
	}

	@Override
	public ZmAdapter<DynamicList> setAdapter() {
		// Only mode 1 passes true to the adapter.
		return new DynamicListAdapter(getActivity(), dataList, type == 1);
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
		return "http://backend.example/WebService/Topic_WebService.asmx/GetTopicList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = null;
		// The modes map to different server values: 0 sends "1" and 1 sends "0", both with the
		// current user, while 2 sends "2" with the stored userGuid.
		switch (type) {
		case 0:
			params = API.getParams("userGuid", API.getUserId());
			params.put("type", "1");
			break;
		case 1:
			params = API.getParams("userGuid", API.getUserId());
			params.put("type", "0");
			break;
		case 2:
			params = API.getParams("userGuid", userGuid);
			params.put("type", "2");
			break;
		}
		// pageindex is kept by the base class, and each request asks for five items.
		params.put("Page", pageindex + "");
		params.put("pageSize", "5");
		AtyUtils.i("推荐", params.toString());
		return params;
	}

	@Override
	public List<DynamicList> filterResponse(String result) {
		// A null return is what the base class receives when the reply fails the API check.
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
			// States 3 and 4 both reload the list from the first page through onRefresh.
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
			// This local type hides the field, and Integer.parseInt throws on a non-numeric value.
			int type = TextUtils.isEmpty(mJPushExtra.type) ? 0 : Integer.parseInt(mJPushExtra.type);
			if (type > 0) {
				onRefresh();
			}
		}
	}
}
