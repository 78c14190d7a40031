/*
 * Shows a single MarketCityBeanFragment, built from the "id" extra, under a title bar that carries
 * the "title" extra.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.first.fragment.MarketCityBeanFragment;

/**
 * 市场-商家列表
 * Hosts MarketCityBeanFragment for the market or area given as "id", titled with "title".
 */
public class MarketCityActivity extends ZmActivity {

    private String id, title;
    private MarketCityBeanFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Reads the title field filled by initIntent, so the bar shows no text if that extra was
        // absent.
        return new DefaultTitlebar.Builder(this).setTitle(title)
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
        // Replaces whatever is in fl_fragment, so the layout must contain that container; id is
        // null when the extra is missing.
        fragment = new MarketCityBeanFragment(id);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
