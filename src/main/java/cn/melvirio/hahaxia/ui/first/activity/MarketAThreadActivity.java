/*
 * Hosts a MarketAreaListFragment under a fixed "市场一线" title. No intent extras are read, and
 * initData places the fragment in fl_fragment of the shared single-fragment layout.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.first.fragment.MarketAreaListFragment;

/**
 * 市场一线
 */
public class MarketAThreadActivity extends ZmActivity {

    private MarketAreaListFragment fragment;

    @Override
    public void initIntent(Intent intent) {

    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("市场一线")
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
        fragment = new MarketAreaListFragment();
        // The fragment is built with no arguments, so anything it shows comes from the fragment
        // itself.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
