package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the chat UI kit's title bar (the chat SDK's server can't be had): back, title, menu. */
public class EaseTitleBar extends LinearLayout {

	private final ImageView leftImage;
	private final TextView titleView;
	private final ImageView rightImage;

	/**
	 * The stub has only a Context constructor, so it can't be inflated from a layout file, unlike
	 * the UI kit's title bar, which also takes an AttributeSet.
	 */
	public EaseTitleBar(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		leftImage = new ImageView(context);
		leftImage.setImageResource(android.R.drawable.ic_media_previous);
		addView(leftImage, size, size);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(18);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		rightImage = new ImageView(context);
		rightImage.setVisibility(View.INVISIBLE);
		addView(rightImage, size, size);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public View getTitleLayout() {
		return this;
	}

	public View getRightLayout() {
		return rightImage;
	}

	public void setLeftImageResource(int resId) {
		leftImage.setImageResource(resId);
	}

	public void setRightImageResource(int resId) {
		rightImage.setImageResource(resId);
	}

	public void setLeftLayoutClickListener(View.OnClickListener listener) {
		leftImage.setOnClickListener(listener);
	}

	public void setRightLayoutClickListener(View.OnClickListener listener) {
		rightImage.setOnClickListener(listener);
	}
}
