/*
 * Subclasses build their content view in initPop(Context) and usually pass it to a size helper,
 * each of which ends in initPop(View, int, int). Both show methods do nothing while the popup is
 * already showing, and dismissPop does nothing while it is hidden. onClick is left for concrete
 * subclasses to write.
 */
package cn.melvirio.hahaxia.popwin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's popup windows. The constructor keeps the context and builds the popup at once
 * through initPop. Every popup takes focus and closes on a touch outside it.
 */
public abstract class BasePopWin implements View.OnClickListener {

	protected Context context;
	protected PopupWindow pop;

	public BasePopWin(Context context) {
		this.context = context;
		// Runs inside the base constructor, before the subclass's field initialisers and
		// constructor body, so initPop may use only its argument and the base fields.
		this.pop = initPop(context);
	}

	/** 创建弹出框，一般返回initMatchPop、initWarpPop或initMatchWarpPop的结果 */
	public abstract PopupWindow initPop(Context context);

	public PopupWindow initPop(View view, int width, int height) {
		PopupWindow pop = new PopupWindow(view, width, height);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// 点击外部消失需要背景
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return pop;
	}

	/** 宽高都铺满 */
	public PopupWindow initMatchPop(View view) {
		return initPop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** 宽高都包裹内容 */
	public PopupWindow initWarpPop(View view) {
		return initPop(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** 宽度铺满，高度包裹内容 */
	public PopupWindow initMatchWarpPop(View view) {
		return initPop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** 显示在anchor下方 */
	public void showAsDown(View anchor) {
		showAsDown(anchor, 0, 0);
	}

	public void showAsDown(View anchor, int xoff, int yoff) {
		// A second show call while open is ignored; the popup is not moved.
		if (pop != null && !pop.isShowing()) {
			pop.showAsDropDown(anchor, xoff, yoff);
		}
	}

	/** 显示在anchor上方，左边与anchor对齐后右移xoff，底边在anchor顶边之上yoff */
	public void showAsUp(View anchor, int xoff, int yoff) {
		if (pop != null && !pop.isShowing()) {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// getHeight returns the height given at construction, so WRAP_CONTENT has to be
			// replaced by a measured height before the y position can be worked out.
			int height = pop.getHeight();
			if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				View content = pop.getContentView();
				// A positive fixed width is measured exactly; otherwise the content may take up to
				// the screen width. Height is unbounded so the content reports its full height.
				int widthSpec = pop.getWidth() > 0
						? View.MeasureSpec.makeMeasureSpec(pop.getWidth(), View.MeasureSpec.EXACTLY)
						: View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
				content.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				height = content.getMeasuredHeight();
			}
			// Example: anchor top at screen y 800, measured height 300, yoff 10 gives a popup top
			// of 800 - 300 - 10 = 490; x is the anchor's left edge plus xoff.
			pop.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xoff, location[1] - height - yoff);
		}
	}

	public void dismissPop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}
}
