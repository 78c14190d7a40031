/*
 * Builds the "set out together" page: a list of enterprise areas under a header holding an image
 * carousel. setAdapter inflates the header and adds it to the list, replacing any earlier header,
 * before returning the TogetherSetOutAdapter. initData then loads the carousel images when a
 * header exists, before the base class's own loading runs. The carousel stays hidden until its
 * images arrive and then turns every 5000 ms. Tapping an image opens ShopDetailsActivity2 unless
 * the image's linked guid is "0". The area list is requested with the default parameters only, and
 * setRefreshMode returns false, unlike the other lists here.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.TogetherSetOutAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.RollViewBean;
import cn.melvirio.hahaxia.bean.TogetherSetOut;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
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

// 一起出发fragment
public class TogetherSetOutFragment extends RefreshListViewFragment<TogetherSetOut> {

	/**
	 * Kept so a later setAdapter call can remove the old header before adding a new one, and so
	 * initData knows whether the carousel view exists.
	 */
	private View headerView;
	private ShufflingFigure<String> mShufflingFigure;// 滚动图控件
	private LinearLayout mLinearLayout;
	
	@Override
	public ZmAdapter<TogetherSetOut> setAdapter() {
		initHeaderView();
		return new TogetherSetOutAdapter(getActivity(), dataList);
	}

	private void initHeaderView() {
		// Removing the old header first keeps the list from gaining another header each time
		// setAdapter runs.
		if (headerView != null) {
			mListView.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(getActivity(), R.layout.fragment_together_set_out_header, null);
		mShufflingFigure = (ShufflingFigure<String>) headerView.findViewById(R.id.mShufflingFigure);
		mListView.addHeaderView(headerView);

	}
	
	@Override
	protected void initListener() {
		mListView.setDividerHeight(0);
		super.initListener();
	}
	
	@Override
	public void initData() {
		// Without a header, mShufflingFigure is not yet set, so the carousel request is skipped.
		if (headerView != null) {
			getRollViewBean();
		}
		super.initData();
	}
	
	private void getRollViewBean() {
		// Hidden before the request, so an offline, failed or rejected load leaves no empty
		// carousel on screen.
		mShufflingFigure.setVisibility(View.GONE);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// location is sent as "3", with styleId left empty.
			Map<String, String> params = API.getParams("location", "3");
			params.put("userguid", API.getUserId());
			params.put("styleId", "");
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/LoopPic_WebService.asmx/GetLoopPic", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("一起出发--轮播图", response);
							if (API.filterJson(response)) {
								setRollViewBean(API.parseJson(response, RollViewBean.class));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("一起出发--轮播图", error);
						}
					}));
		}
	}
	
	/**
	 * list is final because the click listener below reads it later to find the tapped item.
	 */
	private void setRollViewBean(final List<RollViewBean> list) {
		List<String> images = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			RollViewBean data = list.get(i);
			// Each t_Pic file name is appended to the upload images path to form the image
			// address. The addresses keep the order of list, so a carousel position indexes both.
			images.add("http://api.example/upload/images/" + data.t_Pic);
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
				// Images whose t_AssociateGuid is "0" do nothing when tapped. Any other guid is
				// passed as the id extra to the shop details screen.
				if (!TextUtils.equals(list.get(position).t_AssociateGuid, "0")) {
					startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id", list.get(position).t_AssociateGuid));
				}
			}
		});
		// 5000 ms between pages.
		mShufflingFigure.startTurning(5000);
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
	public String setUrl() {
		return "http://api.example/WebService/Enterprise_WebService.asmx/GetEnterpriseArea";
	}

	@Override
	public Map<String, String> setParams() {
		// The area list sends only the default parameters from API.getParams, with no page or page
		// size.
		return API.getParams();
	}

	@Override
	public List<TogetherSetOut> filterResponse(String response) {
		return API.filterJson(response) ? API.parseJson(response, TogetherSetOut.class)
				: null;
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
