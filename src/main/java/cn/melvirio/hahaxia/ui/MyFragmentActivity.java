/*
 * Hosts one of eight fragments, chosen by the integer extra "type" (0 to 7), and gives the
 * titlebar a matching title; types 0, 1 and 6 also get a menu action. initIntent copies the extras
 * into fields, and initTitlebar and initView both switch on type, so the extras must be read
 * before either of them runs. The menu handlers cast the shared fragment field to the concrete
 * class that initView created for the same type, so they depend on initView having set it before a
 * click.
 */
package cn.melvirio.hahaxia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.listener.HintDialogListener;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.fifth.fragment.AdvertisementNoteFragment;
import cn.melvirio.hahaxia.ui.fifth.fragment.FansFragment;
import cn.melvirio.hahaxia.ui.fifth.fragment.FinanceServiceFragment;
import cn.melvirio.hahaxia.ui.fifth.fragment.FollowFragment;
import cn.melvirio.hahaxia.ui.fifth.fragment.MyCollectFragment;
import cn.melvirio.hahaxia.ui.fifth.fragment.MyDynamicFragment;
import cn.melvirio.hahaxia.ui.fifth.fragment.MyFootPrintFragment;
import cn.melvirio.hahaxia.ui.fifth.fragment.WhoLookMeFragment;
import cn.melvirio.hahaxia.utils.AtyUtils;

/**
 * 碎片(Fragment)容器活动页面
 *
 * 0. 我的足迹 1. 我的收藏 2. 我的动态 3. 金融服务 4. 关注 5. 粉丝 6.谁看过我 7.广告记录
 */
public class MyFragmentActivity extends ZmActivity {

    /**
     * A new instance is created on each menu click, and the confirm and cancel handlers dismiss
     * whichever dialog the field holds at that moment.
     */
    private DefaultHintDialog dialog;// 提示对话框
    /**
     * Set once in initView; stays null for a type outside 0 to 7, in which case nothing is added
     * to the container.
     */
    private Fragment fragment;// Fragment对象
    /**
     * Defaults to 0, the footprint page, when the intent has no "type" extra.
     */
    private int type;// 需要显示的Fragment的类型
    private boolean isPush;// 粉丝页面是否用于展示关注通知页面
    /**
     * Passed to WhoLookMeFragment and checked before clearing; the string "0" blocks the clear
     * action.
     */
    private String isvip;// 谁看过我 isvip 是否是vip
    private String usertype;// 谁看过我 usertype 用户类型

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        isvip = intent.getStringExtra("isvip");
        usertype = intent.getStringExtra("usertype");
        // Only read for type 5, where true changes the title from 粉丝 to 关注通知.
        isPush = intent.getBooleanExtra("isPush", false);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white);
        // There is no default branch, so an unknown type keeps only the back image and gets no
        // title or menu.
        switch (type) {
            case 0:
                builder.setTitle("我的足迹").setMenuText("清空").setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View v) {
                        dialog = new DefaultHintDialog(mActivity);
                        dialog.showHintDialog1(mActivity, "取消", "确认", "提示", "确认清空我的足迹？", new HintDialogListener() {

                            @Override
                            public void clickConfirmButton() {
                                ((MyFootPrintFragment) fragment).clearData();
                                // The fragment is cleared before the dialog is dismissed; the cast
                                // holds only because initView created a MyFootPrintFragment for
                                // type 0.
                                dialog.dismissDialog();
                            }

                            @Override
                            public void clickCancelButton() {
                                dialog.dismissDialog();
                            }
                        });
                    }
                });
                break;
            case 1:
                builder.setTitle("我的收藏").setMenuText("编辑").setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View v) {
                        if (v instanceof TextView) {
                            TextView tv = (TextView) v;
                            // The menu's own text holds the edit state. "编辑" means not editing, so
                            // a click switches the text to "完成" and calls setBottomGone(true); any
                            // other text switches it back and passes false.
                            if (AtyUtils.getText(tv).equals("编辑")) {
                                tv.setText("完成");
                                ((MyCollectFragment) fragment).setBottomGone(true);
                            } else {
                                tv.setText("编辑");
                                ((MyCollectFragment) fragment).setBottomGone(false);
                            }
                        }
                    }
                });
                break;
            case 2:
                builder.setTitle("我的动态");
                break;
            case 3:
                builder.setTitle("金融服务");
                break;
            case 4:
                builder.setTitle("关注");
                break;
            case 5:
                builder.setTitle(isPush ? "关注通知" : "粉丝");
                break;
            case 6:
                builder.setTitle("谁看过我").setMenuText("清空").setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View v) {
                        // Only the exact string "0" is refused. A missing extra gives null, which
                        // TextUtils.equals treats as different from "0", so the confirm dialog is
                        // shown in that case.
                        if (!TextUtils.equals(isvip, "0")) {
                            dialog = new DefaultHintDialog(mActivity);
                            dialog.showHintDialog1(mActivity, "取消", "确认", "提示", "确认清空谁看过我？", new HintDialogListener() {

                                @Override
                                public void clickConfirmButton() {
                                    ((WhoLookMeFragment) fragment).clearData();
                                    dialog.dismissDialog();
                                }

                                @Override
                                public void clickCancelButton() {
                                    dialog.dismissDialog();
                                }
                            });
                        } else {
                            // Non-VIP users get only a short toast; the fragment is left
                            // untouched.
                            AtyUtils.showShort(mActivity, "您不是VIP，暂无权限清空", false);
                        }
                    }
                });
                break;
            case 7:
                builder.setTitle("广告记录");
                break;
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_my_fragment);
    }

    @Override
    public void initView() {
        switch (type) {
            case 0:
                fragment = new MyFootPrintFragment();
                break;
            case 1:
                fragment = new MyCollectFragment();
                break;
            case 2:
                fragment = new MyDynamicFragment();
                break;
            case 3:
                fragment = new FinanceServiceFragment();
                break;
            case 4:
                fragment = new FollowFragment();
                break;
            case 5:
                fragment = new FansFragment();
                break;
            case 6:
                // Unlike the other fragments, this one is built with the VIP flag and user type
                // from the intent.
                fragment = new WhoLookMeFragment(isvip, usertype);
                break;
            case 7:
                fragment = new AdvertisementNoteFragment();
                break;
        }
        if (fragment != null) {
            // replace swaps out whatever fragment is in R.id.fl_fragment, and commit schedules the
            // transaction rather than running it at once.
            mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
        }
    }

    /**
     * Left empty; all page content comes from the fragment added in initView.
     */
    @Override
    public void initData() {

    }
}
