/*
 * Shows the user's saved items on two swipeable pages, with a tab label and an underline for each
 * page, and keeps the highlighted tab and the visible page in step whichever one the user moves.
 * Tapping a tab goes to onClick, which recolours the tabs and moves the pager. Swiping goes to
 * onPageSelected, which maps the page to its tab view and reuses onClick. The title-bar menu
 * switches its own label between 编辑 and 完成 and passes the matching flag to both pages through
 * setBottomGone. initData uses mViewPager, so initView must have run first.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ZmPagerAdapter;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.fifth.fragment.MyCollectHotFragment;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends ZmActivity implements View.OnClickListener,
	ViewPager.OnPageChangeListener {

	/**
	 * tv is scratch state: onPageSelected stores the tab matching the new page here before passing
	 * it to onClick.
	 */
	private TextView tv, tv_collect_hot, tv_collect_goods, line_collect_hot,
			line_collect_goods;
	private ViewPager mViewPager;
	private List<Fragment> fragments;

	/**
	 * Resolved once in initView, then reused by every onClick to paint the chosen tab in the theme
	 * colour and the other in gray.
	 */
	private int colorTextDarkerGray, colorTheme;

	/**
	 * Target page index shared by onClick and onPageSelected: 0 is the tab_collect_hot page, 1 the
	 * goods page.
	 */
	private int index = 0;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_white).setTitle("我的收藏")
				.setMenuText("编辑").setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// The label's current text is the mode flag: 编辑 turns into 完成 and passes
						// true to both pages; any other text reverts to 编辑 and passes false. The
						// casts hold because initData fills fragments with exactly two
						// MyCollectHotFragment instances.
						if (v instanceof TextView) {
							TextView tv = (TextView) v;
							if (AtyUtils.getText(tv).equals("编辑")) {
								tv.setText("完成");
								((MyCollectHotFragment)fragments.get(0)).setBottomGone(true);
								((MyCollectHotFragment)fragments.get(1)).setBottomGone(true);
							} else {
								tv.setText("编辑");
								((MyCollectHotFragment)fragments.get(0)).setBottomGone(false);
								((MyCollectHotFragment)fragments.get(1)).setBottomGone(false);
								
							}
						}
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_my_collect);
	}

	@Override
	public void initView() {

		colorTextDarkerGray = ContextCompat.getColor(mActivity,
				R.color.colorTextDarkerGray);
		colorTheme = ContextCompat.getColor(mActivity, R.color.colorTheme);

		tv_collect_hot = (TextView) findViewById(R.id.tv_collect_hot);
		tv_collect_goods = (TextView) findViewById(R.id.tv_collect_goods);
		line_collect_hot = (TextView) findViewById(R.id.line_collect_hot);
		line_collect_goods = (TextView) findViewById(R.id.line_collect_goods);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);

		// The tab and its underline both get the MyApplication.re_dian value as a prefix to the
		// same text.
		tv_collect_hot.setText(MyApplication.re_dian + "收藏");
		line_collect_hot.setText(MyApplication.re_dian + "收藏");

		tv_collect_hot.setOnClickListener(this);
		tv_collect_goods.setOnClickListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {

		// Both tabs are reset to gray with hidden underlines first, so only the branch below
		// leaves one highlighted.
		tv_collect_hot.setTextColor(colorTextDarkerGray);
		tv_collect_goods.setTextColor(colorTextDarkerGray);

		line_collect_hot.setVisibility(View.INVISIBLE);
		line_collect_goods.setVisibility(View.INVISIBLE);

		// A view that is neither tab leaves index unchanged and highlights no tab.
		switch (v.getId()) {
		case R.id.tv_collect_hot:
			index = 0;
			tv_collect_hot.setTextColor(colorTheme);
			line_collect_hot.setVisibility(View.VISIBLE);
			break;

		case R.id.tv_collect_goods:
			index = 1;
			tv_collect_goods.setTextColor(colorTheme);
			line_collect_goods.setVisibility(View.VISIBLE);
			break;
		}

		// Called from onPageSelected, the pager is already on index, so this guard skips a
		// redundant move. Example: a swipe to page 1 sets index to 1 and highlights goods;
		// getCurrentItem() is 1, so setCurrentItem is not called.
		if (mViewPager.getCurrentItem() != index) {
			mViewPager.setCurrentItem(index);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		index = position;
		switch (position) {
		case 0:
			tv = tv_collect_hot;
			break;

		case 1:
			tv = tv_collect_goods;
			break;
		}
		onClick(tv);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void initData() {

		fragments = new ArrayList<Fragment>();
		// List order fixes the page indices, and they must match the tab indices 0 and 1 used in
		// onClick and onPageSelected.
		fragments.add(new MyCollectHotFragment(0));
		fragments.add(new MyCollectHotFragment(1));

		ZmPagerAdapter mAdapter = new ZmPagerAdapter(mFragmentManager,
				fragments);

		mViewPager.setAdapter(mAdapter);

		// Highlights the first tab at start; the pager is already on page 0, so it does not move.
		onClick(tv_collect_hot);

	}
}
