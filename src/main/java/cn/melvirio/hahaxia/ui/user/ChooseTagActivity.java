/*
 * Loads tag groups from the GetTip service, flattens each group's children into myTags and shows
 * each child as a TextView in a TagFlowLayout with no selection limit. Tapping a tag flips its
 * type flag, swaps its label between the plain name and the name with a trailing "+", and at once
 * sends AddUserTip or DelUserTip for it. The confirm button counts flagged entries in myTags and
 * opens MainActivity only when five or more are set. myTags is the shared state: initView must
 * create it before setTagData appends to it, and adapter positions index straight into it.
 */
package cn.melvirio.hahaxia.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.MyTag;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.widget.flowlayout.FlowLayout;
import cn.melvirio.hahaxia.widget.flowlayout.TagAdapter;
import cn.melvirio.hahaxia.widget.flowlayout.TagFlowLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseTagActivity extends ZmActivity implements
		View.OnClickListener, TagFlowLayout.OnTagClickListener {

	private LinearLayout ll_choose_ok;
	private TagFlowLayout tag_folw_layout;
	private TextView tv_title;
	private TagAdapter<MyTag.Children> adapter;
	/**
	 * Flat list of tags across all groups; a tag's index here is its adapter position, and
	 * onTagClick and onClick read its type flag at that index.
	 */
	private List<MyTag.Children> myTags;
	private String tagId = "";
	private String tagSort = "";
	private String string;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
			.setTitlebarColor(ContextCompat.getColor(this, R.color.colorWhite))
			.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_choose_tag);
	}

	@Override
	public void initView() {
		ll_choose_ok = (LinearLayout) findViewById(R.id.ll_choose_ok);
		ll_choose_ok.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tag_folw_layout = (TagFlowLayout) findViewById(R.id.tag_folw_layout);
		// No cap on how many tags can be picked; the minimum of five is checked only when
		// confirming in onClick.
		tag_folw_layout.setMaxSelectCount(Integer.MAX_VALUE);
		myTags = new ArrayList<MyTag.Children>();
		tag_folw_layout.setOnTagClickListener(this);
	}

	@Override
	public void initData() {
		if (TextUtils.equals("0",
				(String) SpUtils.getData(mActivity, "user_shop_type", "0"))) {
			tv_title.setText("定制你的专属标签");
		} else {
			tv_title.setText("定制你的专属标签");
		}
		setTagData();
	}

	private void setTagData() {
		if (ZmNetUtils.isNetworkConnect(this)) {
			Map<String, String> params = API.getParams();
			ZmNetUtils.request(new ZmStringRequest("http://service.example/WebService/Tips_WebService.asmx/GetTip", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("标签信息", response);
							if (API.filterJson(response)) {
								List<MyTag> list = API.parseJson(response,
										MyTag.class);
								// Groups whose children are null or empty add nothing; for
								// example, groups with 3, 0 and 4 children give seven tags at
								// positions 0 to 6.
								for (int i = 0; i < list.size(); i++) {
									MyTag myTag = list.get(i);
									if (myTag.children != null
											&& myTag.children.size() > 0) {
										myTags.addAll(myTag.children);
									}
								}
								if (myTags != null && myTags.size() > 0) {
									adapter = new TagAdapter<MyTag.Children>(
											mActivity, myTags) {
										@Override
										public View getView(FlowLayout parent,
												int position,
												MyTag.Children t) {
											// 4 dp converted to pixels is the vertical padding,
											// and twice that is the horizontal padding.
											int textPlPb = AtyUtils.dip2px(
													mActivity, 4);
											TextView tv = new TextView(
													mActivity);
											tv.setBackgroundResource(R.drawable.selector_choose_tag);
											tv.setTextColor(getResources()
													.getColorStateList(
															R.drawable.selector_choose_tag_text_color));
											tv.setPadding(2 * textPlPb, textPlPb, 2 * textPlPb, textPlPb);
											// Each tag starts with the unselected label;
											// onTagClick switches it to the bare name when picked.
											tv.setText(t.t_TipName + "+");
											tv.setTextSize(12);
											tv.setGravity(Gravity.CENTER);
											// the position doubles as view id so onTagClick can find the label
											tv.setId(position);
											return tv;
										}
									};
								}
								tag_folw_layout.setAdapter(adapter);
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("标签信息", error);
						}
					}));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choose_ok:
			// Selection is read from the local type flags, not from server replies, so a tag
			// counts even if its add request failed. More than four means five or more: four
			// flagged tags show the reminder, while five open MainActivity and close this screen.
			List<String> lStrings = new ArrayList<String>();
			for (int i = 0; i < myTags.size(); i++) {
				if (myTags.get(i).type) {
					lStrings.add(myTags.get(i).t_TipName);
				}
			}
			if (lStrings.size() > 4) {
				startActivity(new Intent(mActivity, MainActivity.class));
				finish();
			} else {
				AtyUtils.showShort(mActivity, "至少选择五个标签", false);
			}
			break;
		}
	}

	@Override
	public boolean onTagClick(View view, int position, FlowLayout parent) {
		// The flag is flipped before the branch below, so true there means this tap just selected
		// the tag.
		myTags.get(position).type = !myTags.get(position).type;
		TextView tv = (TextView) parent.findViewById(position);
		AtyUtils.i("标签信息", position + "");
		// Only taps from tag_folw_layout update the label and call the server; the flag flip above
		// happens for any parent.
		switch (parent.getId()) {
		case R.id.tag_folw_layout:
			if (myTags.get(position).type) {
				string = myTags.get(position).t_TipName;
				tagId = myTags.get(position).Id;
				tagSort = myTags.get(position).t_Sort;
				tv.setText(myTags.get(position).t_TipName);
				addChooseTag(string, tagId, tagSort);
			} else {
				string = myTags.get(position).t_TipName + "+";
				tagId = myTags.get(position).Id;
				tv.setText(myTags.get(position).t_TipName + "+");
				cancelChooseTag(string, tagId, tagSort);
			}
			break;
		}
		return true;
	}

	/** 取消添加为标签 */
	private void cancelChooseTag(String string2, String tagId2, String tagSort2) {
		// Sends tipId, userGuid and type "0" to DelUserTip; string2 and tagSort2 are not sent. The
		// reply is only passed to API.filterJson, and a failure shows a toast, while the local
		// flag and label stay as toggled.
		if (myTags.size() > 0 && ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API
					.getParams("tipId", tagId2);
			params.put("type", "0");
			params.put("userGuid", API.getUserId());

			ZmNetUtils
					.request(new ZmStringRequest("http://service.example/WebService/UserTips_WebService.asmx/DelUserTip", params,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									AtyUtils.i("取消添加我的标签", response);
									API.filterJson(response);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									AtyUtils.i("取消添加我的标签", error.toString());
									AtyUtils.showShort(mActivity, "取消添加我的标签失败，请稍后再试",
											false);
								}
							}));
		} else {
			// When myTags is empty or there is no network, no request goes out, but the tap has
			// already flipped the flag and label.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * 添加为标签
	 */
	private void addChooseTag(String s, final String tagId2, String sort) {
		// Posts userGuid, tipId, the tag's sort value, an empty UserTipName and type "0" to
		// AddUserTip; like cancelChooseTag, it changes no local state on reply or failure.
		if (myTags.size() > 0 && ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("tipId", tagId2);
			params.put("UserTipName", "");
			params.put("sort", sort);
			params.put("type", "0");
			ZmNetUtils.request(new ZmStringRequest("http://service.example/WebService/UserTips_WebService.asmx/AddUserTip", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("添加我的标签", response);
							API.filterJson(response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.i("添加我的标签", error.toString());
							AtyUtils.showShort(mActivity, "添加我的标签失败，请稍后再试", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
