/*
 * Wraps subclass-supplied content in a pull-to-refresh ScrollView with top, bottom and floating
 * corner frames. The fragment manages only paging state and spinner state, and the subclass does
 * the actual loading in its onRefresh and onLoadMore hooks. Pulls down reset pageindex, isMore and
 * isFirst before calling onRefresh. Pulls up call onLoadMore only while isMore is true, so the
 * subclass must set isMore after each page it receives. initContent runs while the view is being
 * built, and initViews runs from initView after the pull mode is set.
 */
package cn.melvirio.hahaxia.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public abstract class RefreshScrollViewFragment extends ZmFragment implements OnRefreshListener<ScrollView>, OnRefreshListener2<ScrollView> {

	public RelativeLayout rootLayout;
	public FrameLayout topLayout;
	public FrameLayout bottomLayout;
	public FrameLayout endLayout;

	public PullToRefreshScrollView mPullToRefreshScrollView;
	public ScrollView mScrollView;

	private boolean isInit = false;
	private boolean isBoth = false;

	public int pageindex = 1;
	/**
	 * Public so subclasses can set it to true once a page arrives; it is cleared whenever pull-up
	 * consumes it or a refresh starts.
	 */
	public boolean isMore = false;

	/**
	 * Lets scrollToFirst act once per refresh cycle; each refresh sets it back to true.
	 */
	public boolean isFirst = true;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = new RelativeLayout(getActivity());
		{
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			{
				topLayout = new FrameLayout(getActivity());
				layout.addView(topLayout, new LinearLayout.LayoutParams(-1, -2));
				{ } {
					mPullToRefreshScrollView = new PullToRefreshScrollView(getActivity());
					mScrollView = mPullToRefreshScrollView.getRefreshableView();
					// Called after mScrollView is assigned so a subclass can call setContent here,
					// before the scroll view is attached to the layout.
					initContent(savedInstanceState);
					layout.addView(mPullToRefreshScrollView, new LinearLayout.LayoutParams(-1, 0, 1));
				} {
					bottomLayout = new FrameLayout(getActivity());
					layout.addView(bottomLayout, new LinearLayout.LayoutParams(-1, -2));
				}
			}
			rootLayout.addView(layout, new RelativeLayout.LayoutParams(-1, -1));
			{
				endLayout = new FrameLayout(getActivity());
				int padding = dip2Px(16);
				endLayout.setPadding(padding, padding, padding, padding);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rootLayout.addView(endLayout, params);
		}

		return rootLayout;
	}

	public abstract void initContent(Bundle savedInstanceState);

	public void setContent(@LayoutRes int layoutResID) {
		// Inflating with a null parent means any root layout parameters in the XML are dropped;
		// setContent supplies match-parent parameters instead.
		View view = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
		setContent(view);
	}

	public void setContent(@Nullable View view) {
		if (view != null && mScrollView != null) {
			// Clears the previous content first, because a ScrollView may host only one direct
			// child.
			mScrollView.removeAllViews();
			mScrollView.addView(view, new FrameLayout.LayoutParams(-1, -1));
		}
	}

	public abstract boolean setRefreshMode();

	@Override
	public void initView(View view) {
		if (mScrollView != null) {
			mScrollView.setVerticalScrollBarEnabled(false);
			// Fill-viewport stretches short content to the full visible height.
			mScrollView.setFillViewport(true);
			mScrollView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();// 触摸ScrollView的时候隐藏键盘
					return false;
				}
			});
		}
		pageindex = 1;
		isMore = false;
		isFirst = true;

		// True enables pull-up via the two-way listener; false registers only the single refresh
		// callback.
		isBoth = setRefreshMode();
		if (isBoth) {
			mPullToRefreshScrollView.setMode(Mode.BOTH);
			mPullToRefreshScrollView.setOnRefreshListener((OnRefreshListener2<ScrollView>) this);
		} else {
			mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
			mPullToRefreshScrollView.setOnRefreshListener((OnRefreshListener<ScrollView>) this);
		}
		initViews(view);

		isInit = true;
	}

	public abstract void initViews(View view);

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// 显示最后更新的时间
		mPullToRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间:" + label);
		// isInit guards against pulls arriving before initViews has run.
		if (isInit) {
			pageindex = 1;
			isMore = false;
			isFirst = true;
			onRefresh();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间:" + label);
		if (isInit) {
			pageindex = 1;
			isMore = false;
			isFirst = true;
			onRefresh();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上次加载时间:" + label);
		if (isInit) {
			// Consumes isMore and advances the page before the hook, so a second pull cannot
			// request the same page. Without isMore, the spinner is simply stopped.
			if (isMore) {
				isMore = false;
				pageindex += 1;
				onLoadMore();
			} else {
				stopRefresh();
			}
		}
	}

	/**
	 * Empty hooks that subclasses override to start their requests; they must call stopRefresh
	 * when finished.
	 */
	public void onRefresh() {}

	public void onLoadMore() {}

	public void startRefresh() {
		if (mPullToRefreshScrollView != null) {
			mPullToRefreshScrollView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshScrollView.setRefreshing();
				}
			}, 500);
		}
	}

	public void stopRefresh() {
		if (mPullToRefreshScrollView != null) {
			mPullToRefreshScrollView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * Scrolls back to the top 500 ms later, after new content has laid out, but only on the first
	 * call since the last refresh.
	 */
	public void scrollToFirst() {
		if (isFirst) {
			isFirst = false;
			if (mScrollView != null) {
				mScrollView.postDelayed(new Runnable() {

					@Override
					public void run() {
						mScrollView.scrollTo(0, 0);
					}
				}, 500);
			}
		}
	}

	/**
	 * Same rounding as the list fragment: for example, 16 dp at density 3.0 gives 48.5, truncated
	 * to 48; without a context it returns 0.
	 */
	public int dip2Px(float dp) {
		if (getContext() != null) {
			float density = getContext().getResources().getDisplayMetrics().density;
			return (int) (dp * density + 0.5f);
		}
		return 0;
	}
}
