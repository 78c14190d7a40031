/*
 * Lists the users the current user follows, and each row offers only an unfollow. FollowAdapter
 * passes a tap on a row's button to setFollowListener, which always shows the unfollow
 * confirmation. Confirming calls getCancelFollow, which sends the request and, on success, posts a
 * DynamicState event and reloads through onRefresh instead of restyling the button. getFollow is
 * built the same way for following.
 */
package cn.melvirio.hahaxia.ui.fifth.fragment;

import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.adapter.FollowAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.Follow1;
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

public class FollowFragment extends RefreshListViewFragment<Follow1> implements FollowAdapter.OnFollowListener {

	@Override
	public ZmAdapter<Follow1> setAdapter() {
		FollowAdapter adapter = new FollowAdapter(mActivity, dataList);
		// This registration routes row button taps to setFollowListener.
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
		return "暂无任何关注";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部关注";
	}

	@Override
	public String setUrl() {
		return "http://api.example/WebService/Friend_WebService.asmx/FriendList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userGuid", API.getUserId());
		AtyUtils.i("关注", map.toString());
		return map;
	}

	@Override
	public List<Follow1> filterResponse(String json) {
		// This is null when API.filterJson rejects the reply, and otherwise holds the parsed
		// Follow1 rows.
		List<Follow1> list = null;
		if (API.filterJson(json)) {
			AtyUtils.i("关注", json);
			list = API.parseJson(json, Follow1.class);
		}
		return list;
	}

	@Override
	public void onItemClick(int position) {

	}

	/**
	 * Holds the dialog made for the latest tap, and the listeners dismiss it through this field.
	 */
	private DefaultHintDialog dialog;
	@Override
	public void setFollowListener(final Follow1 t, final TextView tv_follow) {
		dialog = new DefaultHintDialog(mActivity);
		// There is no isfriend check here: every row is treated as followed, so only the unfollow
		// prompt appears.
		dialog.showHintDialog1(mActivity, "退出", "确定", "提示", "取消已关注后，您将不再收到对方的动态更新，确定要取消相互关注吗？", new HintDialogListener() {

			@Override
			public void clickConfirmButton() {
				getCancelFollow(t, tv_follow);
				dialog.dismissDialog();
			}

			@Override
			public void clickCancelButton() {
				dialog.dismissDialog();
			}
		});
	}

	private void getFollow(final Follow1 t, final TextView tv_follow) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// The other user's id comes from t_FriendGuid here, while fan rows use t_UserGuid.
			Map<String, String> map = API.getParams("friendGuid", t.t_FriendGuid);
			map.put("userGuid", API.getUserId());
			map.put("remarkName", "");
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Friend_WebService.asmx/AddAttention", map, new Response.Listener<String>() {

						@Override
						public void onResponse(String json) {
							AtyUtils.i("关注粉丝", json);
							if (API.filterJson(json)) {
								AtyUtils.showShort(mActivity,
										"添加关注成功", false);
								// After a follow, code 3 is posted and the list reloads. The
								// tapped button is left as it is, and the reload is relied on to
								// update the row.
								BusProvider.getInstance().post(
										new DynamicState(3, t.t_FriendGuid));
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
	 * Unfollows the row's user with the same friendGuid, userGuid and empty remarkName parameters
	 * as getFollow.
	 */
	private void getCancelFollow(final Follow1 t, final TextView tv_follow) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> map = API.getParams("friendGuid", t.t_FriendGuid);
			map.put("userGuid", API.getUserId());
			map.put("remarkName", "");
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Friend_WebService.asmx/AddAttention", map, new Response.Listener<String>() {

				@Override
				public void onResponse(String json) {
					AtyUtils.i("取消相互关注", json);
					// On success, only the code 4 event and a reload happen, with no toast. A
					// rejected reply gives no visible change.
					if (API.filterJson(json)) {
						BusProvider.getInstance().post(
								new DynamicState(4, t.t_FriendGuid));
						onRefresh();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed request is logged and reported in a toast, and the list stays as it
					// was.
					AtyUtils.i("取消相互关注", error.toString());
					AtyUtils.showShort(mActivity,
							"取消已关注失败，请稍后再试", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}


}
