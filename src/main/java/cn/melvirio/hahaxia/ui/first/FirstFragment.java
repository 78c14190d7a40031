/*
 * Builds a screen with a horizontal strip of channel radio buttons kept in step with a ViewPager
 * holding one fragment per channel. initData seeds three fixed channels (ids "-2", "-1", "0") and,
 * when online, appends the user's channels from a server request before calling setChannels;
 * notifyChannels swaps in a whole list delivered as an event. setChannels rebuilds buttons and
 * pages in list order, so button index equals page index. The field index and each channel's
 * isSelected flag record the current position; button taps move the pager, page changes check the
 * button, and each side skips work when already on that position.
 */
package cn.melvirio.hahaxia.ui.first;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.ChannelPagerAdapter;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.Channel;
import cn.melvirio.hahaxia.bean.ChannelIn;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.MyFragmentActivity;
import cn.melvirio.hahaxia.ui.first.activity.ChannelManageActivity;
import cn.melvirio.hahaxia.ui.first.activity.SearchActivity;
import cn.melvirio.hahaxia.ui.first.fragment.ChannelFragment;
import cn.melvirio.hahaxia.ui.first.fragment.ExhibitionListFragment;
import cn.melvirio.hahaxia.ui.first.fragment.HotFragment;
import cn.melvirio.hahaxia.ui.first.fragment.MainFragment;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirstFragment extends ZmFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private RelativeLayout rl_search_bar;
	private TextView tv_search_bar;
	private HorizontalScrollView sv_channel;
	private RadioGroup rg_channel;
	private ImageView iv_channel_more;
	private ViewPager mViewPager;
	private ChannelPagerAdapter adapter;
	private ImageView iv_foot;

	/**
	 * List order decides both button order and page order; the whole list, isSelected flags
	 * included, is sent as JSON to the channel manager screen.
	 */
	private List<Channel> channels;
	// 选择的频道
	private int index;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_first, null);
	}

	@Override
	public void initView(View view) {
		setTranslucentStatusBar(view);
		rl_search_bar = (RelativeLayout) view.findViewById(R.id.rl_search_bar);
		tv_search_bar = (TextView) view.findViewById(R.id.tv_search_bar);
		sv_channel = (HorizontalScrollView) view.findViewById(R.id.sv_channel);
		rg_channel = (RadioGroup) view.findViewById(R.id.rg_channel);
		iv_channel_more = (ImageView) view.findViewById(R.id.iv_channel_more);
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
		iv_foot = (ImageView) view.findViewById(R.id.iv_foot);

		iv_foot.setOnClickListener(this);
		rl_search_bar.setOnClickListener(this);
		iv_channel_more.setOnClickListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search_bar:
			startActivity(new Intent(mActivity, SearchActivity.class));
			break;
		case R.id.iv_channel_more:
			// Request code 1 is the one onActivityResult handles, reading back a "position" to
			// show.
			startActivityForResult(new Intent(mActivity, ChannelManageActivity.class).putExtra("channels", JSON.toJSONString(channels)), 1);
			break;
		case R.id.iv_foot:
			startActivity(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 0));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:
				// A missing extra falls back to page 0.
				int position = data.getIntExtra("position", 0);
				if (mViewPager.getCurrentItem() != position) {
					mViewPager.setCurrentItem(position);
				}
				break;
			}
		}
	}

	@Override
	public void initData() {
		// Clearing instead of appending keeps repeated initData calls from duplicating the three
		// fixed channels.
		if (channels == null) {
			channels = new ArrayList<Channel>();
		} else {
			channels.clear();
		}
		channels.add(new Channel("-2", "首页", "-2"));
		channels.add(new Channel("-1", MyApplication.re_dian, "-1"));
		channels.add(new Channel("0", "展会", "0"));
		// Offline, nothing further runs here, so this path builds no buttons or pages.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			ZmStringRequest request = new ZmStringRequest("http://api.example/WebService/UserChannel_WebService.asmx/GetChannel", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					AtyUtils.i("我的频道", result);
					if (API.filterJson(result)) {
						List<ChannelIn> list = API.parseJson(result, ChannelIn.class);
						for (int i = 0; i < list.size(); i++) {
							ChannelIn c = list.get(i);
							channels.add(new Channel(c.t_StyleId, c.t_StyleName, c.t_Sort));
						}
					}
					// Runs even when filterJson rejects the reply, so the three fixed channels
					// still appear.
					setChannels();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("我的频道", error);
					// A failed request also builds the strip from the three fixed channels.
					setChannels();
				}
			});
			ZmNetUtils.request(request);
		}
	}

	@Subscribe
	public void notifyChannels(ArrayList<Channel> channels) {
		if (channels != null && channels.size() > 0) {
			this.channels = channels;
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i).isSelected) {
					index = i;
					break;
				}
			}
			setChannels();
		}
	}

	private void setChannels() {
		if (channels != null && channels.size() > 0) {
			rg_channel.removeAllViewsInLayout();
			RadioButton button;
			Fragment fragment;
			List<Fragment> fragments = new ArrayList<Fragment>();
			for (int i = 0; i < channels.size(); i++) {
				Channel channel = channels.get(i);
				// The three fixed ids get dedicated fragments; any other id gets a ChannelFragment
				// built from that channel.
				switch (channel.id) {
				case "-2":
					// The stored shop type is a string; empty falls back to 0, so "2" gives
					// MainFragment(2).
					String t_UserStyle = (String) SpUtils.getData(mActivity, "user_shop_type", "0");
					fragment = new MainFragment(TextUtils.isEmpty(t_UserStyle) ? 0 : Integer.parseInt(t_UserStyle));
					break;
				case "-1":
					fragment = new HotFragment();
					break;
				case "0":
					fragment = new ExhibitionListFragment();
					break;
				default:
					fragment = new ChannelFragment(channel);
					break;
				}
				button = (RadioButton) View.inflate(mActivity, R.layout.item_channel, null);
				button.setText(channel.name);
				// Final copy of i for the listener; it is both the channel index and the pager
				// page.
				final int position = i;
				button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							setSelectedChannel(position);
							int[] location = new int[2];
							buttonView.getLocationInWindow(location);
							int left = location[0];
							// Scrolls so the button's centre lands mid-screen, e.g. screen 1080,
							// button left 900, width 120: 900 - 540 + 60 = 420 pixels to the
							// right.
							sv_channel.smoothScrollBy(left - AtyUtils.getScreenWidth(mActivity) / 2 + buttonView.getWidth() / 2, 0);
							if (mViewPager.getCurrentItem() != position) {
								mViewPager.setCurrentItem(position);
							}
						}
					}
				});
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				int padding = (int) MyApplication.appContext.getResources().getDimension(R.dimen.padding_normal);
				params.setMargins(padding, 0, padding, 0);
				rg_channel.addView(button, i, params);
				if (fragment != null) {
					fragments.add(fragment);
				}
			}
			adapter = new ChannelPagerAdapter(mFragmentManager, fragments);
			mViewPager.setAdapter(adapter);
			// Clamps a stale index when the list shrank, e.g. index 5 with 4 channels becomes 0.
			if (index >= channels.size()) {
				index = 0;
			}
			// Marks the channel and schedules the button check; that button's listener then
			// scrolls the strip and moves the pager if needed.
			onPageSelected(index);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setSelectedChannel(position);
		// Relies on button i matching page i, which setChannels guarantees by adding both in one
		// loop.
		final RadioButton button = (RadioButton) rg_channel.getChildAt(position);
		if (!button.isChecked()) {
			// Checking 100 ms later fires the button's listener, which scrolls the strip and only
			// calls setCurrentItem when the pager is not already there, so the two listeners don't
			// loop.
			button.postDelayed(new Runnable() {

				@Override
				public void run() {
					button.setChecked(true);
				}
			}, 100);
		}
	}

	/**
	 * Clears every flag then sets one, so exactly one channel is flagged; an empty or null list
	 * leaves index untouched.
	 */
	private void setSelectedChannel(int position) {
		if (channels != null && channels.size() > 0) {
			index = position;
			for (int i = 0; i < channels.size(); i++) {
				channels.get(i).isSelected = false;
			}
			channels.get(index).isSelected = true;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
