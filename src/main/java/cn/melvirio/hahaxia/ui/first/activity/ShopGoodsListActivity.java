/*
 * Hosts a SearchGoodsListFragment for the shop id and style id passed in the intent, under a title
 * bar showing the intent's title with a white back image. initView has nothing to set up; initData
 * builds the fragment with an empty first argument plus those two ids.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.first.fragment.SearchGoodsListFragment;

public class ShopGoodsListActivity extends ZmActivity {

	private SearchGoodsListFragment fragment;

	private String styleId;
	private String title;
	private String shopGuid;

	@Override
	public void initIntent(Intent intent) {
		styleId = intent.getStringExtra("styleId");
		title = intent.getStringExtra("title");
		shopGuid = intent.getStringExtra("shopGuid");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		DefaultTitlebar defaultTitlebar = new DefaultTitlebar.Builder(this)
				.setTitle(title).setBackImage(R.drawable.back_white).create();
		return defaultTitlebar;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_my_fragment);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// Using replace rather than add means a repeated call swaps in a fresh fragment instead of
		// stacking another on top.
		fragment = new SearchGoodsListFragment("", shopGuid, styleId);
		mFragmentManager.beginTransaction()
				.replace(R.id.fl_fragment, fragment).commit();
	}
}
