/*
 * Shows a two-column, paged grid of goods for one index entry, with a picture carousel as the grid
 * header. setAdapter builds the header and the adapter, and initData then requests the carousel
 * pictures and passes on to the base class. The base class loads the goods pages through setUrl,
 * setParams and filterResponse. The carousel always starts with the entry's background picture,
 * and clicks on later pages map back to the roll-picture list by an offset of one. Nothing loads
 * unless the entry bean was passed to the constructor.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.GoodsListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.GoodsList;
import cn.melvirio.hahaxia.bean.MainIndexList;
import cn.melvirio.hahaxia.bean.RollViewBean;
import cn.melvirio.hahaxia.fragment.RefreshHeaderGridViewFragment;
import cn.melvirio.hahaxia.listener.UrlShufflingFigureHolder;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.shuffling.figure.ShufflingFigure;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolder;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolderCreator;
import cn.melvirio.hahaxia.widget.shuffling.listener.OnShufflingFigureItemClickListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainGoodsListFragment extends RefreshHeaderGridViewFragment<GoodsList> {

	/**
	 * The index entry whose Guid filters the goods and whose t_BackPic leads the carousel. It
	 * stays null with the no-argument constructor, and initData then loads nothing.
	 */
	private MainIndexList Index;
	private View headerView;
	private ShufflingFigure<String> mShufflingFigure;
	
	public MainGoodsListFragment() {
	}
	
	public MainGoodsListFragment(MainIndexList dataBean) {
		super();
		Index = dataBean;
	}

	@Override
	public int initHorizontalSpacing() {
		return dip2Px(5f);
	}

	@Override
	public int initVerticalSpacing() {
		return dip2Px(5f);
	}

	@Override
	public int initNumColumns() {
		return 2;
	}

	@Override
	public ZmAdapter<GoodsList> setAdapter() {
		// The header has to exist before initData runs, since initData requests the carousel only
		// once headerView is set.
		initHeaderView();
		GoodsListAdapter mAdapter = new GoodsListAdapter(getActivity(), dataList);
		mAdapter.setHideView(mHeaderGridView);
		return mAdapter;
	}
	
	@Override
	protected void initListener() {
		mHeaderGridView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorBgLighterGray));
		super.initListener();
	}
	
	private void initHeaderView() {
		// Without this removal, a repeated setAdapter call would stack a second header above the
		// grid.
		if (headerView != null) {
			mHeaderGridView.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(getActivity(), R.layout.fragment_channel_header, null);
		mShufflingFigure = (ShufflingFigure<String>) headerView.findViewById(R.id.mShufflingFigure);
		mHeaderGridView.addHeaderView(headerView);
	}

	@Override
	public void initData() {
		if (Index != null) {
			// Without a header there is no carousel view to fill, so only the goods list is
			// loaded.
			if (headerView != null) {
				getRollViewBean();
			}
			super.initData();
		}
	}

	private void getRollViewBean() {
		// The carousel stays hidden until a response or error arrives. With no network no request
		// is sent, so it stays hidden on this pass.
		mShufflingFigure.setVisibility(View.GONE);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("location", "5");
			params.put("userguid", API.getUserId());
			params.put("styleId", "");
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/LoopPic_WebService.asmx/GetLoopPic", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String json) {
					AtyUtils.i("产品二级页面--轮播图", json);
					// A rejected response and a request error both call setRollViewBean with null,
					// which still shows the background picture as a single page.
					if (API.filterJson(json)) {
						List<RollViewBean> list = API.parseJson(json, RollViewBean.class);
						setRollViewBean(list);
					} else {
						setRollViewBean(null);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("产品二级页面--轮播图", error);
					setRollViewBean(null);
				}
			}));
		}
	}
	
	private void setRollViewBean(final List<RollViewBean> list) {
		final List<String> images = new ArrayList<String>();
		// The first page is the index background picture; roll pictures follow it
		images.add("http://backend.example/upload/images/" + Index.t_BackPic);
		// Example: two roll pictures give three pages, with the background at 0 and the pictures
		// at 1 and 2.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				RollViewBean data = list.get(i);
				images.add("http://backend.example/upload/images/" + data.t_Pic);
			}
		}
		mShufflingFigure.setVisibility(View.VISIBLE);
		mShufflingFigure.setPages(new ShufflingFigureHolderCreator<ShufflingFigureHolder<String>>() {
			@Override
			public ShufflingFigureHolder<String> createHolder() {
				return new UrlShufflingFigureHolder(mShufflingFigure);
			}
		}, images);
		mShufflingFigure.setOnItemClickListener(new OnShufflingFigureItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Page 0 is the background and has no link. Page p maps to list entry p - 1, so
				// page 2 opens entry 1. Entries whose t_AssociateGuid equals "0" open nothing.
				if (position > 0 && !TextUtils.equals(list.get(position - 1).t_AssociateGuid, "0")) {
					startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id", list.get(position - 1).t_AssociateGuid));
				}
			}
		});
		mShufflingFigure.startTurning(5000);
	}

	@Override
	public void onItemClick(int position) {
		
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
		return "http://backend.example/WebService/Goods_WebService.asmx/GetIndexGoodsList";
	}

	@Override
	public Map<String, String> setParams() {
		// Page follows the base class's pageindex, and pageSize is fixed at ten. Index.Guid is
		// read without a check, so this relies on initData having found Index set.
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		params.put("indexGuid", Index.Guid);
		params.put("Page", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public List<GoodsList> filterResponse(String json) {
		List<GoodsList> data = null;
		// Returns null, not an empty list, when API.filterJson rejects the response.
		if (API.filterJson(json)) {
			data = API.parseJson(json, GoodsList.class);
		}
		return data;
	}
}
