/*
 * Hosts the exhibition list. The layout supplies the container fl_fragment, and initData places a
 * new ExhibitionListFragment in it through a replace transaction. No intent extras are read and no
 * views are bound here.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.first.fragment.ExhibitionListFragment;

public class ExhibitionListActivity extends ZmActivity {

	private ExhibitionListFragment fragment;

	@Override
	public void initIntent(Intent intent) {

	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("展会").setBackImage(
				R.drawable.back_white).create();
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
		// Kept in a field; replace removes anything already in fl_fragment before adding this
		// fragment.
		fragment = new ExhibitionListFragment();
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
