/*
 * Stand-in for the pull-to-refresh library, which no registry here serves: a ListView that can
 * be pulled to refresh; the list's empty view shows in its place.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context) {
			@Override
			public void setEmptyView(View emptyView) {
				// as the library's list does: an empty view that has no parent is shown in the wrapper
				if (emptyView != null && emptyView.getParent() == null) {
					PullToRefreshListView wrapper = PullToRefreshListView.this;
					wrapper.addView(emptyView, wrapper.indexOfChild(this) + 1, new LayoutParams(-1, 0, 1));
				}
				super.setEmptyView(emptyView);
			}
		};
	}
}
