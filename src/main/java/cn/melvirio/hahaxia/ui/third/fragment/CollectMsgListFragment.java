/*
 * Shows the current user's collected items as a refreshable list. The base list fragment is given
 * a request URL, the user id with an empty type, a parse step and an inline adapter that fills
 * each row from the shared dataList. Each row shows the poster's avatar, an image, the nickname,
 * the date and the title. Tapping a row opens FactoryDataActivity with the poster's userguid
 * passed as "id". The hooks for empty view, messages and toasts return null or false.
 */
package cn.melvirio.hahaxia.ui.third.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.CollectMsgList;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;

import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class CollectMsgListFragment extends RefreshListViewFragment<CollectMsgList> {

    @Override
    public ZmAdapter<CollectMsgList> setAdapter() {
        // The adapter is built over the inherited dataList, so the rows show whatever entries that
        // list holds when the adapter draws.
        return new ZmAdapter<CollectMsgList>(getActivity(), dataList, R.layout.item_collect_msg_list) {
            // Binds one entry to its row; t is final because the click listener below reads it
            // later.
            @Override
            public void init(ZmHolder zmHolder, final CollectMsgList t, int position) {
                ImageView iv_collect_avatar = zmHolder.getView(R.id.iv_collect_avatar);// 头像
                ImageView iv_collect_img = zmHolder.getView(R.id.iv_collect_img);// 图片
                TextView tv_collect_name = zmHolder.getView(R.id.tv_collect_name);// 昵称
                TextView tv_collect_time = zmHolder.getView(R.id.tv_collect_time);// 时间
                TextView tv_collect_title = zmHolder.getView(R.id.tv_collect_title);// 标题

                // A null entry skips all binding, so its row gets no text, no images and no click
                // listener from this call.
                if (t != null) {
                    // Each image path is the upload directory followed by the entry's file name.
                    // The avatar is given default_avatar as an extra drawable argument; the
                    // content image is not.
                    MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + t.userpic, iv_collect_avatar, R.drawable.default_avatar);
                    MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + t.pic, iv_collect_img);// 图片

                    tv_collect_name.setText(t.nickname);// 昵称
                    tv_collect_time.setText(t.date);// 时间
                    tv_collect_title.setText(t.name);// 标题

                    //点击条目，进入主页
                    zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        // The listener is set again on every bind, so a reused row view opens the
                        // entry it currently shows, not an earlier one.
                        @Override
                        public void onClick(View v) {
                            // 进入对应的主页
                            mContext.startActivity(new Intent(mContext, FactoryDataActivity.class).putExtra("id", t.userguid));
                        }
                    });
                }
            }
        };
    }

    /**
     * Sets the divider height to zero before running the base listener setup, so rows touch with
     * no gap.
     */
    @Override
    protected void initListener() {
        // 设置ListView间隔高度
        mListView.setDividerHeight(0);
        super.initListener();
    }

    /**
     * This list supplies no custom empty view.
     */
    @Override
    public View setEmptyView() {
        return null;
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public CharSequence setNoDataMsg() {
        return null;
    }

    @Override
    public CharSequence setAllDataMsg() {
        return null;
    }

    /**
     * Returns false for the base class's toast flag.
     */
    @Override
    public boolean isShowToast() {
        return false;
    }

    @Override
    public String setUrl() {
        return "http://api.example/WebService/HistoryPush_WebService.asmx/GetGoodsHistoryPush";
    }

    @Override
    public Map<String, String> setParams() {
        // The request carries userGuid from API.getUserId() and a type that is sent as an empty
        // string.
        Map<String, String> map = API.getParams("userGuid", API.getUserId());
        map.put("type", "");
        return map;
    }

    @Override
    public List<CollectMsgList> filterResponse(String response) {
        // When API.filterJson rejects the response, null is returned, not an empty list.
        return API.filterJson(response) ? API.parseJson(response, CollectMsgList.class) : null;
    }
}
