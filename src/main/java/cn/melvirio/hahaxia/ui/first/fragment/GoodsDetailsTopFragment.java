/*
 * Shows the top half of a goods detail screen. initView finds the views, sets up the pull-up
 * footer and builds the parameter and share dialogs. initData then fills the image carousel, the
 * name and the shop block from the GoodsDetails given to the constructor, and requests suggested
 * goods. setLikeGoodsList lays those out as one three-column grid per group in an inner ViewPager,
 * with a row of indicator bars kept in step through points. Pulling up past the end moves the
 * outer ViewPager to its second page, and initView must run before initData and onClick because
 * both use the views and dialogs it assigns.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.LikeGoodsListAdapter;
import cn.melvirio.hahaxia.adapter.ZmViewAdapter;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.GoodsDetails;
import cn.melvirio.hahaxia.bean.GoodsList;
import cn.melvirio.hahaxia.dialog.GoodsParamsDialog;
import cn.melvirio.hahaxia.dialog.ShareDialog;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.listener.UrlShufflingFigureHolder;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.GoodsBottomLayout;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollGridView;
import cn.melvirio.hahaxia.widget.shuffling.figure.ShufflingFigure;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolder;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolderCreator;
import cn.melvirio.hahaxia.widget.shuffling.listener.OnShufflingFigureItemClickListener;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class GoodsDetailsTopFragment extends ZmFragment implements View.OnClickListener {

    /**
     * Pull-to-refresh wrapper whose only gesture, pulling from the end, is used to hand over to
     * the next page rather than to reload anything.
     */
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private ScrollView mScrollView;

    private ShufflingFigure<String> mShufflingFigure;
    private TextView tv_goods_name, tv_goods_share, tv_goods_params;
    private ImageView iv_shop_logo;
    private TextView tv_shop_name, tv_shop_follow, tv_shop_goodcount;

    private ViewPager viewPager;
    private LinearLayout linearLayout;

    /**
     * Goods shown by this fragment. Only the two-argument constructor sets it, so it is null after
     * the no-argument constructor, and onClick and initData then skip everything that reads it.
     */
    private GoodsDetails dataBean;
    private GoodsParamsDialog dialogParams;
    private ShareDialog dialogShare;

    /**
     * Outer pager holding this fragment; onPullUpToRefresh switches it to item 1 and does nothing
     * when it is null.
     */
    private ViewPager mViewPager;

    public GoodsDetailsTopFragment() {
    }

    public GoodsDetailsTopFragment(ViewPager mViewPager, GoodsDetails data) {
        this.mViewPager = mViewPager;
        this.dataBean = data;
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_details_top, null);
    }

    @Override
    public void initView(View view) {
        mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.mPullToRefreshScrollView);
        mScrollView = mPullToRefreshScrollView.getRefreshableView();
        // Stretches the content to at least the visible height, even when the goods details are
        // short.
        mScrollView.setFillViewport(true);
        // Only pulling from the bottom is enabled, and the custom footer replaces the library's
        // default one.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshScrollView.setFooterLayout(new GoodsBottomLayout(getActivity()));
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page switch is posted 10 ms later instead of running inside the callback.
                // onRefreshComplete runs first, so the footer leaves its refreshing state before
                // the outer pager moves to item 1.
                if (mViewPager != null) {
                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshScrollView.onRefreshComplete();
                            mViewPager.setCurrentItem(1);
                        }
                    }, 10);
                }
            }
        });

        mShufflingFigure = (ShufflingFigure<String>) view.findViewById(R.id.mShufflingFigure);
        tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
        tv_goods_share = (TextView) view.findViewById(R.id.tv_goods_share);
        tv_goods_params = (TextView) view.findViewById(R.id.tv_goods_params);
        iv_shop_logo = (ImageView) view.findViewById(R.id.iv_shop_logo);
        tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
        tv_shop_follow = (TextView) view.findViewById(R.id.tv_shop_follow);
        tv_shop_goodcount = (TextView) view.findViewById(R.id.tv_shop_goodcount);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

        tv_goods_share.setOnClickListener(this);
        tv_goods_params.setOnClickListener(this);
        iv_shop_logo.setOnClickListener(this);
        tv_shop_name.setOnClickListener(this);

        // Both dialogs are built once here and reused by every later click in onClick.
        dialogParams = new GoodsParamsDialog(mActivity);
        dialogShare = new ShareDialog(mActivity);
    }

    @Override
    public void onClick(View v) {
        // Without goods data every click is ignored, since each branch needs dataBean.
        if (dataBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_shop_logo:
            case R.id.tv_shop_name:
                // The logo and the shop name share this branch, which opens the shop screen with
                // the goods' t_ShopGuid under the key "id".
                startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id", dataBean.t_ShopGuid));
                break;
            case R.id.tv_goods_share:
                dialogShare.showDialog();
                break;
            case R.id.tv_goods_params:
                dialogParams.showGoodsParamsDialog(dataBean);
                break;
        }
    }

    @Override
    public void initData() {
        if (dataBean != null) {
            // The carousel is made visible and filled only when there is at least one picture;
            // otherwise it keeps its layout visibility.
            if (dataBean.pics != null && dataBean.pics.size() > 0) {
                // Each t_PicUrl gets the upload path prefix. The same list feeds the carousel and,
                // as JSON, the full-screen viewer, so carousel positions match viewer pages.
                final List<String> images = new ArrayList<String>();
                for (int i = 0; i < dataBean.pics.size(); i++) {
                    images.add("http://shop.example/upload/images/" + dataBean.pics.get(i).t_PicUrl);
                }
                mShufflingFigure.setVisibility(View.VISIBLE);
                mShufflingFigure.setPages(new ShufflingFigureHolderCreator<ShufflingFigureHolder<String>>() {
                    @Override
                    public ShufflingFigureHolder<String> createHolder() {
                        return new UrlShufflingFigureHolder(mShufflingFigure);
                    }
                }, images);
                mShufflingFigure.setOnItemClickListener(new OnShufflingFigureItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The viewer gets the tapped position as "page" and every image URL as a
                        // JSON array under "ImageList", so it opens on the same picture.
                        startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                                .putExtra("page", position).putExtra("ImageList", JSON.toJSONString(images)));
                    }
                });
                mShufflingFigure.startTurning(5000);
            }
            tv_goods_name.setText(dataBean.t_Name);
            // The shop logo uses the same upload path prefix as the goods pictures.
            MyApplication.imageLoader.loadImage("http://shop.example/upload/images/" + dataBean.shopPic, iv_shop_logo);
            tv_shop_name.setText(dataBean.shopName);
            tv_shop_follow.setText(dataBean.funscounts);
            tv_shop_goodcount.setText(dataBean.goodcounts);
        }
        // Suggested goods are requested even when dataBean is null, because the request uses only
        // the user id.
        getLikeGoodsList();
    }

    private void getLikeGoodsList() {
        // When there is no connection, nothing is requested and the suggestion pager stays empty.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // The request carries the user id and top=18. Only replies that pass API.filterJson
            // are parsed and laid out; errors are just logged.
            Map<String, String> params = API.getParams("userGuid", API.getUserId());
            params.put("top", "18");
            ZmNetUtils.request(new ZmStringRequest("http://shop.example/WebService/Goods_WebService.asmx/GetLikeGoods",
                    params, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    AtyUtils.i("猜你喜欢产品", s);
                    if (API.filterJson(s)) {
                        setLikeGoodsList(API.parseJson(s, GoodsList.class));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    AtyUtils.e("猜你喜欢产品", volleyError);
                }
            }));
        }
    }

    /**
     * Indicator bars, one per grid page and in page order; onPageSelected indexes into it by page
     * position.
     */
    private List<View> points;

    private void setLikeGoodsList(List<GoodsList> list) {
        // An empty or missing list leaves the pager and the indicator row untouched.
        if (list == null || list.size() <= 0) {
            return;
        }
        // Each group that splitList returns for size 6 becomes one grid page and one indicator
        // bar, so viewList and points always have the same length.
        final List<List<GoodsList>> resultList = AtyUtils.splitList(list, 6);
        List<View> viewList = new ArrayList<View>();
        points = new ArrayList<View>();
        for (int i = 0; i < resultList.size(); i++) {
            // 创建一个GridView
            NoScrollGridView gv = new NoScrollGridView(mActivity);
            gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Three columns, with 4 dp gaps between cells in both directions.
            gv.setNumColumns(3);
            gv.setHorizontalSpacing(AtyUtils.dip2px(mActivity, 4));
            gv.setVerticalSpacing(AtyUtils.dip2px(mActivity, 4));
            gv.setAdapter(new LikeGoodsListAdapter(mActivity, resultList.get(i)));
            viewList.add(gv);
            // 创建一个显示viewpager店中位置的View
            final View v = new View(mActivity);
            // Each bar is 12 dp wide and 2 dp tall.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AtyUtils.dip2px(mActivity, 12),
                    AtyUtils.dip2px(mActivity, 2));
            // The first bar starts in the theme color to match page 0; later bars start gray with
            // a 12 dp left margin. For three pages the row is 3×12 + 2×12 = 60 dp wide.
            if (i == 0) {
                v.setBackgroundColor(ContextCompat.getColor(mActivity,
                        R.color.colorTheme));
            } else {
                v.setBackgroundColor(ContextCompat.getColor(mActivity,
                        R.color.colorBgLighterGray));
                params.setMargins(AtyUtils.dip2px(mActivity, 12), 0, 0, 0);
            }

            v.setLayoutParams(params);
            points.add(v);
            linearLayout.addView(v);
        }
        ZmViewAdapter adapter = new ZmViewAdapter(viewList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every bar is first reset to gray, then only the selected one gets the theme
                // color. Moving to page 2 of 3 leaves bars 0 and 1 gray and bar 2 colored.
                if (points == null || points.size() <= 0) {
                    return;
                }
                for (int i = 0; i < points.size(); i++) {
                    points.get(i).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
                }
                points.get(position).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
