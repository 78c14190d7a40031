/*
 * Shows the lower detail page of a goods item: its HTML description in a WebView inside a
 * pull-to-refresh ScrollView. Pulling down from the top ends the refresh and, when a ViewPager was
 * supplied, switches that pager to page 0. The two-argument constructor supplies the pager and
 * data. initView wires the pull handler, and initData loads t_Detail after passing it through
 * AtyUtils.base64ToText and prefixing MyApplication.add.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.GoodsDetails;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.GoodsTopLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/** 商品详情 */
public class GoodsDetailsBottomFragment extends ZmFragment {
	private ViewPager mViewPager;
	private WebView mWebView;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private ScrollView mScrollView;

	/**
	 * A public no-arg constructor lets the system recreate the fragment. In that case mViewPager
	 * and dataBean are null, so no detail is loaded and pull-down only ends the refresh.
	 */
	public GoodsDetailsBottomFragment() {
	}
	
	public GoodsDetailsBottomFragment(ViewPager mViewPager, GoodsDetails dataBean) {
		this.mViewPager = mViewPager;
		this.dataBean = dataBean;
	}

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods_details_bottom, null);
		return view;
	}
	
	@Override
	public void initView(View view) {
		mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.mPullToRefreshScrollView);
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		mScrollView.setFillViewport(true);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		// Blocking descendant focus keeps children such as the WebView from taking focus; the
		// ScrollView itself holds it.
		mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mWebView = (WebView) view.findViewById(R.id.mWebView);
		
		// Only pulling from the top is enabled, so onPullUpToRefresh is never the path used.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshScrollView.setHeaderLayout(new GoodsTopLayout(getActivity()));
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (mViewPager != null) {
					// After 10 ms the refresh indicator is closed and the pager moves to its first
					// page.
					mViewPager.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mPullToRefreshScrollView.onRefreshComplete();
							mViewPager.setCurrentItem(0);
						}
					}, 10);
				} else {
					// With no pager, the refresh is simply ended on a later pass of the view's
					// message queue.
					mPullToRefreshScrollView.post(new Runnable() {

						@Override
						public void run() {
							mPullToRefreshScrollView.onRefreshComplete();
						}
					});
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
		});
	}

	private GoodsDetails dataBean;

	@Override
	public void initData() {
		if (dataBean != null) {
			// Nothing is loaded when dataBean is null. The base URL lets relative links in the
			// HTML resolve against the backend host.
			mWebView.loadDataWithBaseURL("http://backend.example", MyApplication.add + AtyUtils.base64ToText(dataBean.t_Detail, false), "text/html","utf-8", null);
		}
	}

}
