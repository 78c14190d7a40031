/*
 * Abstract grid screen with pull-to-refresh that lists pages of items fetched by POST and appends
 * each page to a shared list shown through a subclass-supplied adapter. initFragment builds the
 * view tree, initView configures the grid, adapter and listeners and sets the init flag, and only
 * after that do onRefresh and onLoadMore act. Refresh resets the page index to 1 and clears the
 * list, while load-more increments it. Either path calls initData, whose response handler replaces
 * the list on page 1 or appends to it, and sets the more-pages flag that gates the next load.
 * Subclasses supply the URL, parameters, parsing, adapter, empty view, messages and grid geometry.
 */
package cn.melvirio.hahaxia.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.net.ZmNetUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.extras.gridview.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.extras.gridview.PullToRefreshHeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase.OnRefreshableViewScrollYListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 带下拉头的GridView
 * @param <T> 数据类型
 */
public abstract class RefreshHeaderGridViewFragment<T> extends ZmFragment implements OnItemClickListener,
		OnRefreshListener<GridViewWithHeaderAndFooter>, 
		OnRefreshListener2<GridViewWithHeaderAndFooter>,
		OnLastItemVisibleListener,
		OnRefreshableViewScrollYListener {

	/**
	 * 根布局
	 */
	public RelativeLayout rootLayout;
	/**
	 * 顶部布局
	 */
	public FrameLayout topLayout;
	/**
	 * 上面下拉刷新，底部加载更多的GridView
	 */
	public PullToRefreshHeaderGridView mPullToRefreshHeaderGridView;
	/**
	 * Inner grid taken from the pull-to-refresh wrapper; header, footer, spacing and empty-view
	 * settings go on it, while mode and refresh listeners go on the wrapper.
	 */
	public GridViewWithHeaderAndFooter mHeaderGridView;
	/**
	 * GridView底部布局
	 */
	public FrameLayout bottomLayout;
	/**
	 * 空数据显示
	 */
	public View emptyView;
	/**
	 * 数据适配器
	 */
	public ZmAdapter<T> adapter;
	/**
	 * 装数据的集合
	 */
	public List<T> dataList = new ArrayList<T>();
	/**
	 * 显示永远是最底部布局
	 */
	public FrameLayout endLayout;

	/**
	 * 是否初始化完成
	 */
	private boolean isInit = false;
	/**
	 * 刷新模式，上拉刷新、下拉刷新、两者皆有
	 */
	private boolean isBoth = false;
	/**
	 * 上拉加载更多时显示在GridView底部的footer布局
	 */
	private View refreshFootView;
	/**
	 * Spinner and label inside the load-more footer; both exist only when the footer was inflated
	 * in initView.
	 */
	private ProgressBar pb_refresh;
	private TextView tv_refresh;

	/**
	 * 请求接口当前页
	 */
	public int pageindex = 1;
	/**
	 * 是否可以加载更多
	 */
	private boolean isMore = false;

	/**
	 * Returns a RelativeLayout holding a vertical column (top, grid, bottom) with endLayout
	 * overlaid in the bottom-right corner; the fields assigned here must exist before initView
	 * runs.
	 */
	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 根布局
		rootLayout = new RelativeLayout(getActivity());
		// 加入一个布局用于放顶部布局、数据GridView、底部布局三个控件
		LinearLayout mainLayout = new LinearLayout(getActivity());
		// 设置方向属性
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// 初始化顶部布局，控件的数量和添加的先后顺序影响显示效果
		topLayout = new FrameLayout(getActivity());
		mainLayout.addView(topLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 初始化数据GridView，控件的数量和添加的先后顺序影响显示效果
		// 如果显示底部布局，就需要设置控件的LayoutParams的权重属性值是1.0f
		// 只有设置了权重属性值为1.0f后，该布局才会撑满父控件，显示效果才是占满屏幕
		mPullToRefreshHeaderGridView = new PullToRefreshHeaderGridView(getActivity());
		mHeaderGridView = mPullToRefreshHeaderGridView.getRefreshableView();
		// Height 0 with weight 1.0 lets the grid take all the height the top and bottom layouts
		// leave, so the bottom layout stays pinned below it.
		mainLayout.addView(mPullToRefreshHeaderGridView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1.0f));
		// 初始化底部布局，控件的数量和添加的先后顺序影响显示效果
		bottomLayout = new FrameLayout(getActivity());
		mainLayout.addView(bottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 向根布局添加一个中间布局，控件的数量和添加的先后顺序影响显示效果
		rootLayout.addView(mainLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// 最底部永远显示的布局
		endLayout = new FrameLayout(getActivity());
		// Converted by screen density, e.g. at density 2.0 this is 16 × 2 + 0.5 = 32.5, truncated
		// to 32 px; it is 0 when no context is attached.
		int padding = dip2Px(16);
		endLayout.setPadding(padding, padding, padding, padding);
		// 靠右下角的RelativeLayout.LayoutParams，效果是显示到了最底部的右侧
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Added after mainLayout, so it is drawn above the grid as a floating corner overlay.
		rootLayout.addView(endLayout, layoutParams);
		return rootLayout;
	}
	
	@Override
	public void initView(View view) {
		// 设置刷新模式，上拉刷新、下拉刷新、两者皆有
		isBoth = setRefreshMode();
		// When the grid is null, all grid setup is skipped, including the footer, though the
		// adapter is still created below.
		if (mHeaderGridView != null) {
			// 初始化空数据显示View，如果为null就不设置空数据显示View了
			emptyView = setEmptyView();
			if (emptyView != null) {
				mHeaderGridView.setEmptyView(emptyView);
			}
			mHeaderGridView.setHorizontalSpacing(initHorizontalSpacing());
			mHeaderGridView.setVerticalSpacing(initVerticalSpacing());
			// 设置每个item选中状态的背景图片为透明色，即去除按下GridView某个item的背景色
			mHeaderGridView.setSelector(android.R.color.transparent);
			// 设置触摸隐藏软键盘
			mHeaderGridView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					// Returning false leaves the touch unconsumed, so scrolling and item clicks
					// still work after the keyboard is hidden.
					return false;
				}
			});
			// A value of 0 or less keeps the grid's existing column setting.
			if (initNumColumns() > 0) {
				mHeaderGridView.setNumColumns(initNumColumns());
			}
			// The footer is created only in this mode; every later use of refreshFootView,
			// pb_refresh and tv_refresh is behind the same isBoth && isAutoLoadMore() check,
			// because they stay null otherwise.
			if (isBoth && isAutoLoadMore()) {
				// 设置上拉加载更多时底部显示（正在加载...）的那个View
				refreshFootView = View.inflate(getActivity(), R.layout.layout_refreshing_footer_view, null);
				pb_refresh = (ProgressBar) refreshFootView.findViewById(R.id.pb_refresh);
				tv_refresh = (TextView) refreshFootView.findViewById(R.id.tv_refresh);
				mHeaderGridView.addFooterView(refreshFootView);
				refreshFootView.setVisibility(View.GONE);
			}
		}
		// 初始化数据适配器，如果为null就不设置适配器了
		adapter = setAdapter();
		// A repeated initView starts again from page 1 with load-more disabled until a non-empty
		// response arrives.
		pageindex = 1;
		isMore = false;
		if (adapter != null) {
			adapter.setList(dataList);
			adapter.notifyDataSetChanged();
			mPullToRefreshHeaderGridView.setAdapter(adapter);
		}
		initListener();
		// Set last, so onRefresh and onLoadMore do nothing until the adapter and listeners are in
		// place.
		isInit = true;
	}
	
	protected void initListener() {
		// 滚动监听
		mPullToRefreshHeaderGridView.setOnRefreshableViewScrollYListener(this);
		// 点击item监听事件
		mPullToRefreshHeaderGridView.setOnItemClickListener(this);
		// 下拉刷新、上拉加载更多监听器
		if (isBoth) {
			// In both-direction mode the listener gets separate pull-down and pull-up callbacks;
			// otherwise only the single onRefresh callback fires.
			mPullToRefreshHeaderGridView.setMode(Mode.BOTH);
			mPullToRefreshHeaderGridView.setOnRefreshListener((OnRefreshListener2<GridViewWithHeaderAndFooter>) this);
		} else {
			mPullToRefreshHeaderGridView.setMode(Mode.PULL_FROM_START);
			mPullToRefreshHeaderGridView.setOnRefreshListener((OnRefreshListener<GridViewWithHeaderAndFooter>) this);
		}
		// 滚动到底部自动加载更多
		if (isBoth && isAutoLoadMore()) {
			// With auto load-more the mode drops back to pull-from-start, so the pull-up gesture
			// is disabled and the next page is triggered only by onLastItemVisible.
			mPullToRefreshHeaderGridView.setMode(Mode.PULL_FROM_START);
			mPullToRefreshHeaderGridView.setOnLastItemVisibleListener(this);
			// 把滚动事件交给刷新控件，以便回调最后一项可见
			mHeaderGridView.setOnScrollListener(mPullToRefreshHeaderGridView);
		}
	}
	
	@Override
	public void initData() {
		// Null URL, null params or no network each end the spinner through stopRefresh without
		// sending a request.
		final String url = setUrl();
		if (url == null) {
			stopRefresh();
			return;
		}
		final Map<String, String> params = setParams();
		if (params == null) {
			stopRefresh();
			return;
		}
		if (isNetworkConnect(mActivity)) {
			// Captures the page this request is for, so its response can be matched against the
			// current page index.
			final int requestPage = pageindex;
			StringRequest mRequest = new StringRequest(Method.POST, url, new Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Drops a response whose page is no longer current, e.g. page 2 was requested,
					// a pull-down reset pageindex to 1, and the late page 2 reply would otherwise
					// be appended to the refreshed list.
					if (requestPage != pageindex) {
						return;
					}
					dismissLoading();
					mPullToRefreshHeaderGridView.onRefreshComplete();
					if (isBoth && isAutoLoadMore()) {
						refreshFootView.setVisibility(View.GONE);
					}
					Log.i("onResponse-->", response);
					List<T> list = filterResponse(response);
					// An empty or null parse ends paging; the toast text depends on whether
					// anything was shown before: an empty list means no data, a non-empty list
					// means everything has been loaded. A null custom message falls back to the
					// built-in text.
					if (list == null || list.size() <= 0) {
						isMore = false;
						if (isShowToast()) {
							CharSequence msg = null;
							if (dataList.size() == 0) {
								msg = setNoDataMsg() == null ? "暂无任何信息！" : setNoDataMsg();
							} else {
								msg = setAllDataMsg() == null ? "已加载全部信息！" : setAllDataMsg();
							}
							if (msg != null) {
								Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
							}
						}
						if (isBoth && isAutoLoadMore()) {
							pb_refresh.setVisibility(View.GONE);
							tv_refresh.setText("加载完毕");
						}
					} else {
						// Re-enables load-more; onLoadMore clears this flag before each request so
						// repeated last-item callbacks cannot request the same next page twice.
						isMore = true;
						// 根据接口请求当前页是否等于1，如果等于1就说明是刷新数据
						if (pageindex == 1) {
							// Clears again here, even though onRefresh already cleared the list,
							// so page 1 always replaces the contents instead of adding to them.
							dataList.clear();
						}
						dataList.addAll(list);
						if (adapter != null) {
							adapter.setList(dataList);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					mPullToRefreshHeaderGridView.onRefreshComplete();
					if (isBoth && isAutoLoadMore()) {
						refreshFootView.setVisibility(View.GONE);
					}
					Log.i("onErrorResponse-->", error.toString());
					if (isShowToast()) {
						Toast.makeText(mActivity, "访问失败，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
					isMore = false;
				}
			}) {
				// Supplies the form body for the POST; the map is captured once, when initData
				// runs.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}
			};
			// 设置请求超时时间为15秒，超过15秒没有请求成功就算请求失败了
			mRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
			ZmNetUtils.request(mRequest);
		} else {
			setNetworkConnect(mActivity);
			stopRefresh();
		}
	}

	public abstract String setUrl();

	public abstract Map<String, String> setParams();
	
	public abstract ZmAdapter<T> setAdapter();
	
	public abstract List<T> filterResponse(String response);
	
	public abstract View setEmptyView();
	
	public abstract CharSequence setNoDataMsg();
	
	public abstract CharSequence setAllDataMsg();
	
	public abstract boolean setRefreshMode();
	
	public abstract int initNumColumns();
	
	public abstract int initHorizontalSpacing();
	
	public abstract int initVerticalSpacing();
	
	/**
	 * Subclasses can override this to false to disable the footer and last-item auto loading,
	 * which leaves the pull-up gesture in both-direction mode.
	 */
	public boolean isAutoLoadMore() {
		return true;
	}
	
	public boolean isShowToast() {
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onItemClick(position);
	}
	
	public abstract void onItemClick(int position);

	@Override
	public void onLastItemVisible() {
		// The footer becomes visible even when isMore is false, so after the last page it keeps
		// showing the finished text set in onResponse.
		if (isBoth && isAutoLoadMore()) {
			refreshFootView.setVisibility(View.VISIBLE);
			if (isMore) {
				pb_refresh.setVisibility(View.VISIBLE);
				tv_refresh.setText("加载中...");
				onLoadMore();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		// The label shows the time of this pull, formatted with the abbreviated date and time.
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshHeaderGridView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间:" + label);
		onRefresh();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// The two booleans select the start (header) loading layout only, so only the pull-down
		// label is changed.
		mPullToRefreshHeaderGridView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:" + label);
		onRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshHeaderGridView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上次加载时间:" + label);
		onLoadMore();
	}

	public void onRefresh() {
		// Clears the list and notifies the adapter before the request goes out, so the grid
		// empties at once rather than showing old rows until the response arrives.
		if (isInit) {
			pageindex = 1;
			isMore = false;
			if (adapter != null) {
				dataList.clear();
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
			}
			initData();
		}
	}
	
	/**
	 * 上拉加载更多的时候会执行这个方法
	 */
	public void onLoadMore() {
		if (isInit) {
			// When no more pages exist, the pending pull-up indicator is only closed, and
			// pageindex stays unchanged.
			if (isMore) {
				isMore = false;
				pageindex++;
				initData();
			} else {
				stopRefresh();
			}
		}
	}

	public void startRefresh() {
		if (mPullToRefreshHeaderGridView != null) {// 手动触发下拉刷新
			// Posted with a 500 ms delay, giving the view time to be laid out before refreshing is
			// set.
			mPullToRefreshHeaderGridView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshHeaderGridView.setRefreshing();
				}
			}, 500);
		}
	}

	public void stopRefresh() {
		if (mPullToRefreshHeaderGridView != null) {
			// The delay lets a refresh that has just started finish its animation before it is
			// closed, e.g. when initData returns at once with no URL.
			mPullToRefreshHeaderGridView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshHeaderGridView.onRefreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * 判定网络是否可用
	 */
	private boolean isNetworkConnect(Context mContext) {
		// Returns false when there is no active network; otherwise it reports that network's
		// availability.
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}
	
	/**
	 * 当网络不可用的时候调用，一般是调起网络设置
	 */
	private void setNetworkConnect(final Context mContext) {
		new AlertDialog.Builder(mContext).setTitle("网络设置").setMessage("网络连接不可用，是否进行设置?")
				.setPositiveButton("设置", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = null;
						// Above API 10 the standard wireless-settings action is used; older
						// systems open the settings activity by explicit component.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						} else {
							intent = new Intent();
							ComponentName component = new ComponentName("com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(component);
							intent.setAction("android.intent.action.VIEW");
						}
						mContext.startActivity(intent);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void getScrollY(int firstVisibleItem, int scrollY) {
		
	}
	
	/**
	 * 将dip转为px
	 */
	public int dip2Px(float dipValue) {
		// Falls back to 0 when the fragment has no context, e.g. 16 dip gives no padding then.
		if(getContext() != null){
			float scale = getContext().getResources().getDisplayMetrics().density;
			return (int) (dipValue * scale + 0.5f);
		}else{
			return 0;
		}
	}

}
