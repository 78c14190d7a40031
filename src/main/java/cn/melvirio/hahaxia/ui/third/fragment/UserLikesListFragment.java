/*
 * Lists history pushes of type "3" through UserLikesListAdapter, with refresh mode returned as
 * false. The base list fragment gets the shared GetHistoryPush URL, the user id with the type and
 * a parse step into UserLikesList. The request map is logged under the "点赞" tag each time it is
 * built, and responses are logged only when they pass API.filterJson. A push extra with a positive
 * numeric type makes the list refresh.
 */
package cn.melvirio.hahaxia.ui.third.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.melvirio.hahaxia.adapter.UserLikesListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.UserLikesList;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.JPushExtra;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.util.List;
import java.util.Map;

public class UserLikesListFragment extends RefreshListViewFragment<UserLikesList> {

    @Override
    public ZmAdapter<UserLikesList> setAdapter() {
        return new UserLikesListAdapter(getActivity(), dataList);
    }

    @Override
    public View setEmptyView() {
        return null;
    }

    /**
     * Returns false, like the comment list.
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
        // Type "3" selects this list's entries from the shared history-push endpoint.
        map.put("type", "3");
        // Logs the complete parameter map, including the user id, each time params are built.
        AtyUtils.i("点赞", map.toString());
        return map;
    }

    @Override
    public List<UserLikesList> filterResponse(String response) {
        // Only responses accepted by API.filterJson are logged and parsed; any other response
        // returns null.
        if (API.filterJson(response)) {
            AtyUtils.i("点赞", response);
            return API.parseJson(response, UserLikesList.class);

        }
        return null;
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is skipped. Position n maps to dataList index n - 1, so position 1 reads
        // entry 0.
        if (position > 0) {
            UserLikesList mUserLikesList = dataList.get(position - 1);
        }
    }

    @Subscribe
    public void getJPushExtra(JPushExtra mJPushExtra) {
        if (mJPushExtra != null) {
            // A null or empty type counts as 0, so only a positive number triggers a refresh. For
            // example, "3" refreshes and "" does not.
            int type = TextUtils.isEmpty(mJPushExtra.type) ? 0 : Integer.parseInt(mJPushExtra.type);
            if (type > 0) {
                onRefresh();
            }
        }
    }
}
