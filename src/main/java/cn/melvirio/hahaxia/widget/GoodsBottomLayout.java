/*
 * Builds a FrameLayout in code that holds one full-width TextView with a centred pull-up hint and
 * 12dp padding on every side.
 */
package cn.melvirio.hahaxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 商品详情第一页底部上拉时显示的提示，上拉后翻到第二页（图文详情）
 */
public class GoodsBottomLayout extends FrameLayout {

	public GoodsBottomLayout(Context context) {
		this(context, null);
	}

	public GoodsBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12dp converted to pixels and truncated, for example 24px at density 2.0.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		TextView tv = new TextView(context);
		tv.setText("上拉查看图文详情");
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(padding, padding, padding, padding);
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
