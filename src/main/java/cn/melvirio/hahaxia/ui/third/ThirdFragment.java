/*
 * Keeps a two-button radio bar and a two-page ViewPager in step: checking a button moves the
 * pager, and selecting a page checks the matching button. index holds the position shared by both
 * directions. initView wires the listeners, and initData builds the pager with the message list
 * first and the contact list second, so the page order must match the button order in the radio
 * group.
 */
package cn.melvirio.hahaxia.ui.third;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.ZmPagerAdapter;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.ui.third.fragment.ContactListFragment;
import cn.melvirio.hahaxia.ui.third.fragment.MessageListFragment;

import java.util.ArrayList;
import java.util.List;

public class ThirdFragment extends ZmFragment implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RadioGroup rg_choose_type;
	private RadioButton btn_choose_message;
	private RadioButton btn_choose_contact;
	
	private ViewPager mViewPager;
	
	/**
	 * 0 for the message page and 1 for the contact page; starts at 0.
	 */
	private int index;
	
	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_third, null);
	}

	@Override
	public void initView(View view) {
		setTranslucentStatusBar(view);
		rg_choose_type = (RadioGroup) view.findViewById(R.id.rg_choose_type);
		btn_choose_message = (RadioButton) view.findViewById(R.id.btn_choose_message);
		btn_choose_contact = (RadioButton) view.findViewById(R.id.btn_choose_contact);
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
		btn_choose_message.setOnCheckedChangeListener(this);
		btn_choose_contact.setOnCheckedChangeListener(this);
		mViewPager.addOnPageChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_choose_message:
				index = 0;
				break;
			case R.id.btn_choose_contact:
				index = 1;
				break;
			}
			// This comparison breaks the loop: when a swipe checks a button, this callback finds
			// the pager already on that page and does nothing.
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
		// The button is picked by child position, so the radio group's children must be exactly
		// the two buttons, in page order.
		final RadioButton button = (RadioButton) rg_choose_type.getChildAt(position);
		if (!button.isChecked()) {
			// The button is checked 100 ms later instead of at once; that check fires
			// onCheckedChanged, which finds the pager already on index and leaves it there.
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
		list.add(new MessageListFragment());
		list.add(new ContactListFragment());
		ZmPagerAdapter adapter = new ZmPagerAdapter(mFragmentManager, list);
		mViewPager.setAdapter(adapter);
		// 页面切换事件默认不会触发，手动触发
		onPageSelected(index);
	}
	
}
