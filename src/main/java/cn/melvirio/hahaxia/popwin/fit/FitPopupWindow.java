/*
 * setView must be called before show, since show reads both the content and the anchor. The
 * constructor makes the popup take focus and close on an outside touch; the transparent background
 * is what lets that outside touch work.
 */
package cn.melvirio.hahaxia.popwin.fit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup that fits itself to the room around its anchor: below the anchor when the content fits
 * there, above it otherwise, centred across the screen.
 */
public class FitPopupWindow extends PopupWindow {

	private Activity context;
	private View anchorView;

	public FitPopupWindow(Activity context, int width, int height) {
		super(width, height);
		this.context = context;
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setView(View contentView, View anchorView) {
		setContentView(contentView);
		this.anchorView = anchorView;
	}

	public void show() {
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		View contentView = getContentView();
		// Measures the content at the popup's width with unbounded height, so its full height is
		// known before the position is chosen.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int y = location[1] + anchorView.getHeight();
		// Example: screen 1920 high, anchor bottom at 1700, content 400 high: 2100 > 1920, so y
		// becomes the anchor's top minus 400 and the popup sits above.
		if (y + contentView.getMeasuredHeight() > screenHeight) {
			y = location[1] - contentView.getMeasuredHeight();
		}
		// Example: screen 1080 wide and popup 800 wide gives x = (1080 - 800) / 2 = 140.
		showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, (screenWidth - getWidth()) / 2, y);
	}
}
