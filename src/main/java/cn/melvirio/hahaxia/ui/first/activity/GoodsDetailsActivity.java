/*
 * Shows one product's details and the actions on it. initIntent reads the product id, and initData
 * fetches the details from the goods web service. setData then keeps the result in dataBean, fills
 * a two-page pager that cannot be swiped (product page and detail page), and sends footprint and
 * tips records whose results are only logged. The two radio buttons and the pager keep each other
 * in step through the shared index field: onCheckedChanged moves the pager, and onPageSelected
 * checks the matching button. Favourite changes go out on the event bus as CollectGoodsState, and
 * refreshCollectGoodsState, marked @Subscribe for that type, redraws the favourite label for this
 * product.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ZmPagerAdapter;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.GoodsDetails;
import cn.melvirio.hahaxia.chat.ChatActivity;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.CollectGoodsState;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.popwin.MoreItemPop;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberCenterActivity;
import cn.melvirio.hahaxia.ui.first.fragment.GoodsDetailsBottomFragment;
import cn.melvirio.hahaxia.ui.first.fragment.GoodsDetailsTopFragment;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 产品详情
 */
public class GoodsDetailsActivity extends ZmActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private ImageView iv_goods_menu;// 菜单
    private NoScrollViewPager mViewPager;
    private RadioGroup rg_goods;
    private RadioButton rb_goods_top, rb_goods_bottom;// 产品，详情
    private TextView tv_goods_shop, tv_goods_collect, tv_goods_chat, tv_goods_phone;
    private MoreItemPop popMore;
    /**
     * Product guid from the intent extra "id"; initData sends it as the "guid" parameter. It is
     * null if the extra is absent.
     */
    private String id;
    /**
     * Page in use: 0 is the product page, 1 is the detail page. Both onCheckedChanged and
     * onPageSelected write it, and setData replays it after the adapter is set.
     */
    private int index;
    /**
     * Stays null until the detail request succeeds. Every bottom-bar action except the menu, and
     * refreshCollectGoodsState, do nothing while it is null.
     */
    private GoodsDetails dataBean;

    @Override
    public void initIntent(Intent intent) {
        // 获取Activity传过来的参数
        id = intent.getStringExtra("id");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // 设置主界面视图
        setContent(R.layout.activity_goods_details);
    }

    @Override
    public void initView() {
        // 启用状态栏沉浸模式
        setTranslucentStatusBar();

        // 查找控件
        iv_goods_menu = (ImageView) findViewById(R.id.iv_goods_menu);
        rg_goods = (RadioGroup) findViewById(R.id.rg_goods);
        rb_goods_top = (RadioButton) findViewById(R.id.rb_goods_top);
        rb_goods_bottom = (RadioButton) findViewById(R.id.rb_goods_bottom);
        mViewPager = (NoScrollViewPager) findViewById(R.id.mViewPager);
        // With swiping off, pages change only through setCurrentItem in onCheckedChanged, so the
        // radio buttons are the only page switch.
        mViewPager.setNoScroll(true);// 禁止ViewPager滑动
        tv_goods_shop = (TextView) findViewById(R.id.tv_goods_shop);
        tv_goods_collect = (TextView) findViewById(R.id.tv_goods_collect);
        tv_goods_chat = (TextView) findViewById(R.id.tv_goods_chat);
        tv_goods_phone = (TextView) findViewById(R.id.tv_goods_phone);

        popMore = new MoreItemPop(mActivity);

        // 设置控件
        rb_goods_top.setText("产品");
        rb_goods_bottom.setText("详情");

        // 设置监听
        rb_goods_top.setChecked(true);
        iv_goods_menu.setOnClickListener(this);
        tv_goods_shop.setOnClickListener(this);
        tv_goods_collect.setOnClickListener(this);
        tv_goods_chat.setOnClickListener(this);
        tv_goods_phone.setOnClickListener(this);
        rb_goods_top.setOnCheckedChangeListener(this);
        rb_goods_bottom.setOnCheckedChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The menu popup works before the details arrive; the other buttons are ignored until
        // dataBean is set.
        if (v.getId() == R.id.iv_goods_menu) {
            // Drops the popup below the menu icon, lifted by 12dp converted to pixels for the
            // screen density.
            popMore.showAsDown(v, 0, -AtyUtils.dip2px(mActivity, 12.0f));
        } else if (dataBean != null) {
            switch (v.getId()) {
                case R.id.tv_goods_shop:// 店铺
                    startActivity(new Intent(mActivity,
                            ShopDetailsActivity2.class).putExtra("id",
                            dataBean.t_ShopGuid));
                    break;
                case R.id.tv_goods_collect:// 收藏
                    // An iscollection of "1" means the product is already a favourite, so false is
                    // passed to cancel it. Any other value, null included, passes true to add it.
                    toCollectGoods(!TextUtils.equals(dataBean.iscollection, "1"));
                    break;
                case R.id.tv_goods_chat:// 聊天
                    // The stored "user_shop_type" (default "0") decides the chat path. "1" chats
                    // at once; "0" first needs a VIP level of "1" or "2"; any other value does
                    // nothing.
                    String t_UserStyle = (String) SpUtils.getData(mActivity,
                            "user_shop_type", "0");
                    switch (t_UserStyle) {
                        case "1":
                            // Registers the shop owner's chat name, guid, avatar path (shopPic
                            // appended to the server image folder) and shop name with
                            // userProvider. ChatActivity is then started for the same chat name
                            // with the value 1.
                            MyApplication.userProvider.setUser(
                                    API.getChatUsername(dataBean.t_UserGuid),
                                    dataBean.t_UserGuid, "http://backend.example/upload/images/"
                                            + dataBean.shopPic, dataBean.shopName);
                            ChatActivity.startChatActivity(mActivity,
                                    API.getChatUsername(dataBean.t_UserGuid),
                                    1);
                            break;
                        case "0":// 需要VIP会员才能聊天
                            // A VIP level other than "1" or "2", including the default "0", falls
                            // through to the upgrade prompt.
                            final String t_VIPLevel = (String) SpUtils.getData(
                                    mActivity, "user_is_vip", "0");
                            if (TextUtils.equals(t_VIPLevel, "1")
                                    || TextUtils.equals(t_VIPLevel, "2")) {
                                MyApplication.userProvider.setUser(
                                        API.getChatUsername(dataBean.t_UserGuid),
                                        dataBean.t_UserGuid, "http://backend.example/upload/images/"
                                                + dataBean.shopPic, dataBean.shopName);
                                ChatActivity.startChatActivity(mActivity,
                                        API.getChatUsername(dataBean.t_UserGuid),
                                        1);
                            } else {
                                // The confirm button opens MemberCenterActivity; cancel only
                                // closes the dialog.
                                new DefaultHintDialog(mActivity)
                                        .showHintDialog1(mActivity, "取消", "立即开通",
                                                "提示", "暂无权限，请先开通VIP会员",
                                                new DefaultHintDialogListener() {

                                                    @Override
                                                    public void clickConfirmButton() {
                                                        startActivity(new Intent(
                                                                mActivity,
                                                                MemberCenterActivity.class));
                                                    }
                                                });
                            }
                            break;
                    }
                    break;
                case R.id.tv_goods_phone:// 电话
                    // The shop owner's guid is compared with the signed-in user id, so a user
                    // cannot call their own shop.
                    if (TextUtils.equals(dataBean.t_UserGuid, API.getUserId())) {
                        AtyUtils.showShort(mActivity, "您不能和自己打电话", false);
                    } else {
                        // The dialog shows t_LinkPhone as its message, and the call is placed only
                        // when the confirm button is pressed.
                        new DefaultHintDialog(mActivity).showHintDialog("取消", "拨打",
                                "店铺电话", dataBean.t_LinkPhone,
                                new DefaultHintDialogListener() {

                                    @Override
                                    public void clickConfirmButton() {
                                        AtyUtils.callPhone(mActivity,
                                                dataBean.t_LinkPhone);
                                    }
                                });
                    }
                    break;
            }
        }
    }

    /**
     * 收藏或者取消收藏产品
     */
    private void toCollectGoods(final boolean isCollect) {
        // isCollect picks the loading text and the state of the event posted on success. With no
        // network, setNetworkConnect is called and no request is sent.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            if (isCollect) {
                showLoading("正在收藏产品，请稍后...");
            } else {
                showLoading("正在取消收藏产品，请稍后...");
            }

            // isCollect is not part of the request; the same four parameters are sent for both
            // adding and cancelling. associateGuid is the product Guid and type is "0".
            Map<String, String> params = API.getParams("userGuid",
                    API.getUserId());
            params.put("associateGuid", dataBean.Guid);
            params.put("remark", "产品");
            params.put("type", "0");
            AtyUtils.i("收藏和取消收藏产品", params.toString());
            ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Collection_WebService.asmx/AddOrCancelCollection",
                    params, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            dismissLoading();
                            AtyUtils.i("收藏和取消收藏产品", response);
                            // On success the label is not touched here. A CollectGoodsState with
                            // state 1 (added) or 0 (cancelled) and this product's Guid is posted,
                            // and refreshCollectGoodsState, which handles that type, updates the
                            // label and dataBean.iscollection.
                            if (API.filterJson(response)) {
                                if (isCollect) {
                                    AtyUtils.showShort(mActivity, "收藏产品成功", false);
                                    BusProvider.getInstance().post(new CollectGoodsState(1, dataBean.Guid));
                                } else {
                                    AtyUtils.showShort(mActivity, "取消收藏产品成功", false);
                                    BusProvider.getInstance().post(new CollectGoodsState(0, dataBean.Guid));
                                }
                            } else {
                                API.showErrorMsg(mActivity, response);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request only hides the loading dialog and shows a failure
                            // toast, so dataBean and the label keep their old state.
                            dismissLoading();
                            AtyUtils.e("收藏和取消收藏产品", error);
                            if (isCollect) {
                                AtyUtils.showShort(mActivity, "收藏产品失败，请稍后再试！", false);
                            } else {
                                AtyUtils.showShort(mActivity, "取消收藏产品失败，请稍后再试！", false);
                            }
                        }
                    }));
        } else {
            // 设置网络
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked callback maps to a page; the unchecked one is ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_goods_top:
                    index = 0;
                    break;
                case R.id.rb_goods_bottom:
                    index = 1;
                    break;
            }
            // Skips setCurrentItem when the pager is already on that page. This ends the chain in
            // which a page change checks a button and the checked button asks for the same page
            // again.
            if (mViewPager.getCurrentItem() != index) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Storing the position first means that the onCheckedChanged fired by the delayed
        // setChecked finds the pager already on index and stops.
        index = position;
        // Assumes the RadioGroup's children are in page order: child 0 is the product button and
        // child 1 is the detail button.
        final RadioButton button = (RadioButton) rg_goods.getChildAt(position);
        if (!button.isChecked()) {
            // The button is checked 100 ms later, and only if it is not already checked.
            button.postDelayed(new Runnable() {

                @Override
                public void run() {
                    button.setChecked(true);
                }
            }, 100);
        }
    }

    @Override
    public void initData() {
        // Sends the product id as guid together with the user id. On success only the first parsed
        // element is passed to setData. With no network, setNetworkConnect is called instead.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            showLoading("正在获取产品详情，请稍后...");

            Map<String, String> params = API.getParams("guid", id);
            params.put("userGuid", API.getUserId());
            ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Goods_WebService.asmx/GetGoodsView",
                    params, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            dismissLoading();
                            AtyUtils.i("产品详情", response);
                            if (API.filterJson(response)) {
                                List<GoodsDetails> parseJson = API.parseJson(
                                        response, GoodsDetails.class);
                                setData(parseJson.get(0));
                            } else {
                                API.showErrorMsg(mActivity, response);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissLoading();
                            AtyUtils.i("产品详情", error.toString());
                            AtyUtils.showShort(mActivity, "获取产品详情失败，请稍后再试！",
                                    false);
                        }
                    }));
        } else {
            // 设置网络
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    /**
     * 显示数据
     */
    private void setData(GoodsDetails dataBean) {
        // The label is reset to the not-favourite look before the check below, so a reload whose
        // iscollection is not "1" shows "收藏".
        this.dataBean = dataBean;
        tv_goods_collect.setText("收藏");
        tv_goods_collect.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_goods_collect, 0, 0, 0);
        if (dataBean != null) {
            if (TextUtils.equals(dataBean.iscollection, "1")) {
                tv_goods_collect.setText("已收藏");
                tv_goods_collect.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_goods_collect_selected, 0, 0, 0);
            }
            // Each call builds new fragments and a new adapter; both fragments get the pager and
            // the same dataBean.
            List<Fragment> fragments = new ArrayList<Fragment>();
            fragments.add(new GoodsDetailsTopFragment(mViewPager, dataBean));
            fragments.add(new GoodsDetailsBottomFragment(mViewPager, dataBean));
            ZmPagerAdapter adapter = new ZmPagerAdapter(mFragmentManager,
                    fragments);
            mViewPager.setAdapter(adapter);
            // Calls the page listener directly with the saved index so the radio group matches it.
            // When index is 0 and the top button is already checked, nothing is posted.
            onPageSelected(index);

            // Both records are sent only after the details load. Their responses are passed to
            // filterJson and the result is not used; failures are only logged.
            addUserFoot(dataBean.Guid);
            addUserTips(dataBean.t_TipIds);
        }
    }

    private void addUserTips(String t_TipIds) {
        // tipIds is sent as given. Unlike the other requests, no network means nothing happens at
        // all, with no prompt to the user.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> params = API.getParams("userGuid",
                    API.getUserId());
            params.put("tipIds", t_TipIds);
            ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserTips_WebService.asmx/AddUserTipsAnalysis",
                    params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    dismissLoading();
                    AtyUtils.i("添加足迹", response);
                    API.filterJson(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.i("添加足迹", error.toString());
                }
            }));
        }
    }

    private void addUserFoot(String goodGuid) {
        // The product Guid is sent as goodGuid along with the user id. With no network nothing is
        // sent and no prompt is shown.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> params = API.getParams("userGuid",
                    API.getUserId());
            params.put("goodGuid", goodGuid);
            ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserFoot_WebService.asmx/AddUserFoot",
                    params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    dismissLoading();
                    AtyUtils.i("添加足迹", response);
                    API.filterJson(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.i("添加足迹", error.toString());
                }
            }));
        }
    }

    /**
     * 刷新收藏产品状态
     */
    @Subscribe
    public void refreshCollectGoodsState(CollectGoodsState mCollectGoodsState) {
        // The event's Guid may hold several comma-separated guids. For "a,b,c" three ids are
        // checked, and the first one equal to dataBean.Guid applies the state: 0 sets "0" and the
        // plain icon, 1 sets "1" and the selected icon, and any other state changes nothing. The
        // method returns after that match.
        if (dataBean != null && mCollectGoodsState != null) {
            String[] ids = mCollectGoodsState.Guid.split(",");
            for (int i = 0; i < ids.length; i++) {
                if (TextUtils.equals(ids[i], dataBean.Guid)) {
                    switch (mCollectGoodsState.state) {
                        case 0:
                            dataBean.iscollection = "0";
                            tv_goods_collect.setText("收藏");
                            tv_goods_collect.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.icon_goods_collect, 0, 0, 0);
                            break;
                        case 1:
                            dataBean.iscollection = "1";
                            tv_goods_collect.setText("已收藏");
                            tv_goods_collect.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.icon_goods_collect_selected, 0, 0,
                                    0);
                            break;
                    }
                    return;
                }
            }
        }
    }
}
