/*
 * ScrollView that, on each change of its vertical scroll position, tells a listener when it sits
 * at the top or has just crossed the end of its content.
 */
package cn.melvirio.hahaxia.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑动到顶部或底部时通知监听的ScrollView
 */
public class TopBottomScrollView extends ScrollView {

	public interface OnScrollToListener {
		void onScrollToTop();

		void onScrollToBottom();
	}

	private OnScrollToListener listener;

	public TopBottomScrollView(Context context) {
		super(context);
	}

	public TopBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollToListener(OnScrollToListener listener) {
		this.listener = listener;
	}

	/** Told when a scroll arrives at the top or at the end of the content. */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A change that leaves the vertical position as it was reports nothing.
		if (listener == null || getChildCount() == 0 || t == oldt) {
			return;
		}
		// end is the largest scroll offset: the child's height less the inner height, e.g. a 1500
		// px child in a 500 px view without padding gives 1000.
		int end = getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom());
		// Top is reported on every change that lands at or above 0; bottom only on the change that
		// crosses end.
		if (t <= 0) {
			listener.onScrollToTop();
		} else if (t >= end && oldt < end) {
			listener.onScrollToBottom();
		}
	}
}
