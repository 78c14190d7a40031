/*
 * Searches the user's friend book and shows the matches through ContactListAdapter in a
 * refreshable list. Each request sends the user id and the current key to the friend-book
 * endpoint. The key starts empty or comes from the constructor, and refreshByKey replaces it
 * before asking the base class to refresh. A DynamicState of 3 or 4 also triggers a refresh with
 * the key already held.
 */
package cn.melvirio.hahaxia.ui.third.fragment;

import android.view.View;

import cn.melvirio.hahaxia.adapter.ContactListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.ContactList;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;

import java.util.List;
import java.util.Map;

public class SearchContactListFragment extends RefreshListViewFragment<ContactList> {
    /**
     * Starts empty; setParams sends whatever value it holds at request time.
     */
    private String key = "";

    public SearchContactListFragment() {
        super();
    }

    /**
     * Only an instance built this way starts with a key; the no-argument constructor leaves it
     * empty.
     */
    public SearchContactListFragment(String key) {
        super();
        this.key = key;
    }

    /**
     * The key must be stored before onRefresh, because setParams reads it while building the
     * request.
     */
    public void refreshByKey(String key) {
        this.key = key;
        this.onRefresh();
    }

    @Override
    public ZmAdapter<ContactList> setAdapter() {
        return new ContactListAdapter(getActivity(), dataList);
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

    @Override
    public boolean isShowToast() {
        return false;
    }

    @Override
    public String setUrl() {
        return "http://api.example/WebService/Friend_WebService.asmx/FriendBookList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userGuid", API.getUserId());
        // Sends the search text under "key"; the contact list sends an empty value here.
        map.put("key", key);
        return map;
    }

    @Override
    public List<ContactList> filterResponse(String response) {
        return API.filterJson(response) ? API.parseJson(response, ContactList.class) : null;
    }

    @Subscribe
    public void refreshDynamicState(DynamicState mDynamicState) {
        if (mDynamicState != null) {
            // Other states are ignored; states 3 and 4 reload with the current key.
            if (mDynamicState.state == 3 || mDynamicState.state == 4) {
                // 刷新信息
                this.onRefresh();
            }
        }
    }
}
