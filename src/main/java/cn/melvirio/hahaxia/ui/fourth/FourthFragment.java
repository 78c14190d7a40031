/*
 * Hosts three post-list pages in a ViewPager and keeps a three-button RadioGroup in step with the
 * pager in both directions. initView wires the listeners, and initData builds the pages and checks
 * a starting button, which moves the pager through onCheckedChanged. Swiping goes the other way:
 * onPageSelected checks the matching button. The static isRecommended flag is read and cleared by
 * initData or notifyData to open the recommend page once. After an activity result, the page at
 * the current index is refreshed.
 */
package cn.melvirio.hahaxia.ui.fourth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.ZmPagerAdapter;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.popwin.MoreItemPop2;
import cn.melvirio.hahaxia.ui.fourth.fragment.DynamicListFragment;
import cn.melvirio.hahaxia.ui.fourth.fragment.DynamicVideoListFragment;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

public class FourthFragment extends ZmFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	/**
	 * A one-shot request to open the recommend page; whichever of initData or notifyData sees it
	 * true clears it.
	 */
	public static boolean isRecommended;
	private RadioGroup rg_choose_type;
	private RadioButton btn_choose_follow,btn_choose_recommend,btn_choose_video;
	private ImageView iv_add_dynamic;
	private ViewPager mViewPager;
	private List<Fragment> fragments;

	private MoreItemPop2 popMore;
	
	/**
	 * Current page, 0 follow, 1 video, 2 recommend; onActivityResult uses it to pick the fragment
	 * to refresh.
	 */
	private int index;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fourth, null);
	}

	@Override
	public void initView(View view) {
        setTranslucentStatusBar(view);
        
		rg_choose_type = (RadioGroup) view.findViewById(R.id.rg_choose_type);
		btn_choose_follow = (RadioButton) view
				.findViewById(R.id.btn_choose_follow);
		btn_choose_recommend = (RadioButton) view.findViewById(R.id.btn_choose_recommend);
		btn_choose_video=(RadioButton) view.findViewById(R.id.btn_choose_video);
		iv_add_dynamic = (ImageView) view.findViewById(R.id.iv_add_dynamic);
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
		btn_choose_follow.setOnCheckedChangeListener(this);
		btn_choose_video.setOnCheckedChangeListener(this);
		btn_choose_recommend.setOnCheckedChangeListener(this);
		iv_add_dynamic.setOnClickListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one button in the group unchecks the previous one, which fires this callback
		// twice, so the unchecked call is ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
			// These ids map to the page order built in initData, where video is page 1 and
			// recommend is page 2.
			case R.id.btn_choose_follow:
				index = 0;
				break;
			case R.id.btn_choose_video:
				index = 1;
				break;
			case R.id.btn_choose_recommend:
				index = 2;
				break;
			}
			// This guard stops a loop with onPageSelected: tapping video on page 0 sets index 1
			// and moves the pager, then onPageSelected(1) finds the button already checked.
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
		// This needs the group's child order to match the page order: follow, video, recommend.
		final RadioButton button = (RadioButton) rg_choose_type.getChildAt(position);
		if (!button.isChecked()) {
			// The check is posted 100 ms later; by then onCheckedChanged sees the pager already on
			// index, so it does not move it again.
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
		// List order fixes the page indexes used by index and the button mapping.
		fragments = new ArrayList<Fragment>();
		fragments.add(new DynamicListFragment(0));// 特关
		fragments.add(new DynamicVideoListFragment());// 视频
		fragments.add(new DynamicListFragment(1));// 推荐
		ZmPagerAdapter adapter = new ZmPagerAdapter(mFragmentManager, fragments);
		mViewPager.setAdapter(adapter);
		// Checking a button here moves the pager through onCheckedChanged; without the flag, the
		// video page is the starting page.
		if (isRecommended) {
			btn_choose_recommend.setChecked(true);
			isRecommended = false;
		} else {
			btn_choose_video.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_dynamic:
			// The popup is built on first tap and reused afterwards.
			if (popMore == null) {
				popMore = new MoreItemPop2(mActivity);// 发布动态弹出框
			}
			// Shown below the button and raised by 12 dp converted to pixels.
			popMore.showAsDown(v, 0,-AtyUtils.dip2px(
					mActivity, 12));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// The casts rely on page 1 being the video list and pages 0 and 2 being
					// DynamicListFragment instances.
					if(index==1){//刷新视频列表
						DynamicVideoListFragment fragment = (DynamicVideoListFragment) fragments.get(index);
						fragment.onRefresh();
					}else{
						DynamicListFragment fragment = (DynamicListFragment) fragments.get(index);
						fragment.onRefresh();
					}
				}
			}
			break;
		}
	}
	
	
	@Override
	public void notifyData() {
		// If the flag is not set, the selected page is left as it is.
		if (isRecommended) {
			btn_choose_recommend.setChecked(true);
			isRecommended = false;
		}
	}
}
