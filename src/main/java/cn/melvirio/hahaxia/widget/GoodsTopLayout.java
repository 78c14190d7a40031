/*
 * Builds a FrameLayout in code that holds one full-width TextView with a centred pull-down hint,
 * padded the same way as the bottom hint.
 */
package cn.melvirio.hahaxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 商品详情第二页（图文详情）顶部下拉时显示的提示，下拉后回到第一页
 */
public class GoodsTopLayout extends FrameLayout {

	public GoodsTopLayout(Context context) {
		this(context, null);
	}

	public GoodsTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12dp in pixels; at density 1.5 this is 18px.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		TextView tv = new TextView(context);
		tv.setText("下拉返回商品详情");
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(padding, padding, padding, padding);
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
