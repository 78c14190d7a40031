/*
 * Holds one detail fragment per video in a ViewPager and grows the list as the user pages.
 * Selecting the last page asks the server for the next batch, and its Guids become new fragments
 * appended to the list the pager adapter was built with. Three fields share the loading state:
 * pageindex holds the next server page, isLoading drops overlapping requests, and isMore is
 * cleared once a page comes back empty.
 */
package cn.melvirio.hahaxia.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ZmPagerAdapter;
import cn.melvirio.hahaxia.bean.DynamicList;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.fourth.fragment.DynamicVideoDetailsFragment;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小视频详情
 * Pages DynamicVideoDetailsFragment over the Guids given as "ids" (a JSON list). Reaching the
 * last page loads the next page of the video list, starting from "pageindex".
 */
public class DynamicVideoDetailsActivity extends ZmActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private List<Fragment> fragments;
	private ZmPagerAdapter adapter;

	/** 当前页，DynamicVideoDetailsFragment在第一页右滑时关闭 */
	public int page;
	private int pageindex;
	private String ids;
	private boolean isLoading, isMore = true;

	@Override
	public void initIntent(Intent intent) {
		pageindex = intent.getIntExtra("pageindex", 1);
		ids = intent.getStringExtra("ids");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_dynamic_video_details);
	}

	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void initData() {
		fragments = new ArrayList<Fragment>();
		// A missing or empty ids extra leaves the pager empty, and the first load then supplies
		// all of its pages.
		if (!TextUtils.isEmpty(ids)) {
			for (String id : JSON.parseArray(ids, String.class)) {
				fragments.add(new DynamicVideoDetailsFragment(id));
			}
		}
		adapter = new ZmPagerAdapter(mFragmentManager, fragments);
		viewPager.setAdapter(adapter);
		// 页面切换事件默认不会触发，手动触发
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		page = position;
		// With 3 fragments, selecting position 2 loads more. With none, size - 1 is -1, so the
		// initial call at position 0 loads at once.
		if (position >= fragments.size() - 1) {
			getMoreVideo();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	// 加载下一页小视频
	private void getMoreVideo() {
		// Returns without doing anything while a request is pending, after the list has ended, or
		// when offline; the next page selection tries again.
		if (isLoading || !isMore || !ZmNetUtils.isNetworkConnect(mActivity)) {
			return;
		}
		isLoading = true;
		// Same request as DynamicVideoListFragment's list.
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		params.put("type", "0");
		params.put("Page", pageindex + "");
		params.put("pageSize", "12");
		ZmStringRequest request = new ZmStringRequest("http://backend.example/WebService/Topic_WebService.asmx/GetVedioList", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				isLoading = false;
				AtyUtils.i("小视频列表", response);
				List<DynamicList> list = API.filterJson(response) ? API.parseJson(response, DynamicList.class) : null;
				// An empty or rejected page ends the loading.
				if (list == null || list.size() == 0) {
					isMore = false;
					return;
				}
				// pageindex only advances after a non-empty answer, so a failed request asks for
				// the same page again.
				pageindex++;
				for (DynamicList t : list) {
					fragments.add(new DynamicVideoDetailsFragment(t.Guid));
				}
				adapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// An error leaves isMore set, so paging to the end again retries the request.
				isLoading = false;
				AtyUtils.e("小视频列表", error);
			}
		});
		ZmNetUtils.request(request);
	}

	@Override
	public boolean enableSliding() {
		return false;
	}
}
