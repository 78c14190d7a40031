/*
 * ListView that watches its own scrolling and tells a listener when the content reaches its top or
 * bottom edge. onScroll judges each edge from the first and last child against the padding, and
 * the atTop/atBottom flags turn the stream of scroll callbacks into one call per arrival.
 */
package cn.melvirio.hahaxia.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑动到顶部或底部时通知监听的ListView
 */
public class TopBottomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnScrollToListener {
		void onScrollToTop(AbsListView view);

		void onScrollToBottom(AbsListView view);
	}

	private OnScrollToListener listener;
	/** Each edge is reported once when it is reached, and again only after the list left it. */
	private boolean atTop, atBottom;

	public TopBottomListView(Context context) {
		this(context, null);
	}

	public TopBottomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list is its own scroll listener; a later setOnScrollListener call from outside
		// replaces it and ends the edge reports.
		setOnScrollListener(this);
	}

	public void setOnScrollToListener(OnScrollToListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With nothing shown both flags clear, so the first edge reached after items arrive is
		// reported.
		if (totalItemCount == 0 || getChildCount() == 0) {
			atTop = atBottom = false;
			return;
		}
		// Top needs the first item in view with its top not above the top padding; bottom needs
		// the last item in view with its bottom not below the bottom padding.
		boolean top = firstVisibleItem == 0 && getChildAt(0).getTop() >= getPaddingTop();
		boolean bottom = firstVisibleItem + visibleItemCount >= totalItemCount
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
		if (top && !atTop && listener != null) {
			listener.onScrollToTop(this);
		}
		if (bottom && !atBottom && listener != null) {
			listener.onScrollToBottom(this);
		}
		atTop = top;
		atBottom = bottom;
	}
}
