/*
 * Reuses a two-tab layout, relabels its two radio buttons, and keeps them in step with a ViewPager
 * that holds the comments list and the likes list. Checking a button moves the pager to index, and
 * selecting a page checks the button at that child position; index is shared by both directions.
 * initData builds the pager and selects the starting page by hand.
 */
package cn.melvirio.hahaxia.ui.third.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ZmPagerAdapter;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.third.fragment.UserCommentsListFragment;
import cn.melvirio.hahaxia.ui.third.fragment.UserLikesListFragment;

import java.util.ArrayList;
import java.util.List;

public class CommentsMsgListActivity extends ZmActivity implements 
	CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RadioGroup rg_together_type;
	private RadioButton rb_together_wine, rb_together_food_drink;
	private ViewPager mViewPager;
	/**
	 * Position shared by the buttons and the pager: 0 for comments and 1 for likes.
	 */
	private int index;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_white)
				.setTitle("\u8bc4\u8bba\u70b9\u8d5e")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_together_set_out_info);
	}
	
	@Override
	public void initView() {
		rg_together_type = (RadioGroup) findViewById(R.id.rg_together_type);
		rb_together_wine = (RadioButton) findViewById(R.id.rb_together_wine);
		rb_together_food_drink = (RadioButton) findViewById(R.id.rb_together_food_drink);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// The layout's own button ids are kept and only their labels change, so the ids in
		// onCheckedChanged still map 0 to comments and 1 to likes.
		rb_together_wine.setText("\u6536\u5230\u7684\u8bc4\u8bba");
		rb_together_food_drink.setText("\u6536\u5230\u7684\u70b9\u8d5e");
		rb_together_wine.setOnCheckedChangeListener(this);
		rb_together_food_drink.setOnCheckedChangeListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_together_wine:
				index = 0;
				break;
			case R.id.rb_together_food_drink:
				index = 1;
				break;
			}
			// Skipping the move when the pager is already on the page keeps the button and page
			// callbacks from triggering each other in a loop.
			if (mViewPager.getCurrentItem() != index) {
				mViewPager.setCurrentItem(index);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		index = position;
		// Relies on the radio group's children being the two buttons, in the same order as the
		// pages.
		final RadioButton button = (RadioButton) rg_together_type.getChildAt(position);
		if (!button.isChecked()) {
			// The delayed check fires onCheckedChanged, which finds the pager already on index and
			// leaves it there.
			button.postDelayed(new Runnable() {
				@Override
				public void run() {
					button.setChecked(true);
				}
			}, 100);
		}
	}

	@Override
	public void initData() {
		List<Fragment> list = new ArrayList<Fragment>();
		// The order of these two pages fixes what index 0 and index 1 mean.
		list.add(new UserCommentsListFragment());
		list.add(new UserLikesListFragment());
		ZmPagerAdapter adapter = new ZmPagerAdapter(mFragmentManager, list);
		mViewPager.setAdapter(adapter);
		// 页面切换事件默认不会触发，手动触发
		onPageSelected(index);
	}
	
}
