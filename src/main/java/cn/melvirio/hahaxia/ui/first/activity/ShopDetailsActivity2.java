/*
 * Shows a shop's header (background, logo, name, type, VIP and certification tags, fan count,
 * follow state) above three tabbed fragments for the shop id passed in the intent. initData first
 * blanks the header with setData(null), then fetches the shop details. The parsed bean is kept in
 * dataBean, and every tap in onClick is ignored until it arrives. The radio buttons drive
 * setContentSelection, which adds each tab's fragment once and later only shows it again, while
 * index records the visible tab so onScrollToBottom can ask that fragment for more data. Following
 * or unfollowing sends a request, then updates dataBean's fan count and follow flag in place and
 * posts a DynamicState event on the bus.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.ShopDetails;
import cn.melvirio.hahaxia.chat.ChatActivity;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.dialog.ShareDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.popwin.MoreItemPop;
import cn.melvirio.hahaxia.popwin.ShopCategoryPop;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberCenterActivity;
import cn.melvirio.hahaxia.ui.first.fragment.ShopDetailsFragment1;
import cn.melvirio.hahaxia.ui.first.fragment.ShopDetailsFragment2;
import cn.melvirio.hahaxia.ui.first.fragment.ShopDetailsFragment3;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.widget.scroll.TopBottomScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Acts as its own click, checked-change and scroll-edge listener, so each callback below
 * dispatches either on the view id or on the current tab index.
 */
public class ShopDetailsActivity2 extends ZmActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		TopBottomScrollView.OnScrollToListener {

	private ScrollView sv_shop_top;
	private RadioGroup rg_shop_type;
	private RadioButton rb_shop_type1, rb_shop_type2, rb_shop_type3;

	private TopBottomScrollView sv_shop_bottom;
	private TextView tv_shop_category, tv_shop_company, tv_shop_chat,
			tv_shop_phone, tv_shop_search;
	private ImageView iv_shop_menu;
	private ShopDetailsFragment1 fragment1;
	private ShopDetailsFragment2 fragment2;
	private ShopDetailsFragment3 fragment3;

	private ImageView iv_shop_bg, iv_shop_logo;
	private TextView tv_shop_name, tv_shop_tag, tv_shop_vip, tv_shop_real,
			tv_shop_fans, tv_shop_follow;
	private View line_bottom;
	private MoreItemPop popMore;
	private ShopCategoryPop popCategory;

	/**
	 * Shop id from the intent; it is passed to each tab fragment and sent as the guid parameter of
	 * the details request.
	 */
	private String id;
	/**
	 * Read here only to hand to the second tab's fragment.
	 */
	private boolean isHot;
	/**
	 * Null until the details request succeeds. The follow handler mutates this object directly
	 * rather than reloading it.
	 */
	private ShopDetails dataBean;

	/**
	 * Visible tab, 0 to 2; onScrollToBottom reads it to route load-more to the right fragment.
	 */
	private int index;

	@Override
	public void initIntent(Intent intent) {
		isHot = intent.getBooleanExtra("isHot", false);
		id = intent.getStringExtra("id");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_shop_details2);
	}

	@Override
	public void initView() {
		setTranslucentStatusBar();
		sv_shop_top = (ScrollView) findViewById(R.id.sv_shop_top);
		rg_shop_type = (RadioGroup) findViewById(R.id.rg_shop_type);
		rb_shop_type1 = (RadioButton) findViewById(R.id.rb_shop_type1);
		rb_shop_type2 = (RadioButton) findViewById(R.id.rb_shop_type2);
		rb_shop_type3 = (RadioButton) findViewById(R.id.rb_shop_type3);
		sv_shop_bottom = (TopBottomScrollView) findViewById(R.id.sv_shop_bottom);
		sv_shop_bottom.setOnScrollToListener(this);
		tv_shop_category = (TextView) findViewById(R.id.tv_shop_category);
		tv_shop_company = (TextView) findViewById(R.id.tv_shop_company);
		tv_shop_chat = (TextView) findViewById(R.id.tv_shop_chat);
		tv_shop_phone = (TextView) findViewById(R.id.tv_shop_phone);
		tv_shop_search = (TextView) findViewById(R.id.tv_shop_search);
		iv_shop_menu = (ImageView) findViewById(R.id.iv_shop_menu);
		iv_shop_bg = (ImageView) findViewById(R.id.iv_shop_bg);
		iv_shop_logo = (ImageView) findViewById(R.id.iv_shop_logo);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_tag = (TextView) findViewById(R.id.tv_shop_tag);
		tv_shop_tag.setBackgroundResource(R.drawable.shape_solid_tag_type_5dp);
		tv_shop_vip = (TextView) findViewById(R.id.tv_shop_vip);
		tv_shop_vip.setBackgroundResource(R.drawable.shape_solid_tag_vip_5dp);
		tv_shop_real = (TextView) findViewById(R.id.tv_shop_real);
		tv_shop_real.setBackgroundResource(R.drawable.shape_solid_tag_real_5dp);
		tv_shop_fans = (TextView) findViewById(R.id.tv_shop_fans);
		tv_shop_follow = (TextView) findViewById(R.id.tv_shop_follow);
		line_bottom = findViewById(R.id.line_bottom);

		// The share callback does nothing before the details have loaded, because the shop id,
		// title and logo image all come from dataBean.
		popMore = new MoreItemPop(mActivity);
		popMore.setOnMoreItemPopListener(new MoreItemPop.OnMoreItemPopListener() {

			@Override
			public void share(ShareDialog dialogShare) {
				if (dataBean != null) {
					dialogShare
							.shareShop(
									dataBean.Guid,
									dataBean.t_Name + "的店铺",
									"中国糖酒食品行业B2B智能招商平台",
									"http://backend.example/upload/images/" + dataBean.t_LogoPic);
				}
			}
		});
		popCategory = new ShopCategoryPop(mActivity);

		tv_shop_category.setOnClickListener(this);
		tv_shop_company.setOnClickListener(this);
		tv_shop_chat.setOnClickListener(this);
		tv_shop_phone.setOnClickListener(this);
		tv_shop_search.setOnClickListener(this);
		iv_shop_menu.setOnClickListener(this);
		tv_shop_follow.setOnClickListener(this);

		rb_shop_type1.setOnCheckedChangeListener(this);
		rb_shop_type2.setOnCheckedChangeListener(this);
		rb_shop_type3.setOnCheckedChangeListener(this);

		// The listeners are attached before this call, so checking the middle button fires
		// onCheckedChanged and adds the second fragment as the initial content.
		rb_shop_type2.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		// Every action needs shop data, so taps made before the details response arrives are
		// dropped silently.
		if (dataBean != null) {
			switch (v.getId()) {
			case R.id.tv_shop_category:
				popCategory.showShopCategoryPop(line_bottom, dataBean.Guid);
				break;
			case R.id.tv_shop_company:
				startActivity(new Intent(mActivity, ShopInfoActivity.class)
						.putExtra("id", dataBean.Guid));
				break;
			case R.id.tv_shop_chat:
				// The current user's shop type comes from stored preferences, defaulting to "0".
				// Type "1" may chat directly, type "0" needs VIP level "1" or "2", and any other
				// value does nothing.
				String t_UserStyle = (String) SpUtils.getData(mActivity,
						"user_shop_type", "0");
				switch (t_UserStyle) {
				case "1":
					// Registers the shop owner's chat username, user id, logo image and shop name
					// with the app's user provider before opening the chat screen.
					MyApplication.userProvider.setUser(
							API.getChatUsername(dataBean.t_UserGuid),
							dataBean.t_UserGuid, "http://backend.example/upload/images/"
									+ dataBean.t_LogoPic, dataBean.t_Name);
					ChatActivity.startChatActivity(mActivity,
							API.getChatUsername(dataBean.t_UserGuid), 1);
					break;

				case "0":
					String t_VIPLevel = (String) SpUtils.getData(mActivity,
							"user_is_vip", "0");
					if (TextUtils.equals(t_VIPLevel, "1")
							|| TextUtils.equals(t_VIPLevel, "2")) {
						MyApplication.userProvider.setUser(
								API.getChatUsername(dataBean.t_UserGuid),
								dataBean.t_UserGuid, "http://backend.example/upload/images/"
										+ dataBean.t_LogoPic, dataBean.t_Name);
						ChatActivity.startChatActivity(mActivity,
								API.getChatUsername(dataBean.t_UserGuid), 1);
					} else {
						// Users without VIP get a prompt whose confirm button opens the member
						// center.
						new DefaultHintDialog(mActivity).showHintDialog1(
								mActivity, "取消", "立即开通", "提示",
								"暂无权限，请先开通VIP会员",
								new DefaultHintDialogListener() {

									@Override
									public void clickConfirmButton() {
										startActivity(new Intent(mActivity,
												MemberCenterActivity.class));
									}
								});
					}
					break;
				}
				break;
			case R.id.tv_shop_phone:
				// Calling is refused when the shop belongs to the logged-in user; otherwise a
				// dialog shows the shop phone and dials it on confirm.
				if (TextUtils.equals(dataBean.t_UserGuid, API.getUserId())) {
					AtyUtils.showShort(mActivity, "您不能和自己打电话", false);
				} else {
					new DefaultHintDialog(mActivity).showHintDialog("取消", "拨打",
							"店铺电话", dataBean.t_LinkPhone,
							new DefaultHintDialogListener() {

								@Override
								public void clickConfirmButton() {
									AtyUtils.callPhone(mActivity,
											dataBean.t_LinkPhone);
								}
							});
				}
				break;
			case R.id.tv_shop_search:
				startActivity(new Intent(mActivity, SearchResultActivity.class)
						.putExtra("type", 0).putExtra("key", "")
						.putExtra("shopGuid", dataBean.Guid)
						.putExtra("styleId", ""));
				break;
			case R.id.iv_shop_menu:
				// Shows the more-items popup anchored to the menu icon, with a vertical offset of
				// minus 12dp converted to pixels.
				popMore.showAsDown(v, 0, -AtyUtils.dip2px(mActivity, 12.0F));
				break;
			case R.id.tv_shop_follow:
				if (TextUtils.equals(dataBean.t_UserGuid, API.getUserId())) {
					AtyUtils.showShort(mActivity, "不能关注自己", false);
				} else {
					// Requests the opposite of the current state. If isfuns is "1" the shop is
					// already followed, so this unfollows; any other value, including null,
					// follows.
					toFollowShop(!TextUtils.equals(dataBean.isfuns, "1"));
				}
				break;
			}
		}
	}

	// 关注和取消关注店铺
	private void toFollowShop(final boolean isFollow) {
		// The same endpoint and parameters are sent for both follow and unfollow. isFollow only
		// selects the loading text, the toast messages and how the local state changes afterwards.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			if (isFollow) {
				showLoading("正在关注店铺，请稍后...");
			} else {
				showLoading("正在取消关注店铺，请稍后...");
			}
			Map<String, String> params = API.getParams("friendGuid",
					dataBean.t_UserGuid);
			params.put("userGuid", API.getUserId());
			params.put("remarkName", "");
			ZmNetUtils.request(new ZmStringRequest(
					"http://backend.example/WebService/Friend_WebService.asmx/AddAttention",
					params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissLoading();
							AtyUtils.i("关注和取消关注店铺", response);
							if (API.filterJson(response)) {
								// An empty or null fan count is treated as 0. For example, a
								// funscount of "12" becomes "13" after following or "11" after
								// unfollowing.
								int funscount = TextUtils
										.isEmpty(dataBean.funscount) ? 0
										: Integer.parseInt(dataBean.funscount);
								if (isFollow) {
									AtyUtils.showShort(mActivity, "关注店铺成功",
											false);
									dataBean.isfuns = "1";
									dataBean.funscount = (funscount + 1) + "";
									// Posts DynamicState with code 3 for a follow and 4 for an
									// unfollow, carrying the shop owner's user id.
									BusProvider
											.getInstance()
											.post(new DynamicState(
													3,
													dataBean.t_UserGuid));
								} else {
									AtyUtils.showShort(mActivity, "取消关注店铺成功",
											false);
									dataBean.isfuns = "0";
									dataBean.funscount = (funscount - 1) + "";
									BusProvider
											.getInstance()
											.post(new DynamicState(
													4,
													dataBean.t_UserGuid));
								}
								// Only the fan count and follow button are refreshed here. Calling
								// setData again would also reset the images and tags.
								tv_shop_fans.setText(dataBean.funscount);
								setFollow(isFollow);
							} else {
								API.showErrorMsg(mActivity, response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.e("关注和取消关注店铺", error);
							// On a network error the local follow state and fan count are left
							// unchanged; only a failure toast is shown.
							if (isFollow) {
								AtyUtils.showShort(mActivity, "关注店铺失败，请稍后再试！",
										false);
							} else {
								AtyUtils.showShort(mActivity,
										"取消关注店铺失败，请稍后再试！", false);
							}
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each radio button fires for both unchecking and checking, so only the checked event is
		// handled. This makes each tab switch run setContentSelection once.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_shop_type1:
				index = 0;
				break;
			case R.id.rb_shop_type2:
				index = 1;
				break;
			case R.id.rb_shop_type3:
				index = 2;
				break;
			}
			setContentSelection(index);
		}
	}

	/**
	 * Hides all existing fragments first. The chosen one is then added on its first visit, or
	 * shown and told to notifyData on later visits. Fragments are never removed here, so all
	 * created ones stay in the container and are only hidden or shown.
	 */
	private void setContentSelection(int index) {
		this.index = index;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (fragment1 == null) {
				fragment1 = new ShopDetailsFragment1(id);
				transaction.add(R.id.fl_fragment, fragment1);
			} else {
				transaction.show(fragment1);
				fragment1.notifyData();
			}
			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new ShopDetailsFragment2(id, isHot);
				transaction.add(R.id.fl_fragment, fragment2);
			} else {
				transaction.show(fragment2);
				fragment2.notifyData();
			}
			break;
		case 2:
			if (fragment3 == null) {
				fragment3 = new ShopDetailsFragment3(id);
				transaction.add(R.id.fl_fragment, fragment3);
			} else {
				transaction.show(fragment3);
				fragment3.notifyData();
			}
			break;
		}
		// commitAllowingStateLoss lets the switch proceed even after the activity's state has been
		// saved, at the cost of the change possibly not being restored.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (transaction != null) {
			if (fragment1 != null) {
				transaction.hide(fragment1);
			}
			if (fragment2 != null) {
				transaction.hide(fragment2);
			}
			if (fragment3 != null) {
				transaction.hide(fragment3);
			}
		}
	}

	@Override
	public void onScrollToTop() {

	}

	/**
	 * Passes the outer scroll view reaching its bottom to the visible tab's fragment as a
	 * load-more request; a tab whose fragment was never created is skipped.
	 */
	@Override
	public void onScrollToBottom() {
		switch (index) {
		case 0:
			if (fragment1 != null) {
				fragment1.loadMoreData();
			}
			break;
		case 1:
			if (fragment2 != null) {
				fragment2.loadMoreData();
			}
			break;
		case 2:
			if (fragment3 != null) {
				fragment3.loadMoreData();
			}
			break;
		}
	}

	@Override
	public void initData() {
		// Resets the header to placeholders and disables clicks before the request starts, so
		// nothing from earlier data is shown while loading.
		setData(null);

		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在获取店铺详情，请稍后...");
			Map<String, String> params = API.getParams("guid", id);
			params.put("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest(
					"http://backend.example/WebService/Shop_WebService.asmx/GetShopView",
					params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissLoading();
							AtyUtils.i("店铺详情", response);
							if (API.filterJson(response)) {
								// Only the first element of the parsed list is used as the shop.
								setData(API.parseJson(response, ShopDetails.class).get(0));
							} else {
								API.showErrorMsg(mActivity, response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.e("店铺详情", error);
							AtyUtils.showShort(mActivity,
									"获取店铺详情失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void setData(ShopDetails dataBean) {
		// Stores the bean first so onClick and the share action see it. Every header view is then
		// reset to its empty state before being filled from the bean. Passing null leaves the
		// header blank with a fan count of 0.
		this.dataBean = dataBean;
		iv_shop_bg.setImageResource(R.drawable.default_img_white);
		iv_shop_logo.setImageResource(R.drawable.default_img_white);
		tv_shop_name.setText(null);
		tv_shop_tag.setVisibility(View.GONE);
		tv_shop_tag.setText(null);
		tv_shop_vip.setVisibility(View.GONE);
		tv_shop_vip.setText(null);
		tv_shop_real.setVisibility(View.GONE);
		tv_shop_real.setText(null);
		tv_shop_fans.setText("0");
		setFollow(false);
		if (dataBean != null) {
			// 背景图
			MyApplication.imageLoader.loadImage(
					"http://backend.example/upload/images/" + dataBean.t_BackPic, iv_shop_bg,
					R.drawable.shop_bg_pic);
			// 头像
			MyApplication.imageLoader.loadImage(
					"http://backend.example/upload/images/" + dataBean.t_LogoPic, iv_shop_logo);
			// 店铺名
			tv_shop_name.setText(dataBean.t_Name);
			// 店铺类型
			switch (dataBean.t_UserStyle) {
			case "0":
				// 厂
				tv_shop_tag.setVisibility(View.VISIBLE);
				tv_shop_tag.setText("厂");
				if (TextUtils.equals(dataBean.auth, "1")) {
					// 已认证
					tv_shop_real.setVisibility(View.VISIBLE);
					tv_shop_real.setText("认证企业");
				}
				break;
			case "1":
				// 商
				tv_shop_tag.setVisibility(View.VISIBLE);
				tv_shop_tag.setText("商");
				break;
			}
			// VIP类型
			switch (dataBean.t_VIPLevel) {
			case "0":
				// 普通会员
				break;
			case "1":
				// VIP
				tv_shop_vip.setVisibility(View.VISIBLE);
				tv_shop_vip.setText("VIP");
				break;
			case "2":
				// SVIP
				tv_shop_vip.setVisibility(View.VISIBLE);
				tv_shop_vip.setText("SVIP");
				break;
			}
			// 粉丝数量
			tv_shop_fans.setText(dataBean.funscount);
			if (TextUtils.equals(dataBean.isfuns, "1")) {
				// 已关注
				setFollow(true);
			}
		}
	}

	/**
	 * A followed shop gets a white button with theme-coloured text; an unfollowed one gets a
	 * theme-coloured button with white text.
	 */
	private void setFollow(boolean isFollow) {
		if (isFollow) {
			tv_shop_follow.setText("已关注");
			tv_shop_follow.setTextColor(getResources().getColor(
					R.color.colorTheme));
			tv_shop_follow
					.setBackgroundResource(R.drawable.shape_solid_white_50dp);
		} else {
			tv_shop_follow.setText("关注");
			tv_shop_follow
					.setTextColor(getResources().getColor(R.color.colorWhite));
			tv_shop_follow
					.setBackgroundResource(R.drawable.shape_solid_theme_50dp);
		}
	}
}
