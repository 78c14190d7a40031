/*
 * Shows one market area's content. initIntent reads a MarketAreaList from the "area" extra, the
 * title bar shows its t_AreaName, and initData puts a MarketProviceFragment built from that area
 * into fl_fragment.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.MarketAreaList;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.first.fragment.MarketProviceFragment;

public class MarketProviceActivity extends ZmActivity {

    /**
     * Null when the "area" extra is missing. The title then falls back to an empty string, and the
     * fragment is still given null.
     */
    private MarketAreaList dataBean;
    private MarketProviceFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        dataBean = (MarketAreaList) intent.getSerializableExtra("area");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle(dataBean == null ? "" : dataBean.t_AreaName)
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
        fragment = new MarketProviceFragment(dataBean);
        // replace leaves this fragment as the only one in fl_fragment.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment)
                .commit();
    }
}
