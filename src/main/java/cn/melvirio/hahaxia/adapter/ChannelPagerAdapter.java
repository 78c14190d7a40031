package cn.melvirio.hahaxia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Channel pages. FirstFragment builds a new adapter with new fragments each time the channel list
 * changes; pages are removed, not kept by position, so the new list's fragments are the ones shown.
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;

	public ChannelPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
