/*
 * Shows saved entries as groups, where each MyCollectHot holds a Collection of MyCollectHotBean,
 * with a select-all and delete bar below the list. The int type picks the server list through the
 * Type parameter: "6" when type is 0, "0" otherwise. type is saved and restored across recreation.
 * Checked state sits on each bean's isSelected. The @Subscribe handler onCheckedChanged recomputes
 * select-all. When type is 1, deletions are posted as CollectGoodsState events, and
 * refreshCollectGoodsState applies them by removing matching beans or by reloading. filterResponse
 * uses tv_choose_all, so setAdapter must have built the bottom bar before the first response
 * arrives.
 */
package cn.melvirio.hahaxia.ui.fifth.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.MyCollectHotAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.MyCollectHot;
import cn.melvirio.hahaxia.bean.MyCollectHotBean;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.CollectGoodsState;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectHotFragment extends RefreshListViewFragment<MyCollectHot> implements View.OnClickListener {
	
	private int type;
	
	/**
	 * Leaves type at 0. Android uses this constructor when it recreates the fragment, so the int
	 * passed earlier is restored from the saved state in onCreate.
	 */
	public MyCollectHotFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// It reads type before calling super.onCreate, so the value is already restored when the
		// base onCreate runs. If the key is missing, the current type is kept.
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("MyCollectHotFragment.type", type);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the value that onCreate reads back under the same key.
		outState.putInt("MyCollectHotFragment.type", type);
	}
	
	public MyCollectHotFragment(int type){
		this.type = type;
	}
	private View bottomView;
	private TextView tv_choose_all, tv_delete;
	private LinearLayout ll_collect;

	@Override
	public ZmAdapter<MyCollectHot> setAdapter() {
		initBottomView();
		return new MyCollectHotAdapter(getActivity(), dataList);
	}
	
	/**
	 * Removes any earlier bar before inflating a new one, so repeated calls leave exactly one bar
	 * in bottomLayout.
	 */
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
	 * True while every bean in every group is checked. The select-all button flips it,
	 * onCheckedChanged recomputes it, and filterResponse clears it.
	 */
	private boolean isSelectedAll;

	@Override
	public void onClick(View v) {
		// With an empty list, both buttons do nothing.
		if(dataList.size() != 0){
			switch (v.getId()) {
			case R.id.tv_choose_all:
				isSelectedAll = !isSelectedAll;
				for (int i = 0; i < dataList.size(); i++) {
					MyCollectHot mch = dataList.get(i);
					if (mch.Collection != null && mch.Collection.size() > 0) {
						for (int j = 0; j < mch.Collection.size(); j++) {
							// Every bean in every non-empty group gets the new state. Groups with
							// a null or empty Collection are skipped.
							mch.Collection.get(j).isSelected = isSelectedAll;
						}
					}
				}
				adapter.setList(dataList);
				tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(isSelectedAll ? R.drawable.ic_check_selected : R.drawable.ic_check_normal, 0, 0, 0);
				break;
			case R.id.tv_delete:
				List<String> deleteitem = new ArrayList<String>();
				for (int i = 0; i < dataList.size(); i++) {
					MyCollectHot mch = dataList.get(i);
					if (mch.Collection != null && mch.Collection.size() > 0) {
						for (int j = 0; j < mch.Collection.size(); j++) {
							MyCollectHotBean mchb = mch.Collection.get(j);
							if (mchb.isSelected) {
								deleteitem.add(mchb.Guid);
							}
						}
					}
				}
				if (deleteitem.size() > 0) {
					// Example: checked Guids g1 and g2 give "g1,g2," and then "g1,g2".
					String guidList = "";
					for(int i=0; i<deleteitem.size();i++){
						guidList += deleteitem.get(i)+",";
					}
					if (!TextUtils.isEmpty(guidList) && guidList.endsWith(",")) {
						guidList = guidList.substring(0, guidList.length() - 1);
					}
					deleteSelectedItem(guidList);
				} else {
					AtyUtils.showShort(mActivity, "请选择要删除的产品", false);
				}
				break;
			}
		}
	}
	
	private void deleteSelectedItem(final String guid){
		showLoading("正在删除收藏，请稍后...");
		ZmStringRequest request = new ZmStringRequest("http://api.example/WebService/Collection_WebService.asmx/DelCollection", API.getParams("Guid", guid),new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				AtyUtils.i("删除热店收藏", json);
				dismissLoading();
				if (API.filterJson(json)) {
					// When type is 1, it also posts state 0 with the deleted Guids. In every case
					// the list is reloaded, and filterResponse then clears the select-all state.
					if(type == 1){
						BusProvider.getInstance().post(new CollectGoodsState(0, guid));
					}
					onRefresh();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoading();
				AtyUtils.i("删除热店收藏", error.toString());
				AtyUtils.showShort(mActivity, "删除收藏失败，请稍后再试", false);
			}
		});
		ZmNetUtils.request(request);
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
	public boolean isShowToast() {
		return false;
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
	protected void initListener() {
		super.initListener();
		// Runs after super.initListener, so this zero divider height is the one that remains.
		mListView.setDividerHeight(0);
	}

	@Override
	public String setUrl() {
		return "http://api.example/WebService/Collection_WebService.asmx/GetGoodsCollectionList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userGuid", API.getUserId());
		map.put("Type", type==0?"6":"0");
		map.put("Page", pageindex + "");
		map.put("pageSize", "10");
		return map;
	}

	@Override
	public List<MyCollectHot> filterResponse(String json) {
		List<MyCollectHot> dataList = null;
		if (API.filterJson(json)) {
			// Each accepted response, including a later page, resets select-all to unchecked.
			isSelectedAll = false;
			tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_normal, 0, 0, 0);
			dataList = API.parseJson(json, MyCollectHot.class);
		}
		return dataList;
	}
	
	@Override
	public void onItemClick(int position) {
		
	}
	
	/**
	 * Passing true shows ll_collect and calls setImageVisible(true) on the adapter. It needs
	 * setAdapter to have run first.
	 */
	public void setBottomGone(boolean noSelected){
		if(noSelected){
			ll_collect.setVisibility(View.VISIBLE);
		}else{
			ll_collect.setVisibility(View.GONE);
		}
		((MyCollectHotAdapter) adapter).setImageVisible(noSelected);
	}

	@Subscribe
	public void onCheckedChanged(MyCollectHotBean isChecked){
		// The posted bean itself is only checked for null. The whole list is then scanned again.
		if(isChecked != null){
			if(dataList.size() > 0){
				boolean selected = true;
				for(int i=0;i<dataList.size();i++){
					MyCollectHot mch = dataList.get(i);
					if(mch.Collection != null && mch.Collection.size()>0){
						for(int j=0;j<mch.Collection.size();j++){
							MyCollectHotBean mchb = mch.Collection.get(j);
							if(!mchb.isSelected){
								selected = false;
								// The break leaves only the current group's loop, but selected
								// stays false. If every group's Collection is empty or null,
								// selected stays true.
								break;
							}
						}
					}
				}
				isSelectedAll = selected;
				tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(isSelectedAll ? R.drawable.ic_check_selected : R.drawable.ic_check_normal, 0, 0, 0);
			}
		}
	}
	
	@Subscribe
	public void refreshCollectGoodsState(CollectGoodsState mCollectGoodsState){
		// Applies only when type is 1 and items are loaded. State 1 triggers a full reload; any
		// other state removes the affected entries locally.
		if(type == 1 && dataList.size() > 0 && mCollectGoodsState != null){
			if(mCollectGoodsState.state != 1){
				// Example: Guid "a,b" is split into a and b. In each group, the first bean whose
				// t_AssociateGuid equals a or b is removed.
				String[] Guids = mCollectGoodsState.Guid.split(",");
				for(int i=0;i<Guids.length;i++){
					String mGuid = Guids[i];
					for(int j=0;j<dataList.size();j++){
						MyCollectHot mch = dataList.get(j);
						if (mch.Collection != null && mch.Collection.size() > 0) {
							for (int k = 0; k < mch.Collection.size(); k++) {
								MyCollectHotBean mchb = mch.Collection.get(k);
								if(TextUtils.equals(mGuid, mchb.t_AssociateGuid)){
									mch.Collection.remove(mchb);
									// The break follows the removal, so the loop does not keep
									// indexing into the Collection that just shrank.
									break;
								}
							}
						}
					}
				}
				adapter.setList(dataList);
			}else{
				onRefresh();
			}
		}
	}

}
