/*
 * Shows system messages page by page in a refreshable list with no dividers. The base list
 * fragment gets the GetMessage URL, the user id with the current page number and a fixed page size
 * of 10, and a parse step into SystemMsgList. Rows are drawn by PromoteMsgListAdapter over
 * dataList and have no click action.
 */
package cn.melvirio.hahaxia.ui.third.fragment;

import android.view.View;

import cn.melvirio.hahaxia.adapter.PromoteMsgListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.SystemMsgList;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;

import java.util.List;
import java.util.Map;

/**
 * 系统消息
 */
public class SystemMsgListFragment extends RefreshListViewFragment<SystemMsgList> {

    @Override
    public ZmAdapter<SystemMsgList> setAdapter() {
        return new PromoteMsgListAdapter(getActivity(), dataList);
    }

    /**
     * Removes the divider before the base listener setup runs.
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
        return "http://api.example/WebService/Message_WebService.asmx/GetMessage";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userGuid", API.getUserId());
        // pageindex is the base class's page counter, sent as text. For example, pageindex 2 gives
        // Page "2" with pageSize "10".
        map.put("Page", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<SystemMsgList> filterResponse(String response) {
        // A response that fails API.filterJson yields null.
        return API.filterJson(response) ? API.parseJson(response, SystemMsgList.class) : null;
    }
}
