/*
 * Shows a title bar with a back image and places one SystemMsgListFragment into the fl_fragment
 * container of a shared layout; the list itself lives in that fragment.
 */
package cn.melvirio.hahaxia.ui.third.activity;

import android.os.Bundle;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.third.fragment.SystemMsgListFragment;

public class SystemMsgListActivity extends ZmActivity {

	private SystemMsgListFragment fragment;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_white)
				.setTitle("\u54c8\u54c8\u5feb\u62a5")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_my_fragment);
	}

	@Override
	public void initView() {
		fragment = new SystemMsgListFragment();
		// replace puts this fragment in place of whatever fl_fragment already holds.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {
		
	}

}
