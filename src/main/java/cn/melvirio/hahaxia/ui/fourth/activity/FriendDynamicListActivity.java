/*
 * Shows one user's feed: the "id" extra goes to a DynamicListFragment placed in the fl_fragment
 * container, under a fixed title.
 */
package cn.melvirio.hahaxia.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.fourth.fragment.DynamicListFragment;

/**
 * 朋友圈动态
 * Hosts DynamicListFragment's personal feed (type 2) for the user given as "id".
 */
public class FriendDynamicListActivity extends ZmActivity {

	private String id;
	private DynamicListFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("TA的动态")
				.setBackImage(R.drawable.back_white).create();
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
		fragment = new DynamicListFragment(2, id);
		// Replacing rather than adding keeps a single fragment in fl_fragment.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
