/*
 * Hosts two HotItemFragment pages in a ViewPager, with two radio buttons acting as tabs. The
 * shared index field keeps the checked button and the current page in step in both directions.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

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

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends ZmFragment implements CompoundButton.OnCheckedChangeListener
        , ViewPager.OnPageChangeListener {

    private RadioGroup rg_hot;
    private RadioButton rb_hot_wine, rb_hot_food_drink;

    private ViewPager mViewPager;
    /**
     * Selected tab and page: 0 for the wine tab, 1 for food and drink. Both listeners write it.
     */
    private int index;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot, null);
    }

    @Override
    public void initView(View view) {
        rg_hot = (RadioGroup) view.findViewById(R.id.rg_hot);
        rb_hot_wine = (RadioButton) view.findViewById(R.id.rb_hot_wine);
        rb_hot_food_drink = (RadioButton) view.findViewById(R.id.rb_hot_food_drink);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);

        rb_hot_wine.setText("酒水板块");
        rb_hot_food_drink.setText("食品饮料");

        rb_hot_wine.setOnCheckedChangeListener(this);
        rb_hot_food_drink.setOnCheckedChangeListener(this);

        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts. setCurrentItem is skipped when the pager is already
        // on that page, which ends the round trip with onPageSelected.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_hot_wine:
                    index = 0;
                    break;
                case R.id.rb_hot_food_drink:
                    index = 1;
                    break;
            }
            if (mViewPager.getCurrentItem() != index) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        index = position;
        // The radio buttons must be the group's children in page order, so child 1 is the food and
        // drink tab.
        final RadioButton button = (RadioButton) rg_hot.getChildAt(position);
        if (!button.isChecked()) {
            // Checking is posted 100 ms later; the onCheckedChanged it triggers finds the pager
            // already on this page and does not move it.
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
    public void initData() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Page types 0 and 1 line up with the two tabs.
        for (int i = 0; i < 2; i++) {
            fragments.add(new HotItemFragment(i));
        }
        ZmPagerAdapter adapter = new ZmPagerAdapter(mFragmentManager, fragments);
        mViewPager.setAdapter(adapter);
        // Called directly so the button for the starting index gets checked once the adapter is
        // set.
        onPageSelected(index);
    }
}
