/*
 * Shows the user's saved items in a two-column grid, fetched page by page with ten items per
 * request, and adds a bottom bar for select-all and delete. Each item's Type field holds its
 * checked state. The select-all button, the adapter's setSelectedChange callback and a successful
 * delete all keep isSelectedAll and the button icon in step. Deleting sends the checked Guids,
 * joined by commas, in one request; on success it posts a CollectGoodsState event and reloads.
 * setAdapter must run before setBottomGone, because the bottom bar and ll_collect are only created
 * there.
 */
package cn.melvirio.hahaxia.ui.fifth.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.MyCollectAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.MyCollect;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.obj.CollectGoodsState;
import cn.melvirio.hahaxia.fragment.RefreshHeaderGridViewFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectFragment extends RefreshHeaderGridViewFragment<MyCollect> implements View.OnClickListener, MyCollectAdapter.OnSelectedChangeListener {

	@Override
	public int initHorizontalSpacing() {
		// Both grid gaps are 5 dp, converted to pixels for the current screen density.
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
	
	/**
	 * Kept so that initBottomView can remove the previous bar before inflating a new one; without
	 * that, each setAdapter call would add another bar to bottomLayout.
	 */
	private View bottomView;
	private TextView tv_choose_all, tv_delete;
	private LinearLayout ll_collect;
	/**
	 * True only while every loaded item is checked. The select-all button flips it,
	 * setSelectedChange recomputes it, and a successful delete clears it.
	 */
	private boolean isSelectedAll;

	@Override
	public ZmAdapter<MyCollect> setAdapter() {
		// The bottom bar is built here, so its views exist once the adapter does.
		initBottomView();
		MyCollectAdapter mAdapter = new MyCollectAdapter(getActivity(), dataList);
		mAdapter.setOnSelectedChangeListener(this);
		return mAdapter;
	}
	
	private void initBottomView(){
		if(bottomView != null){
			bottomLayout.removeView(bottomView);
		}
		bottomView = View.inflate(getActivity(), R.layout.fragment_collect_bottom, null);
		tv_choose_all = (TextView) bottomView.findViewById(R.id.tv_choose_all);
		tv_choose_all.setOnClickListener(this);
		tv_delete = (TextView) bottomView.findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(this);
		ll_collect = (LinearLayout) bottomView.findViewById(R.id.ll_collect);
		bottomLayout.addView(bottomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2Px(48)));
	}
	
	/**
	 * Passing true shows ll_collect and calls setImageVisible(true) on the adapter; false hides
	 * ll_collect. The adapter must be a MyCollectAdapter, and ll_collect is null until setAdapter
	 * has run.
	 */
	public void setBottomGone(boolean noSelected){
		if(noSelected){
			ll_collect.setVisibility(View.VISIBLE);
		}else{
			ll_collect.setVisibility(View.GONE);
		}
		((MyCollectAdapter) adapter).setImageVisible(noSelected);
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
		return "暂无任何收藏";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部收藏";
	}

	@Override
	public boolean isShowToast() {
		return false;
	}

	@Override
	public String setUrl() {
		return "http://api.example/WebService/Collection_WebService.asmx/GetCollectionList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userGuid", API.getUserId());
		map.put("Type", "0");
		map.put("Page", pageindex + "");
		map.put("pageSize", "10");
		// Logs the full parameter map, including the user id and page number.
		AtyUtils.i("我的收藏", map.toString());
		return map;
	}

	@Override
	public List<MyCollect> filterResponse(String json) {
		List<MyCollect> dataList = null;
		// Returns null when API.filterJson rejects the response; otherwise returns the parsed
		// page.
		if (API.filterJson(json)) {
			AtyUtils.i("我的收藏", json);
			dataList = API.parseJson(json, MyCollect.class);
		}
		return dataList;
	}
	
	@Override
	public void onItemClick(int position) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_all:
			// Example: with three items loaded, the first press sets all three Type flags to true
			// and shows the selected icon, and a second press clears them. With no items loaded,
			// only the icon is reset to unchecked.
			isSelectedAll = !isSelectedAll;
			if (dataList.size() > 0) {
				if (isSelectedAll) {
					tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_selected, 0, 0, 0);
				} else {
					tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_normal, 0, 0, 0);
				}
				for (int i = 0; i < dataList.size(); i++) {
					MyCollect cl = dataList.get(i);
					cl.Type = isSelectedAll;
				}
				// The flags were changed in place, so the list is handed back to the adapter to
				// redraw the checkboxes.
				adapter.setList(dataList);
			} else {
				tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_normal, 0, 0, 0);
			}
			break;
		case R.id.tv_delete:
			// Only the size of this list is used here. deleteSelectedItem collects the checked
			// Guids again from dataList.
			List<String> deleteitem = new ArrayList<String>();
			for (int i = 0; i < dataList.size(); i++) {
				MyCollect cl = dataList.get(i);
				if (cl.Type) {
					deleteitem.add(cl.Guid);
				}
			}
			if (deleteitem.size() > 0) {
				deleteSelectedItem();
			} else {
				AtyUtils.showShort(mActivity, "请选择要删除的产品", false);
			}
			break;
		}
	}
	
	private void deleteSelectedItem(){
		// Sends the request only when items are loaded and the network is up. Otherwise it calls
		// setNetworkConnect.
		if(dataList.size() > 0 && ZmNetUtils.isNetworkConnect(mActivity)){
			showLoading("正在删除我的收藏，请稍后...");
			// 选中收藏的Guid，以逗号分隔
			String id = "";
			for(int i=0;i<dataList.size();i++){
				if(dataList.get(i).Type){
					String uid = dataList.get(i).Guid;
					id += uid + ",";
				}
			}
			// Example: checked Guids a and b build "a,b,", and dropping the trailing comma gives
			// "a,b".
			if (!TextUtils.isEmpty(id) && id.endsWith(",")) {
				id = id.substring(0, id.length() - 1);
			}
			// Copied into a final local so the anonymous listeners can capture it.
			final String guid = id;
			ZmStringRequest request = new ZmStringRequest("http://api.example/WebService/Collection_WebService.asmx/DelCollection", API.getParams("Guid", guid),new Response.Listener<String>() {
				@Override
				public void onResponse(String json) {
					AtyUtils.i("删除我的收藏", json);
					dismissLoading();
					if (API.filterJson(json)) {
						// Posts state 0 with the same comma-joined Guids that were deleted. The
						// flag and the icon are reset after the reload starts. On failure the
						// checked flags stay as they were.
						BusProvider.getInstance().post(new CollectGoodsState(0, guid));

						isSelectedAll = false;
						onRefresh();
						tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_normal, 0, 0, 0);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.i("删除我的收藏", error.toString());
					AtyUtils.showShort(mActivity, "删除我的收藏失败，请稍后再试", false);
				}
			});
			ZmNetUtils.request(request);
		}else{
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	public void setSelectedChange(MyCollect t) {
		// A local copy computes whether every item is checked, stopping at the first unchecked
		// one. With an empty list the loop never runs, so the result is true and the icon shows as
		// selected.
		boolean isSelectedAll = true;
		for (int i = 0; i < dataList.size(); i++) {
			MyCollect cl = dataList.get(i);
			if (!cl.Type) {
				isSelectedAll = false;
				break;
			}
		}
		this.isSelectedAll = isSelectedAll;
		if (this.isSelectedAll) {
			tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_selected, 0, 0, 0);
		} else {
			tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_normal, 0, 0, 0);
		}
	}


}
