/*
 * Stand-in for the pull-to-refresh library, which no registry here serves: the base of the
 * wrappers around a list or grid. It listens to the view's scrolling, reports the scroll offset,
 * and reports once each time the last item comes into view after a scroll.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements
		AbsListView.OnScrollListener {

	public interface OnRefreshableViewScrollYListener {
		/** firstVisible: the first visible position; y: the pixels scrolled past the top. */
		void getScrollY(int firstVisible, int y);
	}

	private OnLastItemVisibleListener mLastItemListener;
	private OnRefreshableViewScrollYListener mScrollYListener;
	private boolean mLastItemShown;

	public PullToRefreshAdapterViewBase(Context context) {
		this(context, null);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView.setOnScrollListener(this);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mLastItemListener = listener;
	}

	public void setOnRefreshableViewScrollYListener(OnRefreshableViewScrollYListener listener) {
		mScrollYListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollYListener != null) {
			View first = view.getChildAt(0);
			int row = firstVisibleItem;
			if (view instanceof GridView) {
				row /= Math.max(1, ((GridView) view).getNumColumns());
			}
			mScrollYListener.getScrollY(firstVisibleItem, first == null ? 0 : row * first.getHeight() - first.getTop());
		}
		// Only when the items overflow the view, so a short page does not load the next by itself.
		boolean shown = visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (shown && !mLastItemShown && mLastItemListener != null) {
			mLastItemListener.onLastItemVisible();
		}
		mLastItemShown = shown;
	}
}
