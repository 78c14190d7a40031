/*
 * Lists history pushes of type "2" through UserCommentsListAdapter, with refresh mode returned as
 * false. The base list fragment gets the shared GetHistoryPush URL, the user id with the type and
 * a parse step into UserCommentsList. A push extra with a positive numeric type makes the list
 * refresh.
 */
package cn.melvirio.hahaxia.ui.third.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.melvirio.hahaxia.adapter.UserCommentsListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.UserCommentsList;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.JPushExtra;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;

import java.util.List;
import java.util.Map;

public class UserCommentsListFragment extends RefreshListViewFragment<UserCommentsList> {

    @Override
    public ZmAdapter<UserCommentsList> setAdapter() {
        return new UserCommentsListAdapter(getActivity(), dataList);
    }

    @Override
    public View setEmptyView() {
        return null;
    }

    /**
     * Returns false here, while the message lists return true.
     */
    @Override
    public boolean setRefreshMode() {
        return false;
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
        return "http://api.example/WebService/HistoryPush_WebService.asmx/GetHistoryPush";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userGuid", API.getUserId());
        // Type "2" selects this list's entries from the shared history-push endpoint.
        map.put("type", "2");
        return map;
    }

    @Override
    public List<UserCommentsList> filterResponse(String response) {
        return API.filterJson(response) ? API.parseJson(response, UserCommentsList.class) : null;
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is skipped. Position n maps to dataList index n - 1, so position 1 reads
        // entry 0.
        if (position > 0) {
            UserCommentsList mUserCommentsList = dataList.get(position - 1);
        }
    }

    @Subscribe
    public void getJPushExtra(JPushExtra mJPushExtra) {
        if (mJPushExtra != null) {
            // A null or empty type counts as 0. For example, "2" gives 2 and refreshes, while ""
            // gives 0 and does nothing.
            int type = TextUtils.isEmpty(mJPushExtra.type) ? 0 : Integer.parseInt(mJPushExtra.type);
            if (type > 0) {
                onRefresh();
            }
        }
    }
}
