/*
 * Shows one post fetched by the intent's "id", lists its comments, and lets the viewer like it,
 * comment on it, or delete it when they wrote it. initData requests the details over Volley.
 * setData resets every view and then fills them from the result, then starts getDynamicComments,
 * which pages comments into itemList for the adapter. Like, comment and delete results are posted
 * as DynamicState events on BusProvider, and refreshDynamicState applies the events to t and the
 * screen. Push extras of type "2" or "3" reload the comments or the whole post.
 */
package cn.melvirio.hahaxia.ui.fourth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.GridImageAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.DynamicComments;
import cn.melvirio.hahaxia.bean.DynamicDetails;
import cn.melvirio.hahaxia.bean.DynamicList;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.dialog.DynamicCommentsDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.event.obj.JPushExtra;
import cn.melvirio.hahaxia.listener.AddDynamicCommentsListener;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.popwin.DynamicCommentsPop;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.utils.SpannableStringUtils;
import cn.melvirio.hahaxia.utils.ZmDateUtils;
import cn.melvirio.hahaxia.widget.image.SuperImageView;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollImageGridView;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollListView;
import cn.melvirio.hahaxia.widget.scroll.TopBottomScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 动态详情
public class DynamicDetailsActivity extends ZmActivity implements TopBottomScrollView.OnScrollToListener,
        View.OnClickListener, TextView.OnEditorActionListener, AddDynamicCommentsListener {

    /**
     * Identifier from the "id" intent extra; sent as "guid" when loading details and carried in
     * the like and comment events this screen posts.
     */
    private String id;
    /**
     * Current post details, null until a load succeeds; setData(null) clears it, and while it is
     * null onClick, refreshDynamicState and the type "2" push handling do nothing.
     */
    private DynamicDetails t;

    private TopBottomScrollView sv_dynamic;
    private SuperImageView iv_dynamic_avatar;
    private TextView tv_dynamic_name;
    private TextView tv_dynamic_follow;
    private ImageView iv_dynamic_close;
    private TextView tv_dynamic_content;
    private LinearLayout ll_dynamic_video;
    private ImageView iv_dynamic_video;
    private NoScrollImageGridView gv_dynamic_images;
    private TextView tv_dynamic_time;
    private TextView tv_dynamic_delete;
    private TextView tv_dynamic_likes;
    private TextView tv_dynamic_comments;
    private LinearLayout ll_dynamic_comments;
    private NoScrollListView lv_dynamic_comments;
    private TextView tv_dynamic_comments_more;
    private EditText et_dynamic_comments_add;
    private TextView tv_dynamic_comments_add;
    private View line_bottom;

    /**
     * Comment rows backing the adapter; recreated in setData, cleared for page 1 and on refresh,
     * appended to for later pages.
     */
    private List<DynamicComments> itemList;
    private DynamicCommentsAdapter adapter;

    /**
     * Created on the first tap on the comment count and reused after that; its submit listener is
     * this activity, so it ends in addDynamicComments.
     */
    private DynamicCommentsDialog dialogComments;
    private DynamicCommentsPop popComments;

    @Override
    public void initIntent(Intent intent) {
        // Read before initData runs, which sends it as the "guid" request parameter.
        id = intent.getStringExtra("id");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white)
                .setTitle("动态详情").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_dynamic_details);
    }

    /**
     * Binds the views and registers this activity for taps, scroll-end callbacks and the keyboard
     * action, so every interaction funnels into onClick, onEditorAction or onScrollToBottom.
     */
    @Override
    public void initView() {
        sv_dynamic = (TopBottomScrollView) findViewById(R.id.sv_dynamic);
        iv_dynamic_avatar = (SuperImageView) findViewById(R.id.iv_dynamic_avatar);
        tv_dynamic_name = (TextView) findViewById(R.id.tv_dynamic_name);
        tv_dynamic_follow = (TextView) findViewById(R.id.tv_dynamic_follow);
        iv_dynamic_close = (ImageView) findViewById(R.id.iv_dynamic_close);
        tv_dynamic_content = (TextView) findViewById(R.id.tv_dynamic_content);
        ll_dynamic_video = (LinearLayout) findViewById(R.id.ll_dynamic_video);
        iv_dynamic_video = (ImageView) findViewById(R.id.iv_dynamic_video);
        gv_dynamic_images = (NoScrollImageGridView) findViewById(R.id.gv_dynamic_images);
        tv_dynamic_time = (TextView) findViewById(R.id.tv_dynamic_time);
        tv_dynamic_delete = (TextView) findViewById(R.id.tv_dynamic_delete);
        tv_dynamic_likes = (TextView) findViewById(R.id.tv_dynamic_likes);
        tv_dynamic_comments = (TextView) findViewById(R.id.tv_dynamic_comments);
        ll_dynamic_comments = (LinearLayout) findViewById(R.id.ll_dynamic_comments);
        lv_dynamic_comments = (NoScrollListView) findViewById(R.id.lv_dynamic_comments);
        tv_dynamic_comments_more = (TextView) findViewById(R.id.tv_dynamic_comments_more);
        et_dynamic_comments_add = (EditText) findViewById(R.id.et_dynamic_comments_add);
        tv_dynamic_comments_add = (TextView) findViewById(R.id.tv_dynamic_comments_add);
        line_bottom = findViewById(R.id.line_bottom);

        // Reaching the bottom of this scroll view is what requests further comment pages.
        sv_dynamic.setOnScrollToListener(this);
        iv_dynamic_avatar.setOnClickListener(this);
        tv_dynamic_follow.setOnClickListener(this);
        iv_dynamic_close.setOnClickListener(this);
        iv_dynamic_video.setOnClickListener(this);
        tv_dynamic_delete.setOnClickListener(this);
        tv_dynamic_likes.setOnClickListener(this);
        tv_dynamic_comments.setOnClickListener(this);
        tv_dynamic_comments_add.setOnClickListener(this);
        et_dynamic_comments_add.setOnEditorActionListener(this);
    }

    /**
     * Consumes only the send action of the comment field, returning true so the IME does no more
     * with it; any other action returns false and keeps the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.et_dynamic_comments_add:
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Routing through onClick means keyboard sends get the same empty-text check
                    // and the same t null guard as the send button.
                    onClick(tv_dynamic_comments_add);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Views can be tapped before the details arrive, and every branch below reads t, so taps
        // are dropped until a load succeeds.
        if (t == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_dynamic_avatar:
                // Opens the author's profile using the author's user guid, not this post's guid.
                mActivity.startActivity(new Intent(mActivity, FactoryDataActivity.class)
                        .putExtra("id", t.t_UserGuid));
                break;
            case R.id.iv_dynamic_video:
                // Video and cover file names are joined to the resource base path, the same base
                // setData uses to load the cover image.
                mActivity.startActivity(new Intent(mActivity, ShowVideoPreviewActivity.class)
                        .putExtra("video_url", "http://server.example/upload/resource/" + t.t_Vedio)
                        .putExtra("video_cover", "http://server.example/upload/resource/" + t.videopic));
                break;
            case R.id.tv_dynamic_delete:// 删除动态
                // Deletion asks for confirmation first; the request is sent only from
                // clickConfirmButton.
                new DefaultHintDialog(mActivity).showHintDialog("确定删除该动态？",
                        new DefaultHintDialogListener() {

                            @Override
                            public void clickConfirmButton() {
                                // Without a network, setNetworkConnect is called and nothing is
                                // sent.
                                if (ZmNetUtils.isNetworkConnect(mActivity)) {
                                    showLoading("正在删除动态，请稍后...");
                                    Map<String, String> params = API.getParams("guids", t.Guid);
                                    ZmNetUtils.request(new ZmStringRequest("http://server.example/WebService/Topic_WebService.asmx/DelTopic", params,
                                            new Response.Listener<String>() {

                                                @Override
                                                public void onResponse(String json) {
                                                    dismissLoading();
                                                    AtyUtils.i("删除动态", json);
                                                    if (API.filterJson(json)) {
                                                        AtyUtils.showShort(mActivity, "删除动态成功", false);
                                                        // Success does not close the screen here;
                                                        // refreshDynamicState, on receiving state 2 for
                                                        // t.Guid, sets RESULT_OK and finishes.
                                                        BusProvider.getInstance().post(new DynamicState(2, t.Guid));
                                                    } else {
                                                        API.showErrorMsg(mActivity, json);
                                                    }
                                                }
                                            }, new Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            dismissLoading();
                                            AtyUtils.e("删除动态", error);
                                            AtyUtils.showShort(mActivity, "删除动态失败，请稍后再试！", false);
                                        }
                                    }));
                                } else {
                                    ZmNetUtils.setNetworkConnect(mActivity);
                                }
                            }
                        });
                break;
            case R.id.tv_dynamic_likes:
                if (ZmNetUtils.isNetworkConnect(mActivity)) {
                    // One endpoint toggles the like, so only the loading text depends on ispraise,
                    // where "1" means already liked.
                    if (TextUtils.equals(t.ispraise, "1")) {
                        showLoading("正在取消点赞，请稍后...");
                    } else {
                        showLoading("正在点赞，请稍后...");
                    }
                    Map<String, String> params = API.getParams("userGuid", API.getUserId());
                    params.put("associateGuid", t.Guid);
                    params.put("remark", "动态点赞");
                    ZmNetUtils.request(new ZmStringRequest("http://server.example/WebService/UserPraise_WebService.asmx/AddOrCancelPraise", params,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String json) {
                                    dismissLoading();
                                    AtyUtils.i("动态点赞", json);
                                    if (API.filterJson(json)) {
                                        // t.ispraise still holds the value from before the tap,
                                        // because only the bus subscriber changes it. Example:
                                        // ispraise "1" means the like was removed, state 7 is
                                        // posted, and the subscriber sets "0", lowers parisecount
                                        // and resets the icon.
                                        if (TextUtils.equals(t.ispraise, "1")) {
                                            AtyUtils.showShort(mActivity, "取消点赞成功", false);
                                            BusProvider.getInstance().post(new DynamicState(7, id));
                                        } else {
                                            AtyUtils.showShort(mActivity, "点赞成功", false);
                                            BusProvider.getInstance().post(new DynamicState(6, id));
                                        }
                                    } else {
                                        API.showErrorMsg(mActivity, json);
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissLoading();
                            AtyUtils.e("动态点赞", error);
                            // Same pre-tap reading of ispraise picks which failure text to show.
                            if (TextUtils.equals(t.ispraise, "1")) {
                                AtyUtils.showShort(mActivity, "取消点赞失败，请稍后再试！", false);
                            } else {
                                AtyUtils.showShort(mActivity, "点赞失败，请稍后再试！", false);
                            }
                        }
                    }));
                } else {
                    ZmNetUtils.setNetworkConnect(mActivity);
                }
                break;
            case R.id.tv_dynamic_comments:
                if (dialogComments == null) {
                    dialogComments = new DynamicCommentsDialog(mActivity);
                    dialogComments.setAddDynamicCommentsListener(this);
                }
                dialogComments.showDynamicCommentsDialog();
                break;
            case R.id.tv_dynamic_comments_add:
                // Empty input only shows a prompt and sends nothing.
                if (AtyUtils.isTextEmpty(et_dynamic_comments_add)) {
                    AtyUtils.showShort(mActivity, "请输入评论内容", false);
                } else {
                    addDynamicComments(AtyUtils.getText(et_dynamic_comments_add));
                }
                break;
        }
    }

    @Override
    public void addDynamicComments(final String comments) {
        // The keyboard is hidden before the network check, so it closes even when offline.
        hideSoftKeyboard();
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            showLoading("正在提交评论，请稍后...");
            Map<String, String> params = API.getParams("fromUserGuid", API.getUserId());
            params.put("fromContent", comments);
            params.put("toUserGuid", "");
            params.put("associateGuid", t.Guid);
            params.put("associatePic", "");
            ZmNetUtils.request(new ZmStringRequest("http://server.example/WebService/UserTalk_WebService.asmx/AddTalk", params, new Response.Listener<String>() {

                @Override
                public void onResponse(String json) {
                    dismissLoading();
                    AtyUtils.i("评论动态", json);
                    if (API.filterJson(json)) {
                        DynamicState mDynamicState = new DynamicState(8, id);
                        // Nickname comes from SpUtils under "user_nick_name", with "" as the
                        // default.
                        DynamicList.UsertalkBean talk = new DynamicList.UsertalkBean(
                                (String) SpUtils.getData(mActivity, "user_nick_name", ""),
                                comments);
                        mDynamicState.talk = talk;
                        BusProvider.getInstance().post(mDynamicState);
                        et_dynamic_comments_add.setText(null);
                        // talkcount is kept as a string and changed only when non-empty; for
                        // example "4" becomes "5".
                        if (!TextUtils.isEmpty(t.talkcount)) {
                            t.talkcount = (Integer.parseInt(t.talkcount) + 1) + "";
                        }
                        // The list is reloaded from the server rather than having the new comment
                        // inserted locally.
                        refreshComments();
                    } else {
                        API.showErrorMsg(mActivity, json);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    AtyUtils.e("评论动态", error);
                    AtyUtils.showShort(mActivity, "提交评论失败，请稍后再试！", false);
                }
            }));
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    @Override
    public void initData() {
        // Blanks the screen and clears t first, so taps are ignored during the load and a reload
        // started by a push begins from an empty state.
        setData(null);
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            showLoading("正在获取动态详情，请稍后...");
            Map<String, String> params = API.getParams("guid", id);
            params.put("userGuid", API.getUserId());
            ZmNetUtils.request(new ZmStringRequest("http://server.example/WebService/Topic_WebService.asmx/GetTopicView", params, new Response.Listener<String>() {

                @Override
                public void onResponse(String json) {
                    dismissLoading();
                    AtyUtils.i("动态详情", json);
                    if (API.filterJson(json)) {
                        // Only the first element of the parsed result is used.
                        setData(API.parseJson(json, DynamicDetails.class).get(0));
                    } else {
                        API.showErrorMsg(mActivity, json);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    AtyUtils.i("动态详情", error.toString());
                    AtyUtils.showShort(mActivity, "获取动态详情失败，请稍后再试！", false);
                }
            }));
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    /**
     * Every view is reset to its empty default before the null check, so null blanks the screen
     * and new details never inherit visibility or icons from the previous ones.
     */
    public void setData(DynamicDetails t) {
        this.t = t;
        iv_dynamic_avatar.setImageResource(R.drawable.default_avatar);
        tv_dynamic_name.setText(null);
        tv_dynamic_follow.setVisibility(View.GONE);
        iv_dynamic_close.setVisibility(View.GONE);
        tv_dynamic_content.setText(null);
        ll_dynamic_video.setVisibility(View.GONE);
        gv_dynamic_images.setVisibility(View.GONE);
        tv_dynamic_time.setText(null);
        tv_dynamic_delete.setVisibility(View.GONE);
        tv_dynamic_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dynamic_parise, 0, 0, 0);
        ll_dynamic_comments.setVisibility(View.GONE);
        tv_dynamic_comments_more.setVisibility(View.GONE);
        if (t == null) {
            return;
        }
        MyApplication.imageLoader.loadImage("http://server.example/upload/images/" + t.t_UserPic,
                iv_dynamic_avatar, R.drawable.default_avatar);
        tv_dynamic_name.setText(t.t_NickName);
        tv_dynamic_content.setText(AtyUtils.base64ToText(t.t_Contents, false));
        // A non-empty t_Vedio takes precedence: only the video cover is shown and the picture list
        // is ignored.
        if (TextUtils.isEmpty(t.t_Vedio)) {
            if (t.pic != null && t.pic.size() > 0) {
                gv_dynamic_images.setVisibility(View.VISIBLE);
                // Both lists start as full-size URLs. For example, with three pictures and three
                // thumbnails, the grid gets the three thumbnail URLs and dataList keeps the three
                // full URLs as the adapter's last argument.
                List<String> list = new ArrayList<String>();
                List<String> dataList = new ArrayList<String>();
                for (int i = 0; i < t.pic.size(); i++) {
                    list.add("http://server.example/upload/images/" + t.pic.get(i).t_PicUrl);
                    dataList.add("http://server.example/upload/images/" + t.pic.get(i).t_PicUrl);
                }
                // thumbnails replace the displayed list; full images stay in dataList
                if (t.thum_pic != null && t.thum_pic.size() > 0) {
                    list.clear();
                    for (int i = 0; i < t.thum_pic.size(); i++) {
                        list.add("http://server.example/upload/images/" + t.thum_pic.get(i).t_PicUrl);
                    }
                }
                GridImageAdapter adapter = new GridImageAdapter(mActivity, list, R.layout.item_image_view_1_1, true, dataList);
                gv_dynamic_images.setAdapter(adapter);
            }
        } else {
            ll_dynamic_video.setVisibility(View.VISIBLE);
            MyApplication.imageLoader.loadImage("http://server.example/upload/resource/" + t.videopic, iv_dynamic_video);
        }
        tv_dynamic_time.setText(ZmDateUtils.getTimestampString(t.t_AddDate));
        // The delete action appears only when the author's user guid equals the current user id.
        if (TextUtils.equals(t.t_UserGuid, API.getUserId())) {
            tv_dynamic_delete.setVisibility(View.VISIBLE);
        }
        // "1" selects the highlighted like icon, matching refreshParise.
        if (TextUtils.equals(t.ispraise, "1")) {
            tv_dynamic_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dynamic_parise_selected, 0, 0, 0);
        }
        if (!TextUtils.isEmpty(t.talkcount)) {
            int num = Integer.parseInt(t.talkcount);
        }

        // A new list and adapter per setData keep comments from earlier details from showing.
        // isFirst is reset so the first page scrolls back to the top.
        itemList = new ArrayList<DynamicComments>();
        adapter = new DynamicCommentsAdapter(mActivity, itemList);
        lv_dynamic_comments.setAdapter(adapter);
        isFirst = true;
        pageindex = 1;
        getDynamicComments();
    }

    /**
     * Set true before the first page of each load; the first successful response scrolls to the
     * top and clears it.
     */
    private boolean isFirst = true;
    /**
     * One-based page number of the most recent comment request.
     */
    private int pageindex = 1;
    /**
     * True only after a page has loaded; onScrollToBottom fetches the next page only while it is
     * true.
     */
    private boolean isMore;

    private void getDynamicComments() {
        // Cleared at the start so scrolling to the bottom cannot stack more page requests while
        // this one is in flight.
        isMore = false;
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> params = API.getParams("associateGuid", t.Guid);
            params.put("userGuid", API.getUserId());
            params.put("page", pageindex + "");
            params.put("pagesize", "100");
            // Responses for a page that is no longer pageindex are dropped. Example: page 2 is in
            // flight, refreshComments resets pageindex to 1, the page 2 reply arrives, 2 != 1, so
            // it is ignored.
            final int requestPage = pageindex;
            ZmNetUtils.request(new ZmStringRequest("http://server.example/WebService/UserTalk_WebService.asmx/GetTalk", params, new Response.Listener<String>() {

                @Override
                public void onResponse(String json) {
                    AtyUtils.i("动态评论", json);
                    if (requestPage == pageindex && API.filterJson(json)) {
                        ll_dynamic_comments.setVisibility(View.VISIBLE);
                        isMore = true;
                        // Page 1 replaces the list and later pages append to it.
                        if (pageindex == 1) {
                            itemList.clear();
                        }
                        itemList.addAll(API.parseJson(json, DynamicComments.class));
                        adapter.setList(itemList);
                        if (isFirst) {
                            isFirst = false;
                            // The 100 ms delay lets the scroll to the top run after the list has
                            // been laid out with the new rows.
                            sv_dynamic.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    sv_dynamic.scrollTo(0, 0);
                                }
                            }, 100);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                // Failures are only logged; isMore stays false, so paging stops until the next
                // reload.
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.i("动态评论", error.toString());
                }
            }));
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    /**
     * Resets paging, empties the list at once, then requests page 1. It is used after adding a
     * comment and for push type "2".
     */
    private void refreshComments() {
        isFirst = true;
        pageindex = 1;
        itemList.clear();
        adapter.setList(itemList);
        getDynamicComments();
    }

    @Override
    public void onScrollToTop() {
    }

    /**
     * Example: page 1 has loaded, so isMore is true; reaching the bottom sets pageindex to 2 and
     * requests it, and isMore stays false until that page returns.
     */
    @Override
    public void onScrollToBottom() {
        if (isMore) {
            pageindex++;
            getDynamicComments();
        }
    }

    /**
     * Receives every DynamicState on the bus, including those this screen posts. States 3 and 4
     * are ignored outright, and others apply only when their Guid equals t.Guid. Any other state,
     * such as 8 posted after commenting, changes nothing here. Like counts change only when
     * non-empty; for example "10" becomes "11" for state 6 and "9" for state 7.
     */
    @Subscribe
    public void refreshDynamicState(DynamicState mDynamicState) {
        if (t == null || mDynamicState == null) {
            return;
        }
        if (mDynamicState.state == 3
                || mDynamicState.state == 4) {
            return;
        }
        if (TextUtils.equals(t.Guid, mDynamicState.Guid)) {
            switch (mDynamicState.state) {
                case 6:// 点赞
                    t.ispraise = "1";
                    if (!TextUtils.isEmpty(t.parisecount)) {
                        t.parisecount = (Integer.parseInt(t.parisecount) + 1) + "";
                    }
                    refreshParise();
                    break;
                case 7:// 取消点赞
                    t.ispraise = "0";
                    if (!TextUtils.isEmpty(t.parisecount)) {
                        t.parisecount = (Integer.parseInt(t.parisecount) - 1) + "";
                    }
                    refreshParise();
                    break;
                case 2:// 删除动态
                    // Returns RESULT_OK with an empty intent to the caller before closing.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }
    }

    /**
     * Swaps the left drawable of the like label by ispraise, using the same two icons as setData.
     */
    private void refreshParise() {
        if (TextUtils.equals(t.ispraise, "1")) {
            tv_dynamic_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dynamic_parise_selected, 0, 0, 0);
        } else {
            tv_dynamic_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dynamic_parise, 0, 0, 0);
        }
    }

    /**
     * Type "2" reloads only the comments and type "3" reloads the whole post, which also reloads
     * the comments; other types are ignored.
     */
    @Subscribe
    public void getJPushExtra(JPushExtra extra) {
        if (extra == null) {
            return;
        }
        switch (extra.type) {
            case "2":
                // refreshComments uses itemList and adapter, which setData creates only for
                // non-null details, so it is skipped until a load succeeds.
                if (t != null) {
                    refreshComments();
                }
                break;
            case "3":
                initData();
                break;
        }
    }

    /**
     * Renders each comment as the nickname plus a full-width colon in the theme color, followed by
     * the content.
     */
    public class DynamicCommentsAdapter extends ZmAdapter<DynamicComments> {

        public DynamicCommentsAdapter(Context mContext, List<DynamicComments> itemList) {
            super(mContext, itemList);
        }

        @Override
        public int setLayout() {
            return R.layout.item_dynamic_comments;
        }

        @Override
        public void setList(List<DynamicComments> itemList) {
            super.setList(itemList);
            // Notifying after the base setList makes the list redraw; callers pass the same
            // itemList they have just changed.
            notifyDataSetChanged();
        }

        @Override
        public void init(ZmHolder zmHolder, DynamicComments t, int position) {
            TextView tv_comments = zmHolder.getView(R.id.tv_comments);
            // Null items are skipped, leaving the row's text view unchanged.
            if (t != null) {
                tv_comments.setText(SpannableStringUtils
                        .getBuilder(t.t_NickName + "：")
                        .setForegroundColor(
                                ContextCompat.getColor(mContext,
                                        R.color.colorTheme)).append(t.t_Contents)
                        .create());
            }
        }
    }
}
