/*
 * Builds a personal-center tab. It binds the layout's rows to a single click handler that opens
 * other screens, and it fills the header, counters and visitor line from three network requests.
 * initData clears the header to defaults, then sends the statistics, visitor-count and profile
 * requests. Each success callback writes only its own views. The user field is set only by the
 * profile callback and gates every tap, so taps do nothing until that response has been parsed.
 * initData runs again when certain child screens return RESULT_OK with data, on notifyData, and on
 * JPushExtra or DynamicState events.
 */
package cn.melvirio.hahaxia.ui.fifth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.GetUserStatiscal;
import cn.melvirio.hahaxia.bean.LookCount;
import cn.melvirio.hahaxia.bean.UserInfo;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.event.obj.JPushExtra;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.MyFragmentActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.AdvertisementCenterActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.AdvertisementCenterActivity1;
import cn.melvirio.hahaxia.ui.fifth.activity.CreditActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberCenterActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.MyCollectActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.PersonDataActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.SettingActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UserCertificationActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UserTagActivity;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.ui.user.ChooseTagActivity3;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpannableStringUtils;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class FifthFragment extends ZmFragment implements View.OnClickListener {

	private ImageView mIv_setting;
	private LinearLayout mLl_top_next;
	private SuperImageView mIv_userhead;
	private TextView mTv_title_name;

	private TextView mTv_status_tag_name;
	private TextView mTv_tag_vip;
	private TextView tv_tag_real;
	private LinearLayout ll_dynamic;
	private TextView mTv_dynamic_number;
	private TextView mTv_dynamic;
	private LinearLayout ll_follow;
	private TextView mTv_follow_number;
	private TextView mTv_follow;
	private LinearLayout ll_fans;
	private TextView mTv_fans_number;
	private TextView m_tv_fans;

	private LinearLayout mLl_look_next;
	private TextView mTv_over_look_number;

	private LinearLayout mLl_foot_print_next;

	private LinearLayout mLl_collect_next;
	private LinearLayout mLl_tag_next;
	private LinearLayout mLl_advertisement_next;
	private LinearLayout mLl_member_next;
	private LinearLayout mLl_finance_next;
	private LinearLayout mLl_service_next;

	private LinearLayout ll_my_shop_next;
	private TextView tv_my_shop_is_open;
	private LinearLayout ll1;// 信用评分 标签
	private View line1;

	private TextView tv_credit, tv_tag;// 信用评分 标签设置

	/**
	 * Profile parsed from the GetUserByGuid response. It is reset to null at the start of each
	 * initData, so onClick ignores taps until the new profile arrives.
	 */
	private UserInfo user;

	/**
	 * Raw count strings from the first element of the statistics response, stored as they arrive
	 * and shown without conversion.
	 */
	private String foucscounts, funscounts, topiccounts;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_* attributes from XML are not
		// resolved against the container.
		return inflater.inflate(R.layout.fragment_fifth, null);
	}

	@Override
	public void initView(View view) {
		setTranslucentStatusBar(view);
		mIv_setting = (ImageView) view.findViewById(R.id.iv_setting);
		mIv_setting.setOnClickListener(this);
		mLl_top_next = (LinearLayout) view.findViewById(R.id.ll_top_next);
		mLl_top_next.setOnClickListener(this);
		mIv_userhead = (SuperImageView) view.findViewById(R.id.iv_userhead);
		mIv_userhead.setOnClickListener(this);
		mTv_title_name = (TextView) view.findViewById(R.id.tv_title_name);

		mTv_status_tag_name = (TextView) view.findViewById(R.id.tv_status_tag_name);
		// Each tag view gets its own rounded background here; text and visibility are decided
		// later by initData and the profile callback.
		mTv_status_tag_name.setBackgroundResource(R.drawable.shape_solid_tag_type_5dp);
		mTv_tag_vip = (TextView) view.findViewById(R.id.tv_tag_vip);
		mTv_tag_vip.setBackgroundResource(R.drawable.shape_solid_tag_vip_5dp);
		tv_tag_real = (TextView) view.findViewById(R.id.tv_tag_real);
		tv_tag_real.setBackgroundResource(R.drawable.shape_solid_tag_real_5dp);
		ll_dynamic = (LinearLayout) view.findViewById(R.id.ll_dynamic);
		ll_dynamic.setOnClickListener(this);
		mTv_dynamic_number = (TextView) view.findViewById(R.id.tv_dynamic_number);
		mTv_dynamic = (TextView) view.findViewById(R.id.tv_dynamic);
		ll_follow = (LinearLayout) view.findViewById(R.id.ll_follow);
		ll_follow.setOnClickListener(this);
		mTv_follow_number = (TextView) view.findViewById(R.id.tv_follow_number);
		mTv_follow = (TextView) view.findViewById(R.id.tv_follow);
		ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
		ll_fans.setOnClickListener(this);
		mTv_fans_number = (TextView) view.findViewById(R.id.tv_fans_number);
		m_tv_fans = (TextView) view.findViewById(R.id._tv_fans);

		mLl_look_next = (LinearLayout) view.findViewById(R.id.ll_look_next);
		mLl_look_next.setOnClickListener(this);
		mTv_over_look_number = (TextView) view.findViewById(R.id.tv_over_look_number);

		mLl_foot_print_next = (LinearLayout) view.findViewById(R.id.ll_foot_print_next);
		mLl_foot_print_next.setOnClickListener(this);
		mLl_collect_next = (LinearLayout) view.findViewById(R.id.ll_collect_next);
		mLl_collect_next.setOnClickListener(this);
		mLl_tag_next = (LinearLayout) view.findViewById(R.id.ll_tag_next);
		mLl_tag_next.setOnClickListener(this);
		mLl_advertisement_next = (LinearLayout) view.findViewById(R.id.ll_advertisement_next);
		mLl_advertisement_next.setOnClickListener(this);
		mLl_member_next = (LinearLayout) view.findViewById(R.id.ll_member_next);
		mLl_member_next.setOnClickListener(this);
		mLl_finance_next = (LinearLayout) view.findViewById(R.id.ll_finance_next);
		mLl_finance_next.setOnClickListener(this);
		mLl_service_next = (LinearLayout) view.findViewById(R.id.ll_service_next);
		mLl_service_next.setOnClickListener(this);
		ll_my_shop_next = (LinearLayout) view.findViewById(R.id.ll_my_shop_next);
		// ll1 and line1 get no listener; only their visibility changes, and it is driven by
		// t_UserStyle in the profile callback.
		ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		line1 = view.findViewById(R.id.line1);
		ll_my_shop_next.setOnClickListener(this);
		tv_my_shop_is_open = (TextView) view.findViewById(R.id.tv_my_shop_is_open);

		tv_credit = (TextView) view.findViewById(R.id.tv_credit);
		tv_tag = (TextView) view.findViewById(R.id.tv_tag);
		tv_credit.setOnClickListener(this);
		tv_tag.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Clearing user first makes taps inert while a reload is in flight, so no screen opens
		// with a stale profile. mTv_status_tag_name is emptied but its visibility is left as it
		// was.
		user = null;
		mIv_userhead.setImageResource(R.drawable.default_avatar_user);
		mTv_status_tag_name.setText("");
		mTv_tag_vip.setText("");
		mTv_tag_vip.setVisibility(View.GONE);
		tv_tag_real.setText("");
		tv_tag_real.setVisibility(View.GONE);

		// Statistics and visitor count are requested before the profile. Each of them checks
		// connectivity on its own and calls ZmNetUtils.setNetworkConnect when offline. The profile
		// branch below has no offline branch.
		getUserStatiscal();
		getLookPersonNumber();
		// 获取用户信息
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// Every request in this fragment sends the same single parameter, userGuid taken from
			// API.getUserId().
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			AtyUtils.i("获取用户信息", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/User_WebService.asmx/GetUserByGuid",
					params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取用户信息", response);
					if (API.filterJson(response)) {
						// The body is parsed only after API.filterJson accepts it, and only the
						// first element of the parsed list is used as the profile.
						user = API.parseJson(response, UserInfo.class).get(0);
						user.saveUserInfoData(mActivity);
						// The avatar URL is the upload path with t_UserPic appended; the default
						// avatar is passed as the fallback drawable.
						MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + user.t_UserPic,
								mIv_userhead, R.drawable.default_avatar_user);
						mTv_title_name.setText(user.t_NickName);
						// 商户要屏蔽广告中心
						if (TextUtils.equals(user.t_UserStyle, "0")) {
							mTv_status_tag_name.setText("厂");
							mTv_status_tag_name.setVisibility(View.VISIBLE);
							mLl_advertisement_next.setVisibility(View.VISIBLE);
							ll_my_shop_next.setVisibility(View.VISIBLE);
							ll1.setVisibility(View.GONE);
							line1.setVisibility(View.GONE);

							// 认证标签
							if (TextUtils.equals(user.auth, "1")) {
								tv_tag_real.setText("认证企业");
								tv_tag_real.setVisibility(View.VISIBLE);
							}

						} else {
							mTv_status_tag_name.setText("商");
							mLl_advertisement_next.setVisibility(View.GONE);
							mTv_status_tag_name.setVisibility(View.VISIBLE);
							ll1.setVisibility(View.VISIBLE);
							line1.setVisibility(View.VISIBLE);

						}
						// VIP标签
						switch (user.t_VIPLevel) {
							case "0":
								mTv_tag_vip.setVisibility(View.GONE);
								break;
							case "1":
								mTv_tag_vip.setVisibility(View.VISIBLE);
								mTv_tag_vip.setText("VIP");
								break;
							case "2":
								mTv_tag_vip.setVisibility(View.VISIBLE);
								mTv_tag_vip.setText("SVIP");
								break;
							default:
								mTv_tag_vip.setVisibility(View.GONE);
								break;
						}
						// 0，未申请。1，已申请。2，已通过。3未通过
						if (TextUtils.equals(user.t_UserStyle, "0")) {
							ll_my_shop_next.setVisibility(View.VISIBLE);
							switch (user.t_IsOpenShop) {
								case "0":
									tv_my_shop_is_open.setText("未开通");
									tv_my_shop_is_open.setTextColor(mActivity.getResources().getColor(R.color.colorTextHint));
									break;
								case "1":
									tv_my_shop_is_open.setText("待审核");
									tv_my_shop_is_open.setTextColor(mActivity.getResources().getColor(R.color.colorTextHint));
									break;
								case "2":
									tv_my_shop_is_open.setText("进入店铺");
									tv_my_shop_is_open.setTextColor(mActivity.getResources().getColor(R.color.colorTheme));
									break;
								case "3":
									tv_my_shop_is_open.setText("开通失败");
									tv_my_shop_is_open.setTextColor(mActivity.getResources().getColor(R.color.colorTextHint));
									break;
								default:
									tv_my_shop_is_open.setText("未开通");
									tv_my_shop_is_open.setTextColor(mActivity.getResources().getColor(R.color.colorTextHint));
									break;
							}
						} else {
							// 如果不是厂家，则屏蔽我的店铺
							ll_my_shop_next.setVisibility(View.GONE);
						}
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("获取用户信息", error);
				}
			}));
		}

	}

	// 获取谁看过我的人数
	private void getLookPersonNumber() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			AtyUtils.i("获取谁看过我的人数", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/User_WebService.asmx/LookUserCount",
					params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取谁看过我", response);
					if (API.filterJson(response)) {
						LookCount lookCount = API.parseJson(response, LookCount.class).get(0);
						AtyUtils.i("获取谁看过我", lookCount.lookcounts);
						String growthCardinal = "";
						String todayAdditon = "";
						// A count of "0" yields an empty prefix; otherwise "+" is appended. For
						// example, lookcounts "12" and todaycounts "3" give "12+" in the hint
						// colour followed by "3" in the theme colour. If both are "0", the text
						// becomes empty.
						if (TextUtils.equals(lookCount.lookcounts, "0")) {
							growthCardinal = "";
						} else {
							growthCardinal = lookCount.lookcounts + "+";
						}

						if (!TextUtils.equals(lookCount.todaycounts, "0")) {
							todayAdditon = lookCount.todaycounts;
						} else {
							todayAdditon = "";
						}
						// Each setForegroundColor call styles the segment just before it: the
						// total first, then today's addition.
						mTv_over_look_number.setText(SpannableStringUtils.getBuilder(growthCardinal)
								.setForegroundColor(mActivity.getResources().getColor(R.color.colorTextHint)).append(todayAdditon)
								.setForegroundColor(mActivity.getResources().getColor(R.color.colorTheme)).create());

					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("获取谁看过我", error.toString());
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	// 获取个人中心相关数据
	private void getUserStatiscal() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			AtyUtils.i("获取个人中心统计数据", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/User_WebService.asmx/GetUserStatiscal",
					params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取个人中心统计数据", response);
					if (API.filterJson(response)) {
						@SuppressWarnings("unchecked")
						List<GetUserStatiscal> parseJson = API.parseJson(response, GetUserStatiscal.class);
						// All three counts come from the first list element and are displayed
						// exactly as received, with no numeric parsing.
						topiccounts = parseJson.get(0).topiccounts;
						foucscounts = parseJson.get(0).foucscounts;
						funscounts = parseJson.get(0).funscounts;
						mTv_dynamic_number.setText(topiccounts);
						mTv_follow_number.setText(foucscounts);
						mTv_fans_number.setText(funscounts);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("获取个人中心统计数据", error.toString());
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	public void onClick(View v) {
		// Every tap is dropped until the profile has loaded, including rows that do not read user.
		if (user == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.iv_setting:
				// Request code 1 covers settings and personal data. Code 2 covers shop
				// certification and member center, and code 3 covers the visitor list.
				// onActivityResult reloads for each of them.
				startActivityForResult(new Intent(mActivity, SettingActivity.class), 1);
				break;
			case R.id.ll_top_next:
				startActivityForResult(new Intent(mActivity, PersonDataActivity.class), 1);
				break;
			case R.id.ll_dynamic:// 个人中心动态
				// The "type" extra picks the page inside MyFragmentActivity: 2 for dynamics, 4 for
				// follows, 5 for fans, 6 for visitors, 0 for footprints and 3 for finance.
				startActivity(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 2));
				break;
			case R.id.ll_follow:
				startActivity(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 4));
				break;
			case R.id.ll_fans:
				startActivity(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 5));
				break;
			case R.id.tv_tag:// 标签设置
				startActivity(new Intent(mActivity, ChooseTagActivity3.class));
				break;
			case R.id.tv_credit:// 信用评分
				startActivity(new Intent(mActivity, CreditActivity.class));
				break;
			case R.id.ll_my_shop_next:
				// 0 未开通 1待审核2已开通3开通失败
				switch (user.t_IsOpenShop) {
					case "0":
						startActivityForResult(new Intent(mActivity, UserCertificationActivity.class).putExtra("status", 0), 2);
						break;
					case "1":
						startActivityForResult(new Intent(mActivity, UserCertificationActivity.class).putExtra("status", 1), 2);
						break;
					case "2":
						startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id", user.shopGuid));
						break;
					case "3":
						startActivityForResult(new Intent(mActivity, UserCertificationActivity.class).putExtra("status", 3), 2);
						break;
					default:
						break;
				}

				break;
			case R.id.ll_look_next:// 查看谁看过我
				// The visitor page receives the VIP level and user style as the raw profile
				// strings, so it can vary by membership and account type.
				startActivityForResult(new Intent(mActivity, MyFragmentActivity.class)
						.putExtra("type", 6).putExtra("isvip", user.t_VIPLevel).putExtra("usertype", user.t_UserStyle),
						3);
				break;
			case R.id.ll_foot_print_next:
				startActivity(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 0));
				break;
			case R.id.ll_collect_next:
				startActivity(new Intent(mActivity, MyCollectActivity.class));
				break;
			case R.id.ll_tag_next:
				startActivity(new Intent(mActivity, UserTagActivity.class));
				break;
			case R.id.ll_advertisement_next:// 广告中心
				// States "0", "1" and "3" open AdvertisementCenterActivity. "2", and any other
				// value including null, opens AdvertisementCenterActivity1.
				if(TextUtils.equals(user.t_IsOpenShop, "0")||TextUtils.equals(user.t_IsOpenShop, "1")||TextUtils.equals(user.t_IsOpenShop, "3")){
					startActivity(new Intent(mActivity, AdvertisementCenterActivity.class));
				}else{
					startActivity(new Intent(mActivity, AdvertisementCenterActivity1.class));
				}
				break;
			case R.id.ll_member_next://进入会员中心
				startActivityForResult(new Intent(mActivity, MemberCenterActivity.class), 2);
				break;
			case R.id.ll_finance_next:
				startActivity(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 3));
				break;
			case R.id.ll_service_next:
				// Only the confirm button has a handler; it dials the same number shown in the
				// dialog body.
				new DefaultHintDialog(mActivity).showHintDialog("取消", "拨打", "服务热线", "13000000000", new DefaultHintDialogListener() {

					@Override
					public void clickConfirmButton() {
						AtyUtils.callPhone(mActivity, "13000000000");
					}
				});
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three request codes are handled alike. A reload happens only when the result is
		// RESULT_OK and an Intent came back, so a cancelled or data-less return leaves the screen
		// as it was.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				initData();
			}
		}
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				initData();
			}
		}
		if (requestCode == 3) {// 从查看谁看过我界面返回后刷新界面信息
			if (resultCode == Activity.RESULT_OK && data != null) {
				initData();
			}
		}
	}

	@Override
	public void notifyData() {
		// An external refresh request repeats the full reset and all three requests.
		super.notifyData();
		initData();
	}

	@Subscribe
	public void getJPushExtra(JPushExtra extra) {
		// Any non-null push extra triggers a full reload, whatever its contents.
		if (extra != null) {
			initData();
		}
	}

	@Subscribe
	public void refreshDynamicState(DynamicState mDynamicState) {
		if (mDynamicState != null) {
			// With only a default case, every state value, as long as the event itself is
			// non-null, leads to the same full reload.
			switch (mDynamicState.state) {

				default:
					initData();
					break;
			}
		}
	}
}
