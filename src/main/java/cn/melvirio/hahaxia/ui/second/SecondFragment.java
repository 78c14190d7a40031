/*
 * Shows nearby merchants as a paged list fetched for the current location, under a header bar
 * whose menu opens NearbyMoreDialog. The dialog reports the chosen type to getNearbyType. That
 * method checks the stored VIP level and shop type, then opens another screen, shows a permission
 * prompt, or stores the type in style and reloads through onRefresh. On every load, setParams
 * reads the same stored values again to decide which style is sent, together with the coordinates
 * and pageindex.
 */
package cn.melvirio.hahaxia.ui.second;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.MerchantListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.MerchantList;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.dialog.NearbyMoreDialog;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberCenterActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberPayActivity2;
import cn.melvirio.hahaxia.ui.second.activity.VipRoamActivity2;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;

import java.util.List;
import java.util.Map;

public class SecondFragment extends RefreshListViewFragment<MerchantList> implements NearbyMoreDialog.OnNearbyMoreListener{
    /**
     * Header placed in the inherited topLayout; kept so a later build can remove it before adding
     * a fresh one.
     */
    private View headerView;
    /**
     * Created on the first menu click and reused after that, with this fragment registered as its
     * listener.
     */
    private NearbyMoreDialog dialogMore;

    @Override
    public ZmAdapter<MerchantList> setAdapter() {
        // The header is built here, so it is rebuilt each time the base class asks for an adapter.
        initHeaderView();
        return new MerchantListAdapter(mActivity, dataList);
    }

    private void initHeaderView() {
        // Without this removal a repeated setAdapter call would leave two headers stacked in
        // topLayout.
        if (headerView != null) {
            topLayout.removeView(headerView);
            headerView = null;
        }
        headerView = View.inflate(getActivity(), R.layout.fragment_second_header, null);
        headerView.findViewById(R.id.iv_nearby_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogMore == null) {
                    dialogMore = new NearbyMoreDialog(mActivity);
                    dialogMore.setOnNearbyMoreListener(SecondFragment.this);
                }
                dialogMore.showDialog();
            }
        });
        // Height starts at 48 dp converted to pixels; the status bar height is added only when the
        // SDK check passes.
        int height = dip2Px(48);
        if (Build.VERSION.SDK_INT >= 9999) {
            height += AtyUtils.getStatusHeight(getActivity());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        topLayout.addView(headerView, params);
    }

    @Override
    public void getNearbyType(String type) {
        // VIP level comes from shared preferences with default "0"; only "1" and "2" count as VIP,
        // both here and in setParams.
        String t_VIPLevel = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
        // Type "-1" is the roam entry rather than a list filter, so it never changes style and
        // always returns here.
        if (TextUtils.equals(type, "-1")) {
            // 跳转到VIP漫游页面
            if (TextUtils.equals(t_VIPLevel, "1") || TextUtils.equals(t_VIPLevel, "2")) {
                startActivity(new Intent(mActivity, VipRoamActivity2.class));
            } else {
                new DefaultHintDialog(mActivity).showHintDialog1(mActivity, "取消", "立即开通", "提示", "暂无权限，请先开通VIP会员", new DefaultHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // 去支付会员
                        startActivity(new Intent(mActivity, MemberPayActivity2.class));
                    }
                });
            }
            return;
        }
        // VIP的不需要判断店铺类型
        if (TextUtils.equals(t_VIPLevel, "1") || TextUtils.equals(t_VIPLevel, "2")) {
            style = type;
            onRefresh();
            return;
        }
        // 普通用户根据店铺类型判断
        String t_UserStyle = (String) SpUtils.getData(mActivity, "user_shop_type", "0");
        // For non-VIP users, shop type "0" may not pick type "0" and shop type "1" may not pick
        // type "1". A blocked pick shows a prompt leading to the member center; any other pick
        // sets style and reloads. A shop type other than "0" or "1" matches no case, so the pick
        // is ignored.
        switch (t_UserStyle) {
            case "0":
                switch (type) {
                    case "0":
                        new DefaultHintDialog(mActivity).showHintDialog1(mActivity, "取消", "立即开通", "提示", "暂无权限，请先开通VIP会员", new DefaultHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                // 去开通VIP会员，进入会员中心
                                startActivity(new Intent(mActivity, MemberCenterActivity.class));
                            }
                        });
                        break;
                    case "1":
                        style = type;
                        onRefresh();
                        break;
                    default:
                        style = type;
                        onRefresh();
                        break;
                }
                break;
            case "1":
                switch (type) {
                    case "0":
                        style = type;
                        onRefresh();
                        break;
                    case "1":
                        new DefaultHintDialog(mActivity).showHintDialog1(mActivity, "取消", "立即开通", "提示", "暂无权限，请先开通VIP会员", new DefaultHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                // 去开通VIP会员，进入会员中心
                                startActivity(new Intent(mActivity, MemberCenterActivity.class));
                            }
                        });
                        break;
                    default:
                        style = type;
                        onRefresh();
                        break;
                }
                break;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // A divider height of zero removes the list's default lines between merchant rows.
        mListView.setDividerHeight(0);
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
    public boolean isShowToast() {
        return false;
    }

    @Override
    public String setUrl() {
        return "http://backend.example/WebService/UserCurrentAddress_WebService.asmx/GetCurrentUserList";
    }

    @Override
    public Map<String, String> setParams() {
        // Coordinates come from application-wide fields and are sent as decimal strings.
        Map<String, String> map = API.getParams("lng", MyApplication.longitude + "");
        map.put("lat", MyApplication.latitude + "");

        String t_VIPLevel = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
        // Only VIP requests carry the style chosen in getNearbyType, which is the empty string
        // until a type is picked.
        if (TextUtils.equals(t_VIPLevel, "1") || TextUtils.equals(t_VIPLevel, "2")) {
            // VIP按所选类型显示
            map.put("style", style);
        } else {
            // 普通用户根据店铺类型判断
            String t_UserStyle = (String) SpUtils.getData(mActivity, "user_shop_type", "0");
            // Other users get a style fixed by shop type: shop type "0" sends "1", shop type "1"
            // sends "0", and any other shop type sends no style key. The style set in
            // getNearbyType for these users is not used here.
            switch (t_UserStyle) {
                case "0":
                    map.put("style", "1");
                    break;
                case "1":
                    map.put("style", "0");
                    break;
            }
        }

        // pageindex is the inherited page counter; each request asks for 20 rows of that page.
        map.put("Page", pageindex + "");
        map.put("pageSize", "20");
        return map;
    }

    @Override
    public List<MerchantList> filterResponse(String json) {
        // Returns the parsed merchants only when API.filterJson accepts the response; otherwise
        // returns null.
        if (API.filterJson(json)) {
            List<MerchantList> list = API.parseJson(json, MerchantList.class);
            return list;
        }
        return null;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void notifyData() {
        // Reloads through onRefresh, the same path a type change takes.
        onRefresh();
    }

    /**
     * Declared last but read by setParams for VIP users.
     */
    private String style = "";
}
