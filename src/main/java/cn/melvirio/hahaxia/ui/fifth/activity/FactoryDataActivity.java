/*
 * Shows the profile of another user, whose guid arrives in the "id" extra, and lets the current
 * user follow them, set a remark name, chat, open their shop or browse their posts. initData calls
 * getUserInfo, which fetches the friend view and stores the first record in userInfo. getUserData
 * then fills the header, tags, image grid and buttons from that record, and may send a viewed-user
 * record through getLook. When the local user's shop type is "0" and the viewed user's style is
 * "1", getUserInfo also posts the viewed user's tip ids through addUserTips. Every click in
 * onClick does nothing until userInfo is set, and a successful follow refetches the profile so the
 * buttons are drawn again.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.GridImageAdapter;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.Follow;
import cn.melvirio.hahaxia.bean.UserInfo;
import cn.melvirio.hahaxia.chat.ChatActivity;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.ui.fourth.activity.FriendDynamicListActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.widget.flowlayout.FlowLayout;
import cn.melvirio.hahaxia.widget.flowlayout.TagAdapter;
import cn.melvirio.hahaxia.widget.flowlayout.TagFlowLayout;
import cn.melvirio.hahaxia.widget.image.SuperImageView;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollImageGridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FactoryDataActivity extends ZmActivity implements View.OnClickListener {
	private Follow data;

	/**
	 * Guid of the profile being shown. It is sent as friendGuid to GetFriendView and as
	 * lookuserGuid to AddLookUser, and it is compared with API.getUserId() to refuse chatting with
	 * or following oneself.
	 */
	private String id;
	
	private int type;
	
	/**
	 * Remark name last returned by EditNameActivity in onActivityResult.
	 */
	private String name;
	
	/**
	 * Stays null until the first successful GetFriendView response, and both getUserData and
	 * onClick do nothing while it is null. Each reload replaces it with a new object.
	 */
	private UserInfo userInfo;
	
	private SuperImageView iv_factory_pic;
	
	private TextView tv_factory_name;
	
	private TextView tv_status_tag_name;
	
	private TextView tv_tag_vip;
	
	private TextView tv_tag_real;
	
	private LinearLayout ll_no_remarks;

	private TextView tv_no_remarks;
	
	private TextView tv_address;
	
	private LinearLayout ll_friend_dynamic;
	
	private NoScrollImageGridView gv_factory_data;

	private TextView tv_shop_look;

	private TagFlowLayout tag_folw_layout;
	
	private LinearLayout ll_speak;
	
	private LinearLayout ll_shop;
	
	private TextView tv_speak;
	
	private LinearLayout ll_speak_one;
	
	private LinearLayout ll_remark;
	
	private View viewline;
	
	private View viewline1;
	
	private View VerticalLine;
	
	private View view;
	
	private TagAdapter<UserInfo.Tips> adapter;

	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		// type falls back to 0 when the extra is absent, and id is null when no "id" extra was
		// put.
		data = (Follow) intent.getSerializableExtra("data");
		type = intent.getIntExtra("type", 0);
		id = intent.getStringExtra("id");
		AtyUtils.i("获取用户信息", id);
	}

	/**
	 * 添加足迹
	 * 
	 */
	private void addUserTips(String t_TipIds) {
		// Unlike getLook and getUserInfo, this method has no offline branch, so with no network
		// the tips are neither sent nor prompted for.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// tipIds is the comma-joined id list built in getUserInfo, sent together with the
			// current user's guid.
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("tipIds", t_TipIds);
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/UserTips_WebService.asmx/AddUserTipsAnalysis", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissLoading();
					AtyUtils.i("添加足迹", response);
					// The boolean from filterJson is ignored here, so a rejected response has no
					// visible effect.
					API.filterJson(response);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("添加足迹", error.toString());
				}
			}));
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white).setTitle("用户资料").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_factory_data);
	}

	@Override
	public void initView() {
		iv_factory_pic = (SuperImageView) findViewById(R.id.iv_factory_pic);
		iv_factory_pic.setOnClickListener(this);
		tv_factory_name = (TextView) findViewById(R.id.tv_factory_name);
		tv_status_tag_name = (TextView) findViewById(R.id.tv_status_tag_name);
		// The tag backgrounds are set once here, and later code only toggles the tags' visibility
		// and text.
		tv_status_tag_name.setBackgroundResource(R.drawable.shape_solid_tag_type_5dp);
		tv_tag_vip = (TextView) findViewById(R.id.tv_tag_vip);
		tv_tag_vip.setBackgroundResource(R.drawable.shape_solid_tag_vip_5dp);
		tv_tag_real = (TextView) findViewById(R.id.tv_tag_real);
		tv_tag_real.setBackgroundResource(R.drawable.shape_solid_tag_real_5dp);
		// This tag's text is fixed. getUserData shows it only for style "0" users whose auth is
		// "1", and getUserInfo hides it first.
		tv_tag_real.setText("认证企业");
		ll_no_remarks = (LinearLayout) findViewById(R.id.ll_no_remarks);
		tv_no_remarks = (TextView) findViewById(R.id.tv_no_remarks);
		
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_friend_dynamic = (LinearLayout) findViewById(R.id.ll_friend_dynamic);
		ll_friend_dynamic.setOnClickListener(this);
		gv_factory_data = (NoScrollImageGridView) findViewById(R.id.gv_factory_data);
		gv_factory_data.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				return false;
			}
		});
		// Tapping any image ignores its position and follows the same path as tapping the dynamics
		// row, so it opens the viewed user's post list, provided userInfo has loaded.
		gv_factory_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClick(ll_friend_dynamic); // 跳转朋友圈动态
			}
		});
		tv_shop_look = (TextView) findViewById(R.id.tv_shop_look);
		tag_folw_layout = (TagFlowLayout) findViewById(R.id.tag_folw_layout);
		ll_speak = (LinearLayout) findViewById(R.id.ll_speak);
		ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
		tv_speak = (TextView) findViewById(R.id.tv_speak);
		ll_speak_one = (LinearLayout) findViewById(R.id.ll_speak_one);
		ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
		viewline = findViewById(R.id.viewline);
		viewline1 = findViewById(R.id.viewline1);
		VerticalLine = findViewById(R.id.VerticalLine);
		view = findViewById(R.id.view);
		
		// ll_speak_one opens chat, ll_remark follows the user, and ll_no_remarks edits the remark
		// name; all are handled in onClick.
		ll_speak_one.setOnClickListener(this);
		ll_remark.setOnClickListener(this);
		ll_shop.setOnClickListener(this);
		ll_no_remarks.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Only starts the request, so the views keep their layout defaults until the response
		// arrives.
		getUserInfo();
	}
	private void getLook(){
		// Records that the current user viewed the user in id. With no network it shows the
		// network prompt instead.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("lookuserGuid",id);
			params.put("userGuid", API.getUserId());
			AtyUtils.i("看过用户", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/User_WebService.asmx/AddLookUser", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("看过用户", response);
					API.filterJson(response);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("看过用户", error.toString());
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/** 获取个人信息 */
	private void getUserInfo() {
		// getUserData can only make this tag visible, never hide it, so it is hidden before every
		// fetch; this keeps a reload from showing a stale state.
		tv_tag_real.setVisibility(View.GONE);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("friendGuid", id);
			AtyUtils.i("获取用户信息", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Friend_WebService.asmx/GetFriendView", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取用户信息", response);
					// Parsing happens only when filterJson accepts the response, and the first
					// parsed record is taken, so the response must hold at least one record.
					if (API.filterJson(response)) {
						userInfo = API.parseJson(response, UserInfo.class).get(0);	
						getUserData();
						// The preference falls back to "0" when unset, so a local user with no
						// stored shop type also takes this path.
						if (TextUtils.equals((String) SpUtils.getData(mActivity, "user_shop_type", "0"), "0")) {
							if (TextUtils.equals(userInfo.t_UserStyle, "1")) {
								if (userInfo.tips!=null&&userInfo.tips.size()>0) {
									// The ids are joined with a trailing comma, then the last
									// comma is cut. For example, tips with ids 3 and 7 give "3,7,"
									// and then "3,7".
									String idString = "";
									for (int i = 0; i < userInfo.tips.size(); i++) {
										String t_TipId = userInfo.tips.get(i).t_TipId;
										idString += (t_TipId + ",");
									}
									if (!TextUtils.isEmpty(idString)) {
										if (idString.endsWith(",")) {
											idString = idString.substring(0, idString.length() - 1);
										}
									}
									addUserTips(idString);
								}
							}
						}
					}
				}
				
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("获取用户信息", error.toString());
					AtyUtils.showShort(mActivity, "获取个人资料失败，请稍后再试", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	
	protected void getUserData() {
		if (userInfo!=null) {
			// Style "0" gets the "厂" tag and the shop row. Any other value, including null, gets
			// the "商" tag with the shop row hidden.
			if (TextUtils.equals(userInfo.t_UserStyle, "0")) { // 厂
				tv_status_tag_name.setVisibility(View.VISIBLE);
				tv_status_tag_name.setText("厂");
				ll_shop.setVisibility(View.VISIBLE);
				switch (userInfo.t_IsOpenShop) {
				case "0": //	0	未开通
					tv_shop_look.setText("未开通");
					break;
				case "1": //	1	待审核
					tv_shop_look.setText("待审核");
					break;
				case "2": //	2	已开通
					tv_shop_look.setText("进店看看");
					// Only the opened state "2" recolours the text, and nothing here sets the
					// colour back.
					tv_shop_look.setTextColor(getResources().getColor(R.color.colorTheme));
					break;
				case "3":
					tv_shop_look.setText("未开通");
					break;
				default:
					tv_shop_look.setText("未开通");
					break;
				}
				if (TextUtils.equals(userInfo.auth, "1")) {
					tv_tag_real.setVisibility(View.VISIBLE);
				}
			}else {
				tv_status_tag_name.setVisibility(View.VISIBLE);
				tv_status_tag_name.setText("商");
				ll_shop.setVisibility(View.GONE);
			}
			// When isfuns is "0" the follow button and its divider show. Otherwise the remark row
			// shows, with remarkname when it is non-empty and the layout's default text when it is
			// empty.
			if (TextUtils.equals(userInfo.isfuns, "0")) {//不是我的朋友
				VerticalLine.setVisibility(View.VISIBLE);
				ll_remark.setVisibility(View.VISIBLE);
				ll_no_remarks.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}else {
				VerticalLine.setVisibility(View.GONE);
				ll_remark.setVisibility(View.GONE);
				if (TextUtils.isEmpty(userInfo.remarkname)) {
					ll_no_remarks.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
				} else {
					ll_no_remarks.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
					tv_no_remarks.setText(userInfo.remarkname);
				}
			}
			// Values other than "1" and "2", including "0", hide the VIP tag.
			switch (userInfo.t_VIPLevel) { // 0:普通用户  1：VIP用户  2：SVIP用户
			case "0":
				tv_tag_vip.setVisibility(View.GONE);
				break;
			case "1":
				tv_tag_vip.setVisibility(View.VISIBLE);
				tv_tag_vip.setText("VIP");
				break;
			case "2":
				tv_tag_vip.setVisibility(View.VISIBLE);
				tv_tag_vip.setText("SVIP");
				break;
			default:
				tv_tag_vip.setVisibility(View.GONE);
				break;
			}
			// Java string concatenation turns any null part into the text "null" in the address.
			tv_address.setText(userInfo.province + userInfo.city + userInfo.district);
			tv_factory_name.setText(userInfo.t_NickName);
			// Avatar URLs are the upload image base path plus t_UserPic, with default_avatar as
			// the fallback image.
			MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + userInfo.t_UserPic, iv_factory_pic, R.drawable.default_avatar);
			// The grid adapter is replaced only when topics is non-empty, so on a reload with no
			// topics the grid keeps its previous images.
			if (userInfo.topics != null && userInfo.topics.size() > 0) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < userInfo.topics.size(); i++) {
					list.add("http://api.example/upload/images/" + userInfo.topics.get(i).t_PicUrl);
				}
				gv_factory_data.setAdapter(new GridImageAdapter(mActivity, list, R.layout.item_image_view_1_1, false));
			}

			if (userInfo.tips != null && userInfo.tips.size() > 0) {
				// Each tag is a new TextView with 4dp vertical and 8dp horizontal padding. Tips
				// with t_Type "0" show t_TipName and all others show t_UserTipName.
				adapter = new TagAdapter<UserInfo.Tips>(mActivity, userInfo.tips) {
					@Override
					public View getView(FlowLayout parent, int position, UserInfo.Tips t) {
						int padding = AtyUtils.dip2px(mActivity, 4);
						TextView tv = new TextView(mActivity);
						tv.setBackgroundResource(R.drawable.shape_solid_white_5dp_stroke_divider);
						tv.setTextSize(12);
						tv.setPadding(padding * 2, padding, padding * 2, padding);
						if (TextUtils.equals(t.t_Type, "0")) {
							tv.setText(t.t_TipName);
						}else {
							tv.setText(t.t_UserTipName);
						}
						return tv;
					}
				};
				tag_folw_layout.setAdapter(adapter);
				// getLook is called only from this branch, so the viewed-user record is sent only
				// when the viewed user has at least one tag, and it is sent again on each reload.
				getLook();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Until the profile has loaded, every click is ignored, including the image-grid taps
		// routed here.
		if (userInfo!=null) {
			switch (v.getId()) {
			case R.id.iv_factory_pic: // 头像大图
				List<String> ItemList = new ArrayList<String>();
				// The big-image viewer gets a one-element list serialized as a JSON string and
				// opens at page 0.
				ItemList.add("http://api.example/upload/images/" + userInfo.t_UserPic);
				startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
						.putExtra("page", 0).putExtra("ImageList", JSON.toJSONString(ItemList)));
				break;
			case R.id.ll_no_remarks:
				// Request code 1 is matched in onActivityResult, which shows the returned name.
				startActivityForResult(new Intent(mActivity, EditNameActivity.class).putExtra("type", 2).putExtra("friendID", userInfo.Guid),1); // 跳转设置备注名
				break;
			case R.id.ll_friend_dynamic:
				startActivity(new Intent(mActivity, FriendDynamicListActivity.class).putExtra("id", id)); // 跳转朋友圈动态
				break;
			case R.id.ll_shop:
				// Only state "2" opens the shop, using shopGuid. States "0", "1" and "3" show a
				// toast, and unknown values do nothing.
				switch (userInfo.t_IsOpenShop) {
				case "0": //	0	未开通
					AtyUtils.showShort(mActivity, "该用户未开通店铺", true);
					break;
				case "1": //	1	待审核
					AtyUtils.showShort(mActivity, "该用户店铺正在审核中", true);
					break;
				case "2": //	2	已开通
					startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id", userInfo.shopGuid)); // 跳转店铺
					break;
				case "3":
					AtyUtils.showShort(mActivity, "该用户未开通店铺", true);
					break;
				default:
					break;
				}
				break;
			case R.id.ll_speak_one:
				if (TextUtils.equals(id, API.getUserId())) {
					AtyUtils.showShort(mActivity, "不能和自己对话", true);
					return;
				}
				// The local user's own type comes from preferences. Type "0" may chat only with
				// VIP level "1" or "2", type "1" always may, and any other stored value makes the
				// tap do nothing.
				String t_UserStyle = (String) SpUtils.getData(mActivity, "user_shop_type", "0");
				switch (t_UserStyle) {
				case "0": // 厂				
					String t_VIPLevel = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
					if (TextUtils.equals(t_VIPLevel, "1") || TextUtils.equals(t_VIPLevel, "2")) {
						// Registers the peer's chat username, guid, avatar URL and nickname with
						// the user provider, then opens the chat with the same chat username.
						MyApplication.userProvider.setUser(API.getChatUsername(userInfo.Guid),userInfo.Guid,"http://api.example/upload/images/"+userInfo.t_UserPic,userInfo.t_NickName);
						ChatActivity.startChatActivity(mActivity, API.getChatUsername(userInfo.Guid), 1);
					} else {
						// Confirming the dialog opens MemberCenterActivity; cancelling only closes
						// it.
						new DefaultHintDialog(mActivity).showHintDialog1(mActivity, "取消", "立即开通", "提示", "暂无权限，请先开通VIP会员", new DefaultHintDialogListener() {
							@Override
							public void clickConfirmButton() {
								startActivity(new Intent(mActivity, MemberCenterActivity.class));
							}
						});
					}
					break;
				case "1": // 商
					MyApplication.userProvider.setUser(API.getChatUsername(userInfo.Guid),userInfo.Guid,"http://api.example/upload/images/"+userInfo.t_UserPic,userInfo.t_NickName);
					ChatActivity.startChatActivity(mActivity, API.getChatUsername(userInfo.Guid), 1);
					break;
				}
				break;
			case R.id.ll_remark:
				if (TextUtils.equals(id, API.getUserId())) {
					AtyUtils.showShort(mActivity, "不能关注自己", true);
					return;
				}
				addAttention();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the label is updated; userInfo.remarkname keeps its old value until the next fetch.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				name = data.getStringExtra("name");
				AtyUtils.i("wxy", name);
				tv_no_remarks.setText(name);
			}
		}
	}

	/** 添加关注 */
	private void addAttention() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在添加关注，请稍后...");
			// friendGuid comes from the loaded userInfo.Guid, while the self-check in onClick
			// compares the id extra.
			Map<String, String> params = API.getParams("friendGuid", userInfo.Guid);
			AtyUtils.i("添加关注", id);
			params.put("userGuid", API.getUserId());
			// The follow is created with an empty remark name, and the remark is set separately
			// through EditNameActivity.
			params.put("remarkName", "");
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Friend_WebService.asmx/AddAttention", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissLoading();
					if (API.filterJson(response)) {
						AtyUtils.showShort(mActivity, "添加关注成功", false);
						// Posts DynamicState(3, id) on the event bus for other screens, then
						// refetches the profile so the changed isfuns value redraws the follow and
						// remark buttons.
						BusProvider.getInstance().post(new DynamicState(3,id));
						getUserInfo();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.i("添加关注", error.toString());
					AtyUtils.showShort(mActivity, "添加关注失败，请稍后再试", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}


}
