/*
 * Builds a title bar in code from a Builder's settings. The constructor reads the builder once to
 * add a back image, a centred title and a right-hand menu as children of a RelativeLayout, all
 * sized from one dimension resource. The click listeners keep a reference to the builder and read
 * its context and menu listener when a tap happens.
 */
package cn.melvirio.hahaxia.titlebar;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;

/**
 * Title bar with an optional back image on the left, a centred title and an optional menu text or
 * image on the right. Built through Builder; parts that are not set are not added.
 */
public class DefaultTitlebar extends BaseTitlebar {

	/**
	 * Private, so a bar is only made through Builder.create(). Every size below derives from the
	 * height dimension, and padding is a quarter of it: a 48px height gives 12px of padding around
	 * each icon.
	 */
	private DefaultTitlebar(final Builder builder) {
		super(builder.context);
		int height = getResources().getDimensionPixelSize(R.dimen.height_default_titlebar);
		int padding = height / 4;
		setBackgroundColor(builder.titlebarColor);
		// 返回按钮：没有设置图片时不显示
		if (builder.backImage != 0) {
			ImageView iv_back = new ImageView(builder.context);
			iv_back.setImageResource(builder.backImage);
			iv_back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv_back.setPadding(padding, padding, padding, padding);
			iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only works when the builder was given an Activity; with any other Context
					// the tap does nothing.
					if (builder.context instanceof Activity) {
						((Activity) builder.context).onBackPressed();
					}
				}
			});
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			addView(iv_back, params);
		}
		// 标题
		TextView tv_title = new TextView(builder.context);
		tv_title.setText(builder.title);
		tv_title.setTextColor(builder.titleColor);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setSingleLine(true);
		tv_title.setEllipsize(TextUtils.TruncateAt.END);
		// Four bar heights are kept free so the centred title cannot run under the back or
		// image-menu squares. With a 1080px screen and a 144px height, the title is capped at
		// 504px and ends in an ellipsis.
		tv_title.setMaxWidth(getResources().getDisplayMetrics().widthPixels - height * 4);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(tv_title, params);
		// 右侧菜单：文字优先，其次图片
		View menu = null;
		// An empty or null menuText falls through to the image. If neither is set, menu stays null
		// and nothing is added.
		if (!TextUtils.isEmpty(builder.menuText)) {
			TextView tv_menu = new TextView(builder.context);
			tv_menu.setText(builder.menuText);
			tv_menu.setTextColor(ContextCompat.getColor(builder.context, R.color.colorDefaultTitlebarTextMenu));
			tv_menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv_menu.setGravity(Gravity.CENTER);
			tv_menu.setPadding(padding, 0, padding, 0);
			menu = tv_menu;
		} else if (builder.menuImage != 0) {
			ImageView iv_menu = new ImageView(builder.context);
			iv_menu.setImageResource(builder.menuImage);
			iv_menu.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv_menu.setPadding(padding, padding, padding, padding);
			menu = iv_menu;
		}
		if (menu != null) {
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read from the builder at tap time, so without one the menu
					// simply ignores taps.
					if (builder.menuListener != null) {
						builder.menuListener.onClickMenu(v);
					}
				}
			});
			// A text menu is as wide as its text; an image menu is a height × height square like
			// the back button.
			params = new RelativeLayout.LayoutParams(menu instanceof TextView
					? RelativeLayout.LayoutParams.WRAP_CONTENT : height, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(menu, params);
		}
	}

	/**
	 * A value of 0 for backImage or menuImage means that part is left out.
	 */
	public static class Builder {

		private Context context;
		private CharSequence title;
		private int titleColor;
		private int titlebarColor;
		private int backImage;
		private CharSequence menuText;
		private int menuImage;
		private OnClickMenuListener menuListener;

		public Builder(Context context) {
			this.context = context;
			// Both colours default to resource values here, so the setters only override them.
			this.titleColor = ContextCompat.getColor(context, R.color.colorDefaultTitlebarTextTitle);
			this.titlebarColor = ContextCompat.getColor(context, R.color.colorDefaultTitlebarBg);
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		/** 标题颜色（颜色值，不是资源id） */
		public Builder setTitleColor(int titleColor) {
			this.titleColor = titleColor;
			return this;
		}

		/** 标题栏背景颜色（颜色值，不是资源id） */
		public Builder setTitlebarColor(int titlebarColor) {
			this.titlebarColor = titlebarColor;
			return this;
		}

		public Builder setBackImage(int backImage) {
			this.backImage = backImage;
			return this;
		}

		public Builder setMenuText(CharSequence menuText) {
			this.menuText = menuText;
			return this;
		}

		public Builder setMenuImage(int menuImage) {
			this.menuImage = menuImage;
			return this;
		}

		public Builder setMenuListener(OnClickMenuListener menuListener) {
			this.menuListener = menuListener;
			return this;
		}

		public DefaultTitlebar create() {
			return new DefaultTitlebar(this);
		}
	}
}
