/*
 * Shows a shop list for one home-index entry. The MainIndexList from the "Index" extra supplies
 * the title-bar text (t_Title), and initData puts a MainShopListFragment built from the same entry
 * into fl_fragment.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.MainIndexList;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.first.fragment.MainShopListFragment;

public class MainShopListActivity extends ZmActivity {

    /**
     * Null when the "Index" extra is missing. The title becomes empty and the fragment is given
     * null.
     */
    private MainIndexList Index;
    private MainShopListFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        Index = (MainIndexList) intent.getSerializableExtra("Index");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle(Index == null ? "" : Index.t_Title)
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
        fragment = new MainShopListFragment(Index);
        // replace removes any fragment already in fl_fragment before this one is shown.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment)
                .commit();
    }
}
