/*
 * Shows who has viewed the current user, switching on the isvip value. With "0" no adapter is
 * built, and an empty view instead shows a view count and a button that opens the member payment
 * screen; "1" or "2" enables refresh mode and loads pages of ten viewers. Each row's follow button
 * goes through a confirmation dialog, then getFollow or getCancelFollow, which restyle that
 * button, post a DynamicState on the shared bus and reload the list. clearData deletes the viewer
 * list on the server, reloads it and marks the host activity's result as OK.
 */
package cn.melvirio.hahaxia.ui.fifth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.WhoLookMeAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.Follow;
import cn.melvirio.hahaxia.bean.LookCount;
import cn.melvirio.hahaxia.bean.WhoLookMe;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.listener.HintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberPayActivity2;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpannableStringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class WhoLookMeFragment extends RefreshListViewFragment<WhoLookMe> implements WhoLookMeAdapter.OnFollowListener {
	
	/**
	 * Membership flag compared as a string. "0" selects the empty view, "1" or "2" turn on refresh
	 * mode, and any other value, including null, builds the adapter with refresh mode off.
	 */
	private String isvip;
	private String usertype;
	
	public WhoLookMeFragment() {
	}

	/**
	 * Both values are kept in the arguments too, for the copy the system rebuilds with the
	 * no-argument constructor.
	 */
	public WhoLookMeFragment(String isvip, String usertype) {
		this.isvip = isvip;
		this.usertype = usertype;
		Bundle args = new Bundle();
		args.putString("isvip", isvip);
		args.putString("usertype", usertype);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the fields set by the two-argument constructor with the argument copies; this
		// is the only path that fills them in a recreated instance.
		isvip = getArguments().getString("isvip");
		usertype = getArguments().getString("usertype");
	}

	@Override
	public ZmAdapter<WhoLookMe> setAdapter() {
		// For "0" no adapter is returned; otherwise the adapter reports follow-button taps back
		// through setFollowListener.
		if (TextUtils.equals(isvip, "0")) {
			setEmptyView();
			return null;
		} else {
			WhoLookMeAdapter adapter = new WhoLookMeAdapter(mActivity, dataList);
			adapter.setOnFollowListener(this);
			return adapter;
		}
	}

	@Override
	public void onItemClick(int position) {

	}
	
	public void clearData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			AtyUtils.i("清空数据", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/User_WebService.asmx/DelLookUser", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					AtyUtils.i("清空数据", result);
					if (API.filterJson(result)) {
						onRefresh();
						// Sets RESULT_OK with an empty intent on the host activity, only after the
						// server accepted the deletion, so that activity's caller receives an OK
						// result.
						mActivity.setResult(Activity.RESULT_OK, new Intent());
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("清空数据", error);
				}
			}));
		}
	}

	@Override
	public View setEmptyView() {
		// Only the "0" case builds a view, and every other value returns null. The count text is
		// filled in later, when LookUserCount answers.
		if (TextUtils.equals(isvip, "0")) {
			View ll_empty_look_me = View.inflate(getActivity(), R.layout.empty_look_me, null);
			ImageView iv_empty = (ImageView) ll_empty_look_me.findViewById(R.id.iv_empty);
			final TextView tv_look_me_number = (TextView) ll_empty_look_me.findViewById(R.id.tv_look_me_number);
			TextView tv_open_minded_vip = (TextView) ll_empty_look_me.findViewById(R.id.tv_open_minded_vip);
			tv_open_minded_vip.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Request code 1 is the one onActivityResult checks to reload the list after
					// payment.
					startActivityForResult(new Intent(mActivity, MemberPayActivity2.class), 1);
				}
			});
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				Map<String, String> params = API.getParams("userGuid", API.getUserId());
				AtyUtils.i("获取谁看过我的人数", params.toString());
				ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/User_WebService.asmx/LookUserCount", params, new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						AtyUtils.i("获取谁看过我", result);
						if (API.filterJson(result)) {
							// Takes the first parsed record and builds the sentence with its count
							// spanned in the theme colour between the fixed prefix and suffix
							// texts.
							LookCount lookCount = API.parseJson(result, LookCount.class).get(0);
							AtyUtils.i("获取谁看过我", lookCount.lookcounts);
							tv_look_me_number.setText(SpannableStringUtils.getBuilder("共有")
									.append(lookCount.lookcounts).setForegroundColor(getResources().getColor(R.color.colorTheme))
									.append("个用户看过你").create());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						AtyUtils.i("获取谁看过我", error.toString());
						AtyUtils.showShort(mActivity, "获取谁看过我人数失败，请稍后重试！", false);
					}
				}));
			} else {
				// When offline, no count is requested and ZmNetUtils.setNetworkConnect is called
				// instead, but the empty view is still returned.
				ZmNetUtils.setNetworkConnect(mActivity);
			}
			return ll_empty_look_me;
		} else {
			return null;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only when request 1 comes back with RESULT_OK and a non-null intent; a
		// cancelled payment or a result without data leaves the list as it is.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			onRefresh();
		}
	}

	@Override
	public boolean setRefreshMode() {
		return TextUtils.equals(isvip, "1") || TextUtils.equals(isvip, "2");
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无任何谁看过我";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部谁看过我";
	}
	
	@Override
	public String setUrl() {
		return "http://api.example/WebService/User_WebService.asmx/LookUserList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		// pageindex is inherited. For example, pageindex 3 sends Page "3" with a fixed pageSize of
		// "10", so each page asks for ten viewers.
		params.put("Page", pageindex + "");
		params.put("pageSize", "10");
		AtyUtils.i("谁看过我", params.toString());
		return params;
	}

	@Override
	public List<WhoLookMe> filterResponse(String result) {
		List<WhoLookMe> datas = null;
		if (API.filterJson(result)) {
			AtyUtils.i("谁看过我", result);
			datas = API.parseJson(result, WhoLookMe.class);
		}
		return datas;
	}

	/**
	 * Rebuilt on every follow tap and kept in a field so the anonymous dialog listeners can
	 * dismiss it.
	 */
	private DefaultHintDialog defaultHintDialog;
	private Follow data;
	
	@Override
	public void setFollowListener(final WhoLookMe t, final TextView tv_follow) {
		defaultHintDialog = new DefaultHintDialog(mActivity);
		// isfuns "1" means the row is currently followed, so the dialog confirms unfollowing; any
		// other value, including null, confirms following.
		if (TextUtils.equals(t.isfuns, "1")) {
			defaultHintDialog.showHintDialog1(mActivity, "退出", "确定", "提示", "取消已关注后，您将不再收到对方的动态更新，确定要取消关注吗？", new HintDialogListener() {
				
				@Override
				public void clickConfirmButton() {
					// The request is only started here, and the dialog closes at once, before the
					// server replies.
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
	 * 粉丝关注
	 * @param t
	 */
	private void getFollow(final WhoLookMe t, final TextView tv_follow) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("friendGuid", t.t_UserGuid);
			params.put("userGuid", API.getUserId());
			params.put("remarkName", "");
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Friend_WebService.asmx/AddAttention", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					AtyUtils.i("关注粉丝", result);
					// On success the button switches to the followed text, the divider-outlined
					// background and the hint colour. A DynamicState with code 3 and the other
					// user's id is then posted, and the whole list reloads; on failure only a
					// toast is shown.
					if (API.filterJson(result)) {
						AtyUtils.showShort(mActivity, "添加关注成功", false);
						tv_follow.setText("已关注");
						tv_follow.setBackgroundResource(R.drawable.shape_solid_white_50dp_stroke_divider);
						tv_follow.setTextColor(mActivity.getResources().getColor(R.color.colorTextHint));
						BusProvider.getInstance().post(new DynamicState(3, t.t_UserGuid));
						onRefresh();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("关注粉丝", error.toString());
					AtyUtils.showShort(mActivity, "关注粉丝失败，请稍后再试", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	
	/**
	 * 取消粉丝关注
	 * @param t
	 */
	private void getCancelFollow(final WhoLookMe t, final TextView tv_follow) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("friendGuid", t.t_UserGuid);
			params.put("userGuid", API.getUserId());
			params.put("remarkName", "");
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Friend_WebService.asmx/AddAttention", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					AtyUtils.i("取消关注", result);
					// Mirrors getFollow: it restores the follow text, the theme-outlined
					// background and the theme colour, posts code 4 instead of 3, and reloads the
					// list.
					if (API.filterJson(result)) {
						tv_follow.setText("关注");
						tv_follow.setBackgroundResource(R.drawable.shape_solid_white_50dp_stroke_theme);
						tv_follow.setTextColor(mActivity.getResources().getColor(R.color.colorTheme));
						BusProvider.getInstance().post(new DynamicState(4, t.t_UserGuid));
						onRefresh();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("取消关注", error.toString());
					AtyUtils.showShort(mActivity, "取消关注失败，请稍后再试", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	
}
