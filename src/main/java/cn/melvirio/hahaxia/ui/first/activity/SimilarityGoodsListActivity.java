/*
 * Hosts the similar-products list. The id extra from the launching Intent goes into a new
 * SimilarityGoodsListFragment's constructor, and that fragment replaces the content of the
 * fl_fragment container in activity_my_fragment.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.first.fragment.SimilarityGoodsListFragment;

/**
 * 相似商品列表
 */
public class SimilarityGoodsListActivity extends ZmActivity {

	private SimilarityGoodsListFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("相似产品")
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_my_fragment);
	}

	@Override
	public void initView() {

	}

	private String id;

	@Override
	public void initData() {
		// id must already be set by initIntent; a missing extra hands null to the fragment.
		fragment = new SimilarityGoodsListFragment(id);
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment)
				.commit();
	}

}
