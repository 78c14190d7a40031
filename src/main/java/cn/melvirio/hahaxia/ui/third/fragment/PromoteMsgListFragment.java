/*
 * Lists the user's history pushes of type "0" in a refreshable list with no dividers. The base
 * list fragment gets the GetHistoryPush URL, the user id with type "0", a parse step into
 * PromoteMsgList and a SystemMsgListAdapter over dataList. Rows have no click action, and the
 * empty view and message hooks return null.
 */
package cn.melvirio.hahaxia.ui.third.fragment;

import android.view.View;

import cn.melvirio.hahaxia.adapter.SystemMsgListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.PromoteMsgList;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;

import java.util.List;
import java.util.Map;

public class PromoteMsgListFragment extends RefreshListViewFragment<PromoteMsgList> {

    @Override
    public ZmAdapter<PromoteMsgList> setAdapter() {
        return new SystemMsgListAdapter(getActivity(), dataList);
    }

    /**
     * Removes the divider before the base class sets up its listeners.
     */
    @Override
    protected void initListener() {
        // 设置ListView间隔高度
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
        return "http://api.example/WebService/HistoryPush_WebService.asmx/GetHistoryPush";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userGuid", API.getUserId());
        // The same GetHistoryPush endpoint is queried by the comment list with "2" and by the like
        // list with "3"; this list uses "0".
        map.put("type", "0");
        return map;
    }

    @Override
    public List<PromoteMsgList> filterResponse(String response) {
        // A response that fails API.filterJson yields null.
        return API.filterJson(response) ? API.parseJson(response, PromoteMsgList.class) : null;
    }
}
