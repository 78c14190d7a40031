/*
 * ViewFlipper that every 3000 ms slides its current child out and the next one in, with the
 * marquee animations set in the constructor; setViews replaces all children and restarts the
 * cycle.
 */
package cn.melvirio.hahaxia.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import cn.melvirio.hahaxia.R;

import java.util.List;

/**
 * 向上滚动的轮播：每隔一段时间，当前条目向上移出，下一条从下方移入
 */
public class UpRollViewFlipper extends ViewFlipper {

	public UpRollViewFlipper(Context context) {
		this(context, null);
	}

	public UpRollViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInAnimation(context, R.anim.anim_marquee_in);
		setOutAnimation(context, R.anim.anim_marquee_out);
		setFlipInterval(3000);
	}

	/** Shows views in turn, starting from the first; a single view stays still. */
	public void setViews(List<View> views) {
		// Stopping first keeps an earlier cycle from running on over the new children.
		stopFlipping();
		removeAllViews();
		for (View view : views) {
			addView(view);
		}
		if (views.size() > 1) {
			startFlipping();
		}
	}
}
