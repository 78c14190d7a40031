/*
 * Lists the users who follow the current user and lets each row be followed back or unfollowed.
 * The adapter passes a tap on a row's follow button to setFollowListener, which asks for
 * confirmation in a dialog. On confirm, getFollow or getCancelFollow sends the request, restyles
 * that row's button, posts a DynamicState event and reloads the list with onRefresh. With no
 * network connection neither request is sent, and ZmNetUtils.setNetworkConnect is called instead.
 */
package cn.melvirio.hahaxia.ui.fifth.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.FansAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.Fans;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.listener.HintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class FansFragment extends RefreshListViewFragment<Fans> implements FansAdapter.OnFollowListener {

	@Override
	public ZmAdapter<Fans> setAdapter() {
		FansAdapter adapter = new FansAdapter(mActivity, dataList);
		// Registering this fragment is what routes follow-button taps from the adapter to
		// setFollowListener.
		adapter.setOnFollowListener(this);
		return adapter;
	}

	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无任何粉丝";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部粉丝";
	}

	@Override
	public String setUrl() {
		return "http://api.example/WebService/Friend_WebService.asmx/FunsList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userGuid", API.getUserId());
		AtyUtils.i("粉丝", map.toString());
		return map;
	}

	@Override
	public List<Fans> filterResponse(String json) {
		// This is returned as null when API.filterJson rejects the reply. Otherwise it holds the
		// parsed Fans items.
		List<Fans> list = null;
		if (API.filterJson(json)) {
			AtyUtils.i("粉丝", json);
			list = API.parseJson(json, Fans.class);
		}
		return list;
	}

	@Override
	public void onItemClick(int position) {

	}

	/**
	 * Holds the dialog made for the latest tap, and both anonymous listeners dismiss it through
	 * this field.
	 */
	private DefaultHintDialog defaultHintDialog;
	@Override
	public void setFollowListener(final Fans t, final TextView tv_follow) {
		defaultHintDialog = new DefaultHintDialog(mActivity);
		// An isfriend value of "1" means the row is already followed, so confirming unfollows. Any
		// other value, null included, gets the follow prompt, because TextUtils.equals returns
		// false for null.
		if (TextUtils.equals(t.isfriend, "1")) {
			defaultHintDialog.showHintDialog1(mActivity, "退出", "确定", "提示", "取消已关注后，您将不再收到对方的动态更新，确定要取消关注吗？", new HintDialogListener() {

				@Override
				public void clickConfirmButton() {
					// The request only starts here. Its callbacks run later and change tv_follow
					// after the dialog has closed.
					getCancelFollow(t, tv_follow);
					defaultHintDialog.dismissDialog();
				}

				@Override
				public void clickCancelButton() {
					defaultHintDialog.dismissDialog();
				}
			});
		} else {
			defaultHintDialog.showHintDialog1(mActivity, "退出", "确定", "提示", "关注后，您将收到对方的动态更新，确定要关注吗？", new HintDialogListener() {
				
				@Override
				public void clickConfirmButton() {
					getFollow(t, tv_follow);
					defaultHintDialog.dismissDialog();
				}
				
				@Override
				public void clickCancelButton() {
					defaultHintDialog.dismissDialog();
				}
			});
		}
	}

	/**
	 * Follows the fan back. It sends friendGuid as the fan's t_UserGuid, userGuid as the current
	 * user and an empty remarkName.
	 */
	private void getFollow(final Fans t, final TextView tv_follow) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> map = API.getParams("friendGuid", t.t_UserGuid);
			map.put("userGuid", API.getUserId());
			map.put("remarkName", "");
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Friend_WebService.asmx/AddAttention", map, new Response.Listener<String>() {

						@Override
						public void onResponse(String json) {
							AtyUtils.i("关注粉丝", json);
							// Only a reply accepted by API.filterJson changes the UI. A rejected
							// reply is logged and has no other effect.
							if (API.filterJson(json)) {
								AtyUtils.showShort(mActivity,
										"添加关注成功", false);
								tv_follow.setText("已关注");
								// The grey stroke background and hint colour mark the button as
								// followed. getCancelFollow puts the theme colours back.
								tv_follow.setBackgroundResource(R.drawable.shape_solid_white_50dp_stroke_divider);
								tv_follow.setTextColor(mActivity.getResources().getColor(R.color.colorTextHint));
								// Code 3 is posted after a follow and code 4 after an unfollow,
								// each with the other user's id, for subscribers of the bus.
								BusProvider.getInstance().post(
										new DynamicState(3, t.t_UserGuid));
								// Reloads the list, so the rows show the server's state after the
								// change.
								onRefresh();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.i("关注粉丝", error.toString());
							AtyUtils.showShort(mActivity,
									"关注粉丝失败，请稍后再试", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * Uses the same three parameters as getFollow. On success it shows no toast and returns the
	 * button to its unfollowed text, background and theme colour.
	 */
	private void getCancelFollow(final Fans t, final TextView tv_follow) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> map = API.getParams("friendGuid", t.t_UserGuid);
			map.put("userGuid", API.getUserId());
			map.put("remarkName", "");
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Friend_WebService.asmx/AddAttention",map, new Response.Listener<String>() {

						@Override
						public void onResponse(String json) {
							AtyUtils.i("取消关注", json);
							if (API.filterJson(json)) {
								tv_follow.setText("关注");
								tv_follow.setBackgroundResource(R.drawable.shape_solid_white_50dp_stroke_theme);
								tv_follow.setTextColor(mActivity.getResources().getColor(R.color.colorTheme));
								BusProvider.getInstance().post(
										new DynamicState(4, t.t_UserGuid));
								onRefresh();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.i("取消关注", error.toString());
							// A failed request leaves the button unchanged and only shows an error
							// toast.
							AtyUtils.showShort(mActivity,
									"取消关注失败，请稍后再试", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
