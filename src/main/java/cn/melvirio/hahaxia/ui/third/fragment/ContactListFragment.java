/*
 * Loads the user's friend list from the friend-book service. Each ContactList record becomes a
 * Sort, and the list is ordered with PinyinComparator and shown through a SortAdapter. The SideBar
 * letter index scrolls the list to the first row for a letter, which the adapter looks up by
 * section. The up-arrow entry scrolls to the top. The search box opens SearchContactActivity, and
 * tapping a row or an avatar opens FactoryDataActivity for that friend. Three event handlers clear
 * the list and reload it: one for dynamic state 3 or 4, one for a push extra of type "1" and one
 * for a successful remark edit.
 */
package cn.melvirio.hahaxia.ui.third.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.ContactList;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.event.obj.EditRemarkState;
import cn.melvirio.hahaxia.event.obj.JPushExtra;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.third.activity.SearchContactActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.side.PinyinComparator;
import cn.melvirio.hahaxia.widget.side.SideBar;
import cn.melvirio.hahaxia.widget.side.Sort;
import cn.melvirio.hahaxia.widget.side.SortAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ContactListFragment extends ZmFragment implements View.OnClickListener,
        SideBar.OnPressDownLetterListener, SortAdapter.OnSortAdapterListener {

    ///////////////////////////////////////////////////////////////////////////
    // 通讯录
    ///////////////////////////////////////////////////////////////////////////

    private RelativeLayout rl_contact_search;// 搜索
    /**
     * Filled by initView. setData and the letter handler check it for null before using it.
     */
    private ListView mListView;
    /**
     * Passed to the SideBar as its dialog view.
     */
    private TextView mTextView;
    /**
     * Letter index strip; its presses arrive in onPressDownLetter.
     */
    private SideBar mSideBar;

    /*
     * 快速索引所用适配器，通过getPositionForSection()查找字母首次出现的位置
     */
    private SortAdapter adapter;

    /**
     * 适配器所用数据集合
     */
    private List<Sort> sortList;

    /**
     * The layout is inflated with a null root, so the root's layout_ attributes are not resolved
     * against a parent.
     */
    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_list, null);
    }

    @Override
    public void initView(View view) {
        rl_contact_search = (RelativeLayout) view.findViewById(R.id.rl_contact_search);// 搜索
        mListView = (ListView) view.findViewById(R.id.mListView);
        mTextView = (TextView) view.findViewById(R.id.mTextView);
        mSideBar = (SideBar) view.findViewById(R.id.mSideBar);

        rl_contact_search.setOnClickListener(this);

        // The SideBar gets the dialog view, two letter colours, two background colours and this
        // fragment as its letter listener.
        mSideBar.setDialogView(mTextView);
        mSideBar.setLetterColor(getActivity().getResources().getColor(R.color.colorText), getActivity().getResources().getColor(R.color.colorWhite));
        mSideBar.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTransparent), getActivity().getResources().getColor(R.color.colorTranslucence));
        mSideBar.setOnPressDownLetterListener(this);
    }

    /**
     * Only the search box is registered with this listener; any other id falls through the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_contact_search:// 搜索
                startActivity(new Intent(mActivity, SearchContactActivity.class));
                break;
        }
    }

    @Override
    public void initData() {
        // With no network connection no request is sent and no message is shown, so the current
        // list stays as it is.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> map = API.getParams("userGuid", API.getUserId());
            // Sent with an empty key. The search fragment sends its search text under the same key
            // to the same endpoint.
            map.put("key", "");
            ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Friend_WebService.asmx/FriendBookList", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("通讯录", response);
                    // If API.filterJson rejects the response, setData is not called and the list
                    // shown before stays in place.
                    if (API.filterJson(response)) {
                        List<ContactList> datas = API.parseJson(response, ContactList.class);
                        List<Sort> list = new ArrayList<Sort>();
                        for (int i = 0; i < datas.size(); i++) {
                            ContactList data = datas.get(i);
                            // The Sort gets a chat username derived from the friend guid, the guid
                            // itself as id, the avatar path, a display name and the raw remark.
                            // The display name is the remark when it is not empty, otherwise the
                            // nickname. For example, a remark of "" and a nickname of "A" shows
                            // "A".
                            Sort sort = new Sort(API.getChatUsername(data.t_FriendGuid),
                                    data.t_FriendGuid,
                                    "http://api.example/upload/images/" + data.FriendUserPic,
                                    TextUtils.isEmpty(data.t_RemarkName) ?
                                            data.FriendNickName : data.t_RemarkName,
                                    data.t_RemarkName);
                            list.add(sort);
                        }
                        setData(list);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the failure is logged and a short toast asks the user to
                    // try again later.
                    AtyUtils.e("通讯录", error);
                    AtyUtils.showShort(mActivity, "通讯录加载失败，请稍后重试", false);
                }
            }));
        }
    }

    /**
     * Keeps the list, sorts it in place (the caller's list is reordered) and builds a new adapter
     * on the application context each time. When mListView is still null, the adapter is kept for
     * letter lookups but not attached. A null list sets the field to null but leaves the previous
     * adapter in place.
     */
    private void setData(List<Sort> sortList) {
        this.sortList = sortList;
        if (sortList != null) {
            // 按照字母排序
            Collections.sort(sortList, new PinyinComparator());
            adapter = new SortAdapter(MyApplication.appContext, sortList);

            adapter.setOnSortAdapterListener(this);
            if (mListView != null) {
                mListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onPressDownLetter(int index, String letter) {
        // The up-arrow entry has no section of its own, so it simply jumps to the first row.
        if (TextUtils.equals(letter, "\u2191")) {
            if (mListView != null) {
                mListView.setSelection(0);
            }
            return;
        }
        // 该字母首次出现的位置
        int position = -1;
        if (adapter != null) {
            position = adapter.getPositionForSection(letter.charAt(0));
        }
        if (position != -1 && mListView != null) {
            // ListView positions count header views, so the header count is added. For example,
            // with 1 header and a section at 5, the selection is 6.
            mListView.setSelection(mListView.getHeaderViewsCount() + position);
        }
    }

    /**
     * Avatar taps go to the same handler as row taps.
     */
    @Override
    public void onAvatarClick(int position, Sort sort) {
        onItemClick(position, sort);
    }

    @Override
    public void onItemClick(int position, final Sort sort) {
        // sort.id holds the friend's t_FriendGuid from initData.
        startActivity(new Intent(mActivity, FactoryDataActivity.class)
                .putExtra("id", sort.id));
    }

    @Subscribe
    public void refreshDynamicState(DynamicState mDynamicState) {
        if (mDynamicState != null) {
            // For states 3 and 4, an empty list is set first so old entries disappear while the
            // reload runs. If the device is offline, initData sends nothing and the list stays
            // empty.
            if (mDynamicState.state == 3 || mDynamicState.state == 4) {
                // 刷新信息
                List<Sort> list = new ArrayList<Sort>();
                setData(list);
                initData();
            }
        }
    }

    @Subscribe
    public void getJPushExtra(JPushExtra mJPushExtra) {
        if (mJPushExtra != null) {
            // TextUtils.equals tolerates a null type, which simply does not match "1".
            if (TextUtils.equals(mJPushExtra.type, "1")) {
                List<Sort> list = new ArrayList<Sort>();
                setData(list);
                initData();
            }
        }
    }

    @Subscribe
    public void editRemarkSuccess(EditRemarkState mEditRemarkState) {
        if (mEditRemarkState != null) {
            // Reloads only when the remark edit succeeded; a failed edit leaves the list
            // untouched.
            if (mEditRemarkState.isEditRemarkSuccess) {
                // 刷新信息
                List<Sort> list = new ArrayList<Sort>();
                setData(list);
                initData();
            }
        }
    }

}
