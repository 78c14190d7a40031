/*
 * Lets the user pick purchasing tags in four groups, saves them to the server and then posts an
 * automatic status update built from them. initData builds two fixed tag trees: tags1 holds
 * identity, category and grade, and tags2 holds one subtag group per category. It then fetches the
 * user's saved label, which marks matching tags as selected before both lists are bound. The
 * category chosen, held in index, decides which tags2 group appears in the footer list. Confirming
 * sends AddLabel or ModifyLabel depending on Guid, and on success addDynamic posts a topic that
 * uses the first location fix received.
 */
package cn.melvirio.hahaxia.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.AMapLocActivity;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.bean.NewTag;
import cn.melvirio.hahaxia.bean.UserStockLabel;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.flowlayout.FlowLayout;
import cn.melvirio.hahaxia.widget.flowlayout.TagAdapter;
import cn.melvirio.hahaxia.widget.flowlayout.TagFlowLayout;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollListView;

import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseTagActivity3 extends AMapLocActivity {

	private ListView lv_tags1;
	private ListView lv_tags2;
	private TextView tv_choose_tag;

	private ChooseTagAdapter adapter1;
	private ChooseTagAdapter adapter2;

	private List<NewTag> tags1;// 标题栏
	private List<List<NewTag>> tags2;// 每个标题栏对应的标签

	private List<String> selectedTags;// 已选择的标签
	/**
	 * Set only when getTags finds an existing label; while empty, addLabel calls AddLabel instead
	 * of ModifyLabel and sends no Guid.
	 */
	private String Guid;

	/**
	 * -1 means no category chosen yet. Otherwise it is the position within the category group of
	 * tags1, which also indexes tags2, since both hold the nine categories in the same order. It
	 * is read by setData, the confirm handler and the tag click handler.
	 */
	private int index = -1;// 已选择的进货品类位置

	private double latitude;
	private double longitude;
	/**
	 * Cleared on the first location callback so later fixes do not overwrite the address and
	 * coordinates used in the posted topic.
	 */
	private boolean isFirstLocation = true;
	private String address = "";

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white).setTitle("选择标签").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_choose_tag3);
	}

	@Override
	public void initView() {
		lv_tags1 = (ListView) findViewById(R.id.lv_tags1);

		// The subtag list is added as a footer of the main list, so the chosen category's subtags
		// render below the three main groups in one scrolling list.
		lv_tags2 = new NoScrollListView(mActivity);
		lv_tags2.setDividerHeight(0);
		lv_tags1.addFooterView(lv_tags2);

		tv_choose_tag = (TextView) findViewById(R.id.tv_choose_tag);

		tv_choose_tag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Depends on tags1 holding exactly three groups in this fixed order. Each call
					// returns that group's selected names joined by spaces plus a trailing comma,
					// for example "省级代理 市级代理,", or "" when nothing in the group is selected.
					String tagStr1 = getSelectedTags(tags1.get(0).Tags);
					String tagStr2 = getSelectedTags(tags1.get(1).Tags);
					String tagStr3 = getSelectedTags(tags1.get(2).Tags);
					String tagStr4 = "";
					if (index != -1) {
						// Only the footer group for the current category is read; selections left
						// in other categories' subtag groups are ignored.
						tagStr4 = getSelectedTags(tags2.get(index).get(0).Tags);
						// Dropping the last trailing comma leaves exactly three commas between
						// four fields, e.g. "省级代理,白酒,高端,酱香型".
						if (!TextUtils.isEmpty(tagStr4) && tagStr4.endsWith(",")) {
							tagStr4 = tagStr4.substring(0, tagStr4.length() - 1);
						}
					}
					// tagStr4 stays "" while index is -1, so the user is prompted unless a
					// category and at least one tag in every group are chosen.
					if (TextUtils.isEmpty(tagStr1) || TextUtils.isEmpty(tagStr2) || TextUtils.isEmpty(tagStr3) || TextUtils.isEmpty(tagStr4)) {
						AtyUtils.showShort(mActivity, "请选择标签", false);
					} else {
						String tagStr = tagStr1 + tagStr2 + tagStr3 + tagStr4;
						AtyUtils.i("选择标签", tagStr);
						addLabel(tagStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void addLabel(final String tagStr) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("Content", tagStr);
			// Guid both selects the endpoint below and is sent so the server can identify the
			// label being modified.
			if (!TextUtils.isEmpty(Guid)) {
				params.put("Guid", Guid);
			}
			showLoading("正在添加进货标签...");
			ZmNetUtils.request(new ZmStringRequest(TextUtils.isEmpty(Guid)
					? "http://backend.example/WebService/UserStockLabel.asmx/AddLabel"
					: "http://backend.example/WebService/UserStockLabel.asmx/ModifyLabel", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					dismissLoading();
					AtyUtils.i("添加用户进货标签", result);
					if (API.filterJson(result)) {
						AtyUtils.showShort(mActivity, "添加进货标签成功", false);
						// The topic is posted only after the label was saved successfully.
						addDynamic(tagStr);
					} else {
						API.showErrorMsg(mActivity, result);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("添加用户进货标签", error);
					dismissLoading();
					AtyUtils.showShort(mActivity, "添加进货标签失败，请稍后再试!", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	// 添加完进货标签后自动发布一条动态
	protected void addDynamic(String tagStr) {
		// The string is split on commas, and the topic is posted only when exactly four fields
		// result; any other count silently does nothing. Spaces from multiple choices stay inside
		// a field, so "省级代理 市级代理,白酒,高端,酱香型" still yields four fields.
		if (!TextUtils.isEmpty(tagStr) && tagStr.contains(",")) {
			String[] tags = tagStr.split(",");
			if (tags.length == 4) {
				// Fields are reordered as identity, grade, subtag, category: "省级代理,白酒,高端,酱香型"
				// gives "我是省级代理，想找高端酱香型白酒的货源，在线等，请私聊我！".
				String contents = "我是" + tags[0] + "，想找" + tags[2] + tags[3] + tags[1] + "的货源，在线等，请私聊我！";
				AtyUtils.i("发布动态", contents);
				if (ZmNetUtils.isNetworkConnect(mActivity)) {
					Map<String, String> params = API.getParams("userGuid", API.getUserId());
					params.put("contents", contents);
					// If no location fix has arrived yet, these fall back to "" and 0.0.
					params.put("address", address);
					params.put("lat", String.valueOf(latitude));
					params.put("lng", String.valueOf(longitude));
					params.put("pics", "");
					params.put("vedio", "");
					showLoading("正在发布动态，请稍后...");
					ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Topic_WebService.asmx/AddTopic", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {
							dismissLoading();
							AtyUtils.i("发布动态", result);
							if (API.filterJson(result)) {
								AtyUtils.showShort(mActivity, "发布动态成功", false);
								// Other screens are notified through the bus before this screen
								// returns RESULT_OK and closes.
								BusProvider.getInstance().post(new DynamicState(1, ""));
								setResult(RESULT_OK, new Intent());
								finish();
							} else {
								API.showErrorMsg(mActivity, result);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.i("发布动态", error.toString());
							AtyUtils.showShort(mActivity, "发布动态失败，请稍后再试！", false);
						}
					}));
				} else {
					ZmNetUtils.setNetworkConnect(mActivity);
				}
			}
		}
	}

	/**
	 * Unselected tags are skipped, and the last trailing space becomes a comma. For selected "白酒"
	 * and "啤酒", "白酒 啤酒 " becomes "白酒 啤酒,". A null or empty list, or no selection, gives "".
	 */
	private String getSelectedTags(List<NewTag.NewTagBean> tags) {
		String result = "";
		if (tags != null && tags.size() > 0) {
			for (int i = 0; i < tags.size(); i++) {
				NewTag.NewTagBean tag = tags.get(i);
				if (tag.isSelected) {
					result += tag.Name + " ";
				}
			}
			if (!TextUtils.isEmpty(result) && result.endsWith(" ")) {
				result = result.substring(0, result.length() - 1);
				result += ",";
			}
			return result;
		}
		return result;
	}

	@Override
	public void initData() {
		// The tag trees must exist before the getTags callback runs setData, because checkTags
		// marks selections on them.
		initTags1();
		initTags2();
		getTags();
	}

	private void getTags() {
		ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserStockLabel.asmx/GetStockLabelList", API.getParams("userGuid", API.getUserId()), new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				AtyUtils.i("获取用户进货标签", result);
				if (API.filterJson(result)) {
					List<UserStockLabel> lables = API.parseJson(result, UserStockLabel.class);
					if (lables != null && lables.size() > 0) {
						UserStockLabel lable = lables.get(0);
						Guid = lable.Guid;
						// Only the first label returned is used.
						selectedTags = new ArrayList<String>();
						String t_Content = lable.t_Content;
						if (!TextUtils.isEmpty(t_Content)) {
							// 标签以空格或逗号分隔
							String strs[] = t_Content.replaceAll(" ", ",").split(",");
							for (int i = 0; i < strs.length; i++) {
								selectedTags.add(strs[i]);
							}
						}
					}
				}
				// setData runs whether or not a label was found, so the lists always appear. With
				// no saved label, selectedTags stays null and nothing is preselected.
				setData();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.e("获取用户进货标签", error);
				// On a network error the lists are still shown, without preselection.
				setData();
			}
		}));
	}

	private void setData() {
		// Selections are applied before the adapters are created, so the first rendering already
		// shows them.
		checkTags();
		adapter1 = new ChooseTagAdapter(mActivity, tags1);
		lv_tags1.setAdapter(adapter1);
		// Without a chosen category, the footer list gets an empty adapter.
		if (index == -1) {
			List<NewTag> tags = new ArrayList<NewTag>();
			adapter2 = new ChooseTagAdapter(mActivity, tags);
		} else {
			adapter2 = new ChooseTagAdapter(mActivity, tags2.get(index));
		}
		lv_tags2.setAdapter(adapter2);
	}

	private void initTags1() {
		tags1 = new ArrayList<NewTag>();
		NewTag tag1 = new NewTag("真实身份");
		tag1.Tags = new ArrayList<NewTag.NewTagBean>();
		tag1.Tags.add(new NewTag.NewTagBean(1, "省级代理"));
		tag1.Tags.add(new NewTag.NewTagBean(1, "市级代理"));
		tag1.Tags.add(new NewTag.NewTagBean(1, "县级代理"));
		tag1.Tags.add(new NewTag.NewTagBean(1, "乡镇代理"));
		tag1.Tags.add(new NewTag.NewTagBean(1, "团购商"));
		tag1.Tags.add(new NewTag.NewTagBean(1, "批发商户"));
		tag1.Tags.add(new NewTag.NewTagBean(1, "商超供货"));
		tag1.Tags.add(new NewTag.NewTagBean(1, "连锁配货"));
		tag1.Tags.add(new NewTag.NewTagBean(1, "夜店销售"));
		tag1.Tags.add(new NewTag.NewTagBean(1, "OEM贴牌加工商"));
		tags1.add(tag1);

		NewTag tag2 = new NewTag("进货品类", true);
		tag2.Tags = new ArrayList<NewTag.NewTagBean>();
		tag2.Tags.add(new NewTag.NewTagBean(2, "白酒"));
		tag2.Tags.add(new NewTag.NewTagBean(2, "葡萄酒"));
		tag2.Tags.add(new NewTag.NewTagBean(2, "啤酒"));
		tag2.Tags.add(new NewTag.NewTagBean(2, "洋酒"));
		tag2.Tags.add(new NewTag.NewTagBean(2, "养生酒"));
		tag2.Tags.add(new NewTag.NewTagBean(2, "饮料"));
		tag2.Tags.add(new NewTag.NewTagBean(2, "休闲食品"));
		tag2.Tags.add(new NewTag.NewTagBean(2, "方便食品"));
		tag2.Tags.add(new NewTag.NewTagBean(2, "罐头食品"));
		tags1.add(tag2);

		NewTag tag3 = new NewTag("产品档次");
		tag3.Tags = new ArrayList<NewTag.NewTagBean>();
		tag3.Tags.add(new NewTag.NewTagBean(3, "低端"));
		tag3.Tags.add(new NewTag.NewTagBean(3, "中低端"));
		tag3.Tags.add(new NewTag.NewTagBean(3, "中端"));
		tag3.Tags.add(new NewTag.NewTagBean(3, "高端"));
		tags1.add(tag3);
	}

	private void initTags2() {
		tags2 = new ArrayList<List<NewTag>>();

		List<NewTag> t1 = new ArrayList<NewTag>();
		NewTag tag1 = new NewTag("白酒下面标签");
		tag1.Tags = new ArrayList<NewTag.NewTagBean>();
		tag1.Tags.add(new NewTag.NewTagBean(4, "酱香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "浓香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "清香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "凤香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "兼香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "米香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "董香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "豉香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "芝麻香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "特香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "老白干香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "馥郁香型"));
		tag1.Tags.add(new NewTag.NewTagBean(4, "养生酒"));
		t1.add(tag1);
		tags2.add(t1);

		List<NewTag> t2 = new ArrayList<NewTag>();
		NewTag tag2 = new NewTag("葡萄酒下面标签");
		tag2.Tags = new ArrayList<NewTag.NewTagBean>();
		tag2.Tags.add(new NewTag.NewTagBean(4, "进口"));
		tag2.Tags.add(new NewTag.NewTagBean(4, "国产"));
		t2.add(tag2);
		tags2.add(t2);

		List<NewTag> t3 = new ArrayList<NewTag>();
		NewTag tag3 = new NewTag("啤酒下面标签");
		tag3.Tags = new ArrayList<NewTag.NewTagBean>();
		tag3.Tags.add(new NewTag.NewTagBean(4, "进口"));
		tag3.Tags.add(new NewTag.NewTagBean(4, "国产"));
		t3.add(tag3);
		tags2.add(t3);

		List<NewTag> t4 = new ArrayList<NewTag>();
		NewTag tag4 = new NewTag("洋酒下面标签");
		tag4.Tags = new ArrayList<NewTag.NewTagBean>();
		tag4.Tags.add(new NewTag.NewTagBean(4, "白兰地"));
		tag4.Tags.add(new NewTag.NewTagBean(4, "伏特加"));
		tag4.Tags.add(new NewTag.NewTagBean(4, "金酒"));
		tag4.Tags.add(new NewTag.NewTagBean(4, "朗姆酒"));
		tag4.Tags.add(new NewTag.NewTagBean(4, "威士忌"));
		tag4.Tags.add(new NewTag.NewTagBean(4, "龙舌兰酒"));
		tag4.Tags.add(new NewTag.NewTagBean(4, "利口酒"));
		tag4.Tags.add(new NewTag.NewTagBean(4, "鸡尾酒"));
		t4.add(tag4);
		tags2.add(t4);

		List<NewTag> t5 = new ArrayList<NewTag>();
		NewTag tag5 = new NewTag("养生酒下面标签");
		tag5.Tags = new ArrayList<NewTag.NewTagBean>();
		tag5.Tags.add(new NewTag.NewTagBean(4, "保健型"));
		t5.add(tag5);
		tags2.add(t5);

		List<NewTag> t6 = new ArrayList<NewTag>();
		NewTag tag6 = new NewTag("饮料下面标签");
		tag6.Tags = new ArrayList<NewTag.NewTagBean>();
		tag6.Tags.add(new NewTag.NewTagBean(4, "植物蛋白"));
		tag6.Tags.add(new NewTag.NewTagBean(4, "果汁类"));
		tag6.Tags.add(new NewTag.NewTagBean(4, "乳类"));
		tag6.Tags.add(new NewTag.NewTagBean(4, "饮用水"));
		tag6.Tags.add(new NewTag.NewTagBean(4, "茶类"));
		tag6.Tags.add(new NewTag.NewTagBean(4, "碳酸类"));
		tag6.Tags.add(new NewTag.NewTagBean(4, "功能类"));
		t6.add(tag6);
		tags2.add(t6);

		List<NewTag> t7 = new ArrayList<NewTag>();
		NewTag tag7 = new NewTag("休闲食品下面标签");
		tag7.Tags = new ArrayList<NewTag.NewTagBean>();
		tag7.Tags.add(new NewTag.NewTagBean(4, "饼干糕点类"));
		tag7.Tags.add(new NewTag.NewTagBean(4, "膨化食品类"));
		tag7.Tags.add(new NewTag.NewTagBean(4, "蜜饯果脯类"));
		tag7.Tags.add(new NewTag.NewTagBean(4, "糖果类"));
		tag7.Tags.add(new NewTag.NewTagBean(4, "巧克力类"));
		tag7.Tags.add(new NewTag.NewTagBean(4, "炒货干果类"));
		tag7.Tags.add(new NewTag.NewTagBean(4, "鱼干鱼丝类"));
		tag7.Tags.add(new NewTag.NewTagBean(4, "肉干肉脯类"));
		t7.add(tag7);
		tags2.add(t7);

		List<NewTag> t8 = new ArrayList<NewTag>();
		NewTag tag8 = new NewTag("方便食品下面标签");
		tag8.Tags = new ArrayList<NewTag.NewTagBean>();
		tag8.Tags.add(new NewTag.NewTagBean(4, "面类"));
		tag8.Tags.add(new NewTag.NewTagBean(4, "米线类"));
		tag8.Tags.add(new NewTag.NewTagBean(4, "粉丝类"));
		tag8.Tags.add(new NewTag.NewTagBean(4, "粥类"));
		tag8.Tags.add(new NewTag.NewTagBean(4, "米酒类"));
		tag8.Tags.add(new NewTag.NewTagBean(4, "蛋糕类"));
		tag8.Tags.add(new NewTag.NewTagBean(4, "面包类"));
		tag8.Tags.add(new NewTag.NewTagBean(4, "香肠类"));
		tag8.Tags.add(new NewTag.NewTagBean(4, "即冲汤料类"));
		tag8.Tags.add(new NewTag.NewTagBean(4, "熟肉食品类"));
		t8.add(tag8);
		tags2.add(t8);

		List<NewTag> t9 = new ArrayList<NewTag>();
		NewTag tag9 = new NewTag("罐头食品下面标签");
		tag9.Tags = new ArrayList<NewTag.NewTagBean>();
		tag9.Tags.add(new NewTag.NewTagBean(4, "水果类"));
		tag9.Tags.add(new NewTag.NewTagBean(4, "鱼类"));
		tag9.Tags.add(new NewTag.NewTagBean(4, "肉类"));
		tag9.Tags.add(new NewTag.NewTagBean(4, "蔬菜类"));
		t9.add(tag9);
		tags2.add(t9);
	}

	private void checkTags() {
		if (selectedTags == null || selectedTags.size() == 0) {
			return;
		}
		// Tags are matched by name. In a single-choice group (the category group), only the first
		// matching tag is marked and its position becomes index; the labeled break exits only the
		// inner loop. In the other groups, every matching tag is marked.
		int j = -1;
		for (int i = 0; i < tags1.size(); i++) {
			NewTag tag = tags1.get(i);
			if (tag.Tags != null && tag.Tags.size() > 0) {
				top: for (j = 0; j < tag.Tags.size(); j++) {
					NewTag.NewTagBean t = tag.Tags.get(j);
					if (tag.isSingle) {
						if (selectedTags.contains(t.Name)) {
							t.isSelected = true;
							index = j;
							break top;
						}
					} else {
						if (selectedTags.contains(t.Name)) {
							t.isSelected = true;
						}
					}
				}
			}
		}
		// Subtags are marked in all nine groups, not only the chosen category. A name shared by
		// several groups, such as "进口" in both wine and beer, is marked in each of them.
		for (int i = 0; i < tags2.size(); i++) {
			List<NewTag> tags = tags2.get(i);
			for (j = 0; j < tags.size(); j++) {
				NewTag tag = tags.get(j);
				if (tag.Tags != null && tag.Tags.size() > 0) {
					for (int k = 0; k < tag.Tags.size(); k++) {
						NewTag.NewTagBean t = tag.Tags.get(k);
						if (selectedTags.contains(t.Name)) {
							t.isSelected = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Selected tags get white text on the theme background, and unselected ones get gray text on
	 * the plain background. Compound drawables are cleared each time.
	 */
	private void setTagTextView(TextView tv, NewTag.NewTagBean tag) {
		if (tv != null && tag != null) {
			tv.setText(tag.Name);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv.setTextColor(ContextCompat.getColor(mActivity, tag.isSelected ? R.color.colorWhite : R.color.colorTextDarkerGray));
			tv.setBackgroundResource(tag.isSelected ? R.drawable.shape_solid_theme_50dp : R.drawable.shape_solid_bg_50dp);
		}
	}

	/**
	 * Used for both lists. Each row shows one group's title above a flow layout holding that
	 * group's tags.
	 */
	public class ChooseTagAdapter extends ZmAdapter<NewTag> {

		public ChooseTagAdapter(Context mContext, List<NewTag> itemList) {
			super(mContext, itemList);
		}

		@Override
		public int setLayout() {
			return R.layout.item_user_tag;
		}

		@Override
		public void setList(List<NewTag> itemList) {
			// Callers swap or refresh the list through setList, so the redraw is triggered here.
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, final NewTag tag, final int position) {

			final TextView tv_tag_name = zmHolder.getView(R.id.tv_tag_name);
			final TagFlowLayout tagLayout = zmHolder.getView(R.id.tagLayout);

			// The title and tags are cleared before rebinding, so a reused row cannot keep another
			// group's views.
			tv_tag_name.setText(null);
			tagLayout.removeAllViews();
			if (tag != null) {
				tv_tag_name.setText(tag.Name);

				if (tag.Tags != null && tag.Tags.size() > 0) {
					tagLayout.setAdapter(new TagAdapter<NewTag.NewTagBean>(mContext, tag.Tags) {

						@Override
						public View getView(FlowLayout parent, final int position, final NewTag.NewTagBean t) {
							final TextView tv = new TextView(new ContextThemeWrapper(context, R.style.SimpleTextView), null, 0);
							int padding = AtyUtils.dip2px(mActivity, 4);
							tv.setPadding(padding * 3, padding, padding * 3, padding);
							tv.setGravity(Gravity.CENTER);
							tv.setTextSize(12);
							tv.setCompoundDrawablePadding(padding);
							setTagTextView(tv, t);
							tv.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// In the single-choice group, all tags are cleared and the
									// clicked one is selected. The main list is then rebound to
									// redraw every tag's style, and the footer switches to the new
									// category's subtags.
									if (tag.isSingle) {
										for (int i = 0; i < mTagDatas.size(); i++) {
											mTagDatas.get(i).isSelected = false;
										}
										mTagDatas.get(position).isSelected = true;
										ChooseTagActivity3.this.adapter1.setList(tags1);

										// This position is the tag's place inside the flow layout,
										// not the row position, so it matches the category's index
										// in tags2.
										index = position;
										adapter2.setList(tags2.get(index));
									} else {
										// In multi-choice groups, only the tapped tag toggles, and
										// only its own view is restyled, without rebinding the
										// list.
										t.isSelected = !t.isSelected;
										setTagTextView(tv, t);
									}
								}
							});
							return tv;
						}
					});
				}
			}
		}
	}

	@Override
	public void onLocationSuccess(AMapLocation location) {
		// Only the first successful fix is stored, so later location updates leave address and
		// coordinates unchanged.
		if (isFirstLocation) {
			isFirstLocation = false;
			address = location.getAddress();
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}
}
