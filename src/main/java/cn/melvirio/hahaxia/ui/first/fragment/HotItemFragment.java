/*
 * One list page under the hot tab, where type (0 or 1) picks both the banner location and the ad
 * list location sent to the server. setAdapter rebuilds a list header holding an image carousel
 * and a hidden back-to-top button. initData loads the carousel before the base class loads the
 * paged list. filterResponse merges each new page with everything already loaded before regrouping
 * it, and getScrollY shows the back-to-top button once the list has scrolled far enough.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.HotItemBeanAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.HotItemBean;
import cn.melvirio.hahaxia.bean.RollViewBean;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.listener.UrlShufflingFigureHolder;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.shuffling.figure.ShufflingFigure;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolder;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolderCreator;
import cn.melvirio.hahaxia.widget.shuffling.listener.OnShufflingFigureItemClickListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotItemFragment extends RefreshListViewFragment<List<HotItemBean>> {

    /**
     * 0 for the wine tab, 1 for food and drink; onCreate restores it from the arguments.
     */
    private int type;
    private View headerView;
    private ImageView endView;
    private ShufflingFigure<String> mShufflingFigure;

    public HotItemFragment() {
    }

    public HotItemFragment(int type) {
        this.type = type;
        // Kept in the arguments too, for the copy the system rebuilds with the no-argument constructor.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads type back from the arguments, so a fragment made with the no-argument constructor
        // needs a "type" argument set before onCreate.
        type = getArguments().getInt("type");
    }

    @Override
    public ZmAdapter<List<HotItemBean>> setAdapter() {
        // The header and end view are rebuilt each time the adapter is made. Each helper first
        // removes the view from an earlier call, so neither is ever added twice.
        initHeaderView();
        initEndView();
        return new HotItemBeanAdapter(getActivity(), dataList, type);
    }

    private void initHeaderView() {
        if (headerView != null) {
            mListView.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(getActivity(), R.layout.fragment_hot_item_top, null);
        mShufflingFigure = (ShufflingFigure<String>) headerView.findViewById(R.id.mShufflingFigure);
        mListView.addHeaderView(headerView);
    }

    private void initEndView() {
        if (endView != null) {
            endLayout.removeView(endView);
            endView = null;
        }
        endView = new ImageView(getActivity());
        endView.setImageResource(R.drawable.return_top);
        endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    mListView.smoothScrollToPosition(0);
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        int margin = 0;
        params.setMargins(margin, margin, margin, margin);
        endLayout.addView(endView, params);
        // The button starts hidden, and getScrollY decides when it appears.
        endView.setVisibility(View.GONE);
    }

    @Override
    public void getScrollY(int firstVisible, int y) {
        if (endView != null) {
            // Visible only past a scroll value of 3000: y = 3000 keeps it hidden, while y = 3001
            // shows it.
            if (y > 3000) {
                endView.setVisibility(View.VISIBLE);
            } else {
                endView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        // headerView exists only after setAdapter has run, so the banner is requested only once
        // the carousel has been found. The base class then loads the list.
        if (headerView != null) {
            getRollViewBean();
        }
        super.initData();
    }

    private void getRollViewBean() {
        // The carousel stays hidden until a reply arrives, and also when offline or on error.
        mShufflingFigure.setVisibility(View.GONE);
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // Type 0 asks for banner location 1 and type 1 for location 6; any other type falls
            // back to 1.
            int location = 1;
            switch (type) {
                case 0:
                    location = 1;
                    break;
                case 1:
                    location = 6;
                    break;
            }
            Map<String, String> params = API.getParams("location", location + "");
            params.put("userguid", API.getUserId());
            params.put("styleId", "");
            ZmNetUtils.request(new ZmStringRequest("http://shop.example/WebService/LoopPic_WebService.asmx/GetLoopPic", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            AtyUtils.i("热店--轮播图", s);
                            if (API.filterJson(s)) {
                                // Only replies that pass API.filterJson reach setRollViewBean;
                                // failures are just logged.
                                setRollViewBean(API.parseJson(s, RollViewBean.class));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    AtyUtils.e("热店--轮播图", volleyError);
                }
            }));
        }
    }

    private void setRollViewBean(final List<RollViewBean> list) {
        final List<String> images = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            RollViewBean data = list.get(i);
            // Each banner picture gets the upload path prefix in the same order as list, so the
            // tapped position indexes both lists.
            images.add("http://shop.example/upload/images/" + data.t_Pic);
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
                // A t_AssociateGuid equal to "0" makes the tap do nothing; any other value is
                // passed to the shop screen as "id".
                if (!TextUtils.equals(list.get(position).t_AssociateGuid, "0")) {
                    startActivity(new Intent(mActivity, ShopDetailsActivity2.class).
                            putExtra("id", list.get(position).t_AssociateGuid));
                }
            }
        });
        mShufflingFigure.startTurning(5000);
    }

    @Override
    protected void initListener() {
        // Removes the list dividers before the base listener setup runs.
        mListView.setDividerHeight(0);
        super.initListener();
    }

    @Override
    public View setEmptyView() {
        return null;
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }

    @Override
    public CharSequence setNoDataMsg() {
        return null;
    }

    @Override
    public CharSequence setAllDataMsg() {
        return null;
    }

    @Override
    public String setUrl() {
        return "http://shop.example/WebService/UserAd_WebService.asmx/GetAdList";
    }

    @Override
    public Map<String, String> setParams() {
        // Sends the same label text as the tabs in HotFragment; any type other than 1 sends the
        // wine label.
        String location = "酒水板块";
        switch (type) {
            case 0:
                location = "酒水板块";
                break;
            case 1:
                location = "食品饮料";
                break;
        }
        Map<String, String> params = API.getParams("location", location);
        // pageindex comes from the base class, and each request asks for 24 items.
        params.put("Page", pageindex + "");
        params.put("pageSize", "24");
        return params;
    }

    @Override
    public List<List<HotItemBean>> filterResponse(String response) {
        if (API.filterJson(response)) {
            // All groups held in dataList are flattened, the new page is appended, dataList is
            // cleared and the whole set is regrouped. For example, with two held groups of 12 and
            // 24 new items, 48 items go to splitList with size 12.
            List<HotItemBean> list = new ArrayList<HotItemBean>();
            for (int i = 0; i < dataList.size(); i++) {
                list.addAll(dataList.get(i));
            }
            list.addAll(API.parseJson(response, HotItemBean.class));
            dataList.clear();
            return AtyUtils.splitList(list, 12);
        }
        // A reply that fails API.filterJson returns null and leaves dataList unchanged.
        return null;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public boolean isShowToast() {
        return false;
    }

}
