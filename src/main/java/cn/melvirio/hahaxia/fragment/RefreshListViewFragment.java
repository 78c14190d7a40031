/*
 * Builds a paged, pull-to-refresh list screen whose subclasses supply the adapter, request URL,
 * POST parameters and response parser. The view tree is built in initFragment, initView wires the
 * list and footer, and initListener picks the pull mode. Each refresh resets pageindex to 1 and
 * clears dataList. Each load-more advances pageindex, then initData posts one request through
 * ZmNetUtils. Responses append to the shared dataList, and the isMore flag gates whether another
 * page may be requested; isInit blocks both paths until initView has finished.
 */
package cn.melvirio.hahaxia.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase.OnRefreshableViewScrollYListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * T is the item type held in dataList and rendered by the ZmAdapter returned from setAdapter.
 */
public abstract class RefreshListViewFragment<T> extends ZmFragment implements OnItemClickListener, OnLastItemVisibleListener,
OnRefreshListener<ListView>, OnRefreshListener2<ListView>, OnRefreshableViewScrollYListener {

	public RelativeLayout rootLayout;
	public FrameLayout topLayout;
	public FrameLayout bottomLayout;
	public FrameLayout endLayout;

	public View emptyView;
	public PullToRefreshListView mPullToRefreshListView;
	public ListView mListView;
	public List<T> dataList;
	public ZmAdapter<T> adapter;

	/**
	 * Set only at the end of initView, so refresh or load-more calls made before the list and
	 * adapter exist do nothing.
	 */
	private boolean isInit = false;
	/**
	 * Cached result of setRefreshMode: true enables load-more, false allows only pull-from-start
	 * refresh.
	 */
	private boolean isBoth = false;

	/**
	 * These three footer views are created only when isBoth and isAutoLoadMore are both true, so
	 * every use of them sits behind that same check.
	 */
	private View refreshFootView;
	private ProgressBar pb_refresh;
	private TextView tv_refresh;

	/**
	 * One-based page number sent with the request through the subclass parameters; it is also
	 * compared against each response to drop responses for a page that is no longer current.
	 */
	public int pageindex = 1;
	/**
	 * True only after a non-empty page arrives; onLoadMore consumes it, so at most one next-page
	 * request starts per received page.
	 */
	private boolean isMore = false;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Root is a RelativeLayout so endLayout can float over the bottom-right corner of the
		// vertical column of top bar, list and bottom bar.
		rootLayout = new RelativeLayout(getActivity());
		{
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			{
				topLayout = new FrameLayout(getActivity());
				layout.addView(topLayout, new ViewGroup.LayoutParams(-1, -2));
				{ } {
					mPullToRefreshListView = new PullToRefreshListView(getActivity());
					mListView = mPullToRefreshListView.getRefreshableView();
					// Zero height with weight 1 makes the list take whatever height the top and
					// bottom frames leave.
					layout.addView(mPullToRefreshListView, new LinearLayout.LayoutParams(-1, 0, 1));
				} {
					bottomLayout = new FrameLayout(getActivity());
					layout.addView(bottomLayout, new ViewGroup.LayoutParams(-1, -2));
				}
			}
			rootLayout.addView(layout, new RelativeLayout.LayoutParams(-1, -1));
			{
				endLayout = new FrameLayout(getActivity());
				// dip2Px returns 0 if the fragment has no context yet, which would leave endLayout
				// unpadded.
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

	@Override
	public void initView(View view) {
		// Read once here, before initListener, which uses the cached value to choose the pull
		// mode.
		isBoth = setRefreshMode();
		if (mListView != null) {
			emptyView = setEmptyView();
			if (emptyView != null) {
				mListView.setEmptyView(emptyView);
			}
			mListView.setHeaderDividersEnabled(false);// 不显示顶部分割线
			mListView.setFooterDividersEnabled(false);// 不显示底部分割线
			mListView.setSelector(android.R.color.transparent);// 设置点击时的颜色
			mListView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();// 触摸ListView的时候隐藏键盘
					// Returning false lets the list keep handling the touch for scrolling and
					// clicks.
					return false;
				}
			});
			if (isBoth && isAutoLoadMore()) {
				refreshFootView = View.inflate(getActivity(), R.layout.layout_refreshing_footer_view, null);
				pb_refresh = (ProgressBar) refreshFootView.findViewById(R.id.pb_refresh);
				tv_refresh = (TextView) refreshFootView.findViewById(R.id.tv_refresh);
				mListView.addFooterView(refreshFootView);
				// Added but hidden until onLastItemVisible shows it; each response or error hides
				// it again.
				refreshFootView.setVisibility(View.GONE);
			}
		}
		// A fresh list replaces any earlier one, so a rebuilt view starts empty on page 1.
		dataList = new ArrayList<T>();
		adapter = setAdapter();
		pageindex = 1;
		isMore = false;
		if (adapter != null) {
			adapter.setList(dataList);
			adapter.notifyDataSetChanged();
			// The adapter is attached only when the subclass returns one; with a null adapter,
			// responses still fill dataList but nothing is displayed.
			mPullToRefreshListView.setAdapter(adapter);
		}
		initListener();

		isInit = true;
	}

	protected void initListener() {
		mPullToRefreshListView.setOnRefreshableViewScrollYListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		if (isBoth) {
			mPullToRefreshListView.setMode(Mode.BOTH);
			mPullToRefreshListView.setOnRefreshListener((OnRefreshListener2<ListView>) this);
		} else {
			mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
			mPullToRefreshListView.setOnRefreshListener((OnRefreshListener<ListView>) this);
		}
		// With auto load-more, the mode set above is overridden to pull-from-start only. The next
		// page is then fetched by scrolling to the last row instead of pulling up.
		if (isBoth && isAutoLoadMore()) {
			mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
			mPullToRefreshListView.setOnLastItemVisibleListener(this);
			// Routes list scroll events back to the pull-to-refresh view so it can detect that the
			// last item became visible.
			mListView.setOnScrollListener(mPullToRefreshListView);
		}
	}

	@Override
	public void initData() {
		String url = setUrl();
		// A null URL or null parameter map cancels the load. The pending refresh spinner is
		// stopped so it does not hang.
		if (url == null) {
			stopRefresh();
		} else {
			final Map<String, String> params = setParams();
			if (params == null) {
				stopRefresh();
			} else {
				if (isNetworkConnect(mActivity)) {
					// Captures the page this request is for. If a refresh or another load-more
					// changes pageindex before the reply arrives, the reply is ignored. For
					// example, a page 2 reply that arrives after a pull-down reset to page 1 is
					// discarded.
					final int requestPage = pageindex;
					StringRequest mRequest = new StringRequest(Method.POST, url, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (requestPage != pageindex) {
								return;
							}
							dismissLoading();
							mPullToRefreshListView.onRefreshComplete();
							if (isBoth && isAutoLoadMore()) {
								refreshFootView.setVisibility(View.GONE);
							}
							Log.i("onResponse-->", response);
							List<T> data = filterResponse(response);
							if (data != null && data.size() > 0) {
								isMore = true;
								// Page 1 replaces the list, which drops any rows left from before
								// a refresh; later pages append.
								if (pageindex == 1) {
									dataList.clear();
								}
								dataList.addAll(data);
								if (adapter != null) {
									adapter.setList(dataList);
									adapter.notifyDataSetChanged();
								}
							} else {
								isMore = false;
								if (isShowToast()) {
									CharSequence text = null;
									// Picks the message by whether anything is already shown. An
									// empty first page gives the no-data text; an empty later page
									// means the end was reached. Each case falls back to a
									// built-in string when the subclass returns null.
									if (dataList.size() == 0) {
										if (setNoDataMsg() != null) {
											text = setNoDataMsg();
										} else {
											text = "暂无任何信息！";
										}
									} else {
										if (setAllDataMsg() != null) {
											text = setAllDataMsg();
										} else {
											text = "已加载全部信息！";
										}
									}
									if (text != null) {
										Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
									}
								}
							}
						}

					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							mPullToRefreshListView.onRefreshComplete();
							if (isBoth && isAutoLoadMore()) {
								refreshFootView.setVisibility(View.GONE);
							}
							Log.i("onErrorResponse-->", error.toString());
							if (isShowToast()) {
								Toast.makeText(mActivity, "访问失败，请稍后再试！", Toast.LENGTH_SHORT).show();
							}
							// Clearing isMore after an error keeps the next last-item event from
							// advancing past a page that never loaded.
							isMore = false;
						}

					}) {

						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							return params;
						}

					};
					// Volley policy of a 15000 ms timeout, one retry and a backoff multiplier of
					// 1, so the retry also waits 15000 ms.
					mRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
					ZmNetUtils.request(mRequest);
				} else {
					// With no active network, a dialog offers the system settings and the spinner
					// is stopped.
					setNetworkConnect(mActivity);
					stopRefresh();
				}
			}
		}
	}

	/**
	 * Overridable hook; returning false suppresses the no-data, end-of-list and failure toasts.
	 */
	public boolean isShowToast() {
		return true;
	}

	public abstract boolean setRefreshMode();

	public abstract ZmAdapter<T> setAdapter();

	public abstract View setEmptyView();

	public abstract String setUrl();

	public abstract Map<String, String> setParams();

	public abstract List<T> filterResponse(String response);

	public abstract CharSequence setNoDataMsg();

	public abstract CharSequence setAllDataMsg();

	/**
	 * Receives the raw ListView position forwarded from the AdapterView callback below, without
	 * adjustment.
	 */
	public abstract void onItemClick(int position);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onItemClick(position);
	}

	@Override
	public void getScrollY(int firstVisible, int y) {
	}

	/**
	 * Overridable hook; together with setRefreshMode it decides between the auto-loading footer
	 * and pull-up load-more.
	 */
	public boolean isAutoLoadMore() {
		return true;
	}

	@Override
	public void onLastItemVisible() {
		if (isBoth && isAutoLoadMore()) {
			refreshFootView.setVisibility(View.VISIBLE);
			// isMore is false after the last page, after an error, and while a load-more request
			// is still in flight, because onLoadMore clears it. In each of those cases the footer
			// shows the finished text instead of starting a request.
			if (isMore) {
				pb_refresh.setVisibility(View.VISIBLE);
				tv_refresh.setText("加载中...");
				onLoadMore();
			} else {
				pb_refresh.setVisibility(View.GONE);
				tv_refresh.setText("加载完毕");
			}
		}
	}

	/**
	 * Called only in single-direction mode, where the plain OnRefreshListener is registered.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// 显示最后更新的时间
		mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间:" + label);
		onRefresh();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:" + label);
		onRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上次加载时间:" + label);
		onLoadMore();
	}

	/**
	 * Clears the visible rows at once, before the reply, so stale rows are not shown while page 1
	 * loads.
	 */
	public void onRefresh() {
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

	public void onLoadMore() {
		if (isInit) {
			if (isMore) {
				// Cleared before the request so a repeated trigger cannot increment pageindex
				// twice. For example, page 1 returned rows, so pageindex becomes 2 and isMore
				// stays false until page 2 returns rows.
				isMore = false;
				pageindex += 1;
				initData();
			} else {
				// Nothing more to load, so only the pull-up spinner is dismissed.
				stopRefresh();
			}
		}
	}

	// 有时候代码请求刷新的时候，要自动进入刷新状态，所以要调用这个方法
	public void startRefresh() {
		// The 500 ms delay lets the view be laid out before it is put into the refreshing state.
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.setRefreshing();
				}
			}, 500);
		}
	}

	public void stopRefresh() {
		// Ends the refresh animation after the same 500 ms delay, on the view's thread.
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * 检测网络是否可用
	 */
	private boolean isNetworkConnect(Context mContext) {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection at all, which is treated as offline.
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}

	/**
	 * 设置网络
	 */
	private void setNetworkConnect(final Context mContext) {
		new AlertDialog.Builder(mContext).setTitle("网络设置").setMessage("网络连接不可用，是否进行设置?").setPositiveButton("设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				// 判断手机系统的版本！如果API大于10 就是3.0+
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				mContext.startActivity(intent);
				dialog.dismiss();
			}

		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		}).show();
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel. For example, 16 dp at density 1.5
	 * gives 24 + 0.5 = 24.5, truncated to 24; at density 2.0 it gives 32.5, truncated to 32.
	 * Without a context it returns 0.
	 */
	public int dip2Px(float dp) {
		if (getContext() != null) {
			float density = getContext().getResources().getDisplayMetrics().density;
			return (int) (dp * density + 0.5f);
		}
		return 0;
	}
}
