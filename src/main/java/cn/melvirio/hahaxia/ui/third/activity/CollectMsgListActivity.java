/*
 * Shows a title bar with a back image and places one CollectMsgListFragment into the fl_fragment
 * container of a shared layout; the list itself lives in that fragment.
 */
package cn.melvirio.hahaxia.ui.third.activity;

import android.os.Bundle;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.third.fragment.CollectMsgListFragment;

public class CollectMsgListActivity extends ZmActivity {

	private CollectMsgListFragment fragment;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_white)
				.setTitle("\u6536\u85cf\u901a\u77e5")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_my_fragment);
	}

	@Override
	public void initView() {
		fragment = new CollectMsgListFragment();
		// replace puts this fragment in place of whatever fl_fragment already holds.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {
		
	}

}
