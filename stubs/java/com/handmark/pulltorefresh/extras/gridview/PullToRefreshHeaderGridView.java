/*
 * Stand-in for the pull-to-refresh library's grid extra, which no registry here serves: a grid
 * with header and footer views that can be pulled to refresh.
 */
package com.handmark.pulltorefresh.extras.gridview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

	public PullToRefreshHeaderGridView(Context context) {
		super(context);
	}

	public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridViewWithHeaderAndFooter createRefreshableView(Context context) {
		return new GridViewWithHeaderAndFooter(context);
	}
}
