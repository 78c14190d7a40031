/*
 * Shows two tabs for the item identified by the intent's "id", using two radio buttons and a
 * two-page ViewPager that keep each other in step. Both listeners share the index field, so a
 * click moves the pager and a swipe checks the matching button. initData builds one
 * TogetherSetOutInfoFragment per position, then runs onPageSelected for the start index so the
 * first button is checked.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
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
import cn.melvirio.hahaxia.ui.first.fragment.TogetherSetOutInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class TogetherSetOutInfoActivity extends ZmActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RadioGroup rg_together_type;
	private RadioButton rb_together_wine, rb_together_food_drink;
	private ViewPager mViewPager;

	/**
	 * Selected tab position, 0 for wine and 1 for food and drink; starts at 0, so the first page
	 * opens first.
	 */
	private int index;
	/**
	 * Both come from the launching intent; title feeds the titlebar and id is handed to every
	 * fragment.
	 */
	private String id, title;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle(title).setBackImage(R.drawable.back_white).create();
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

		rb_together_wine.setText("酒类专区");
		rb_together_food_drink.setText("食品饮料");

		// Listeners sit on each button rather than the group, so each button reports its own
		// changes.
		rb_together_wine.setOnCheckedChangeListener(this);
		rb_together_food_drink.setOnCheckedChangeListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, since checking one button in the group also fires an
		// unchecked event for the other.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_together_wine:
				index = 0;
				break;
			case R.id.rb_together_food_drink:
				index = 1;
				break;
			}
			// Skipping the current page stops a loop: when a swipe checked this button, the pager
			// is already at index and nothing moves.
			if (mViewPager.getCurrentItem() != index) {
				mViewPager.setCurrentItem(index);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		index = position;
		// The group's child order must match the page order, child 0 for page 0 and child 1 for
		// page 1.
		final RadioButton button = (RadioButton) rg_together_type.getChildAt(position);
		if (!button.isChecked()) {
			// setChecked runs 100 ms later, and its onCheckedChanged finds the pager already at
			// index, so the pager does not move again.
			button.postDelayed(new Runnable() {

				@Override
				public void run() {
					button.setChecked(true);
				}
			}, 100);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void initData() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < 2; i++) {
			// Each fragment gets its position, 0 or 1, and the same id.
			fragments.add(new TogetherSetOutInfoFragment(i, id));
		}
		ZmPagerAdapter adapter = new ZmPagerAdapter(mFragmentManager, fragments);
		mViewPager.setAdapter(adapter);
		// Called by hand so the button for the start page is checked before any swipe happens.
		onPageSelected(index);
	}

}
