/*
 * Runs a screen for editing the current user's tags: a header flow of the tags already chosen, one
 * list row per tag category from the server, and a footer flow of the user's custom tags. initData
 * clears all lists and views, then getSelectedTag fetches the chosen tags and chains into
 * getAllTag, which builds the categories and marks each child selected by looking its id up in
 * what the first request collected. Tapping a tag posts an add or delete request, and on success
 * initData reloads everything; an OK result from AddTagActivity does the same. selectedTagIds,
 * selectedTags and customTags are shared state filled by the first request and read by the second
 * request and by the sort calculations.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.bean.MyTag;
import cn.melvirio.hahaxia.bean.UserTag;
import cn.melvirio.hahaxia.bean.UserTags;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.listener.HintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.flowlayout.FlowLayout;
import cn.melvirio.hahaxia.widget.flowlayout.TagAdapter;
import cn.melvirio.hahaxia.widget.flowlayout.TagFlowLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人标签
 */
public class UserTagActivity extends ZmActivity {

	/**
	 * Ids of the user's chosen tags, using the Guid for custom tags and t_TipId for the others;
	 * getAllTag checks child ids against this list to set isSelected.
	 */
	private List<String> selectedTagIds;
	/**
	 * Chosen tags in server order; the sort of its last entry is the base for the sort sent with a
	 * new tag.
	 */
	private List<UserTag.UserTagBean> selectedTags;
	/**
	 * Custom tags only; each is also held in selectedTags, so it shows in both the header and the
	 * footer.
	 */
	private List<UserTag.UserTagBean> customTags;

	private int colorWhite, colorTheme;
	private ListView listView;
	private View headerView, footerView;
	private TextView headerTagName, footerTagName;
	private TagFlowLayout headerTagLayout, footerTagLayout;

	private UserTagAdapter adapter;
	/**
	 * The same list instance is handed to the adapter and refilled in place, so clearing it and
	 * calling setList refreshes the rows.
	 */
	private List<UserTag> allTags;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setTitle("我的标签").setBackImage(R.drawable.back_white)
				.setMenuText("保存").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						// Save only closes the screen; adds and deletes have already been sent to
						// the server as each tag was tapped.
						finish();
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		listView = new ListView(this);
		listView.setDividerHeight(0);
		setContent(listView);
	}

	@Override
	public void initView() {
		colorWhite = getResources().getColor(R.color.colorWhite);
		colorTheme = getResources().getColor(R.color.colorTheme);
		listView.setBackgroundColor(colorWhite);
		// Header and footer are added before setAdapter, which ListView requires on older Android
		// versions.
		initHeaderView();
		initFooterView();
		allTags = new ArrayList<>();
		adapter = new UserTagAdapter(mActivity, allTags);
		listView.setAdapter(adapter);
	}

	private void initHeaderView() {
		// initData clears these lists, so it depends on this method having created them first.
		selectedTagIds = new ArrayList<>();
		selectedTags = new ArrayList<>();
		headerView = View.inflate(mActivity, R.layout.layout_user_tag_header, null);
		headerTagName = (TextView) headerView.findViewById(R.id.tv_tag_name);
		headerTagName.setText("已选择标签");
		headerTagLayout = (TagFlowLayout) headerView.findViewById(R.id.tagLayout);
		listView.addHeaderView(headerView);
	}

	private void setHeaderData() {
		// With no chosen tags no adapter is set; the old tag views were already removed by
		// initData.
		if (selectedTags != null && selectedTags.size() > 0) {
			headerTagLayout.setAdapter(new UserTagBeanAdapter(mActivity, selectedTags, 1));
		}
	}

	private void initFooterView() {
		customTags = new ArrayList<>();
		footerView = View.inflate(mActivity, R.layout.layout_user_tag_footer, null);
		footerTagName = (TextView) footerView.findViewById(R.id.tv_tag_name);
		footerTagName.setText("自定义标签");
		footerTagLayout = (TagFlowLayout) footerView.findViewById(R.id.tagLayout);
		footerView.findViewById(R.id.iv_add_tag_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The next sort is one past the last chosen tag's sort, or 1 when none is chosen;
				// a last sort of "4" sends 5. The sort must be an integer string for parseInt.
				String sort = selectedTags.size() == 0 ? "0" : selectedTags.get(selectedTags.size() - 1).sort;
				// Request code 1 is the one onActivityResult checks before reloading.
				startActivityForResult(new Intent(mActivity, AddTagActivity.class)
						.putExtra("sort", Integer.parseInt(sort) + 1), 1);
			}
		});
		listView.addFooterView(footerView);
	}

	private void setFooterData() {
		if (customTags != null && customTags.size() > 0) {
			footerTagLayout.setAdapter(new UserTagBeanAdapter(mActivity, customTags, 3));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carrying data reloads; a cancelled add leaves the screen as it is.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			initData();
		}
	}

	@Override
	public void initData() {
		// Everything is cleared before refetching so that a reload does not append duplicates; the
		// rows stay blank until getAllTag fills them again.
		selectedTagIds.clear();
		selectedTags.clear();
		customTags.clear();
		headerTagLayout.removeAllViews();
		footerTagLayout.removeAllViews();
		allTags.clear();
		adapter.setList(allTags);
		getSelectedTag();
	}

	private void getSelectedTag() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserTips_WebService.asmx/GetUserTips",
					API.getParams("userGuid", API.getUserId()), new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取选中标签", response);
							if (API.filterJson(response)) {
								List<UserTags> list = API.parseJson(response, UserTags.class);
								for (int i = 0; i < list.size(); i++) {
									UserTags tag = list.get(i);
									// A t_Type of "1" marks a custom tag, keyed by its own Guid
									// and added to both header and footer lists; other tags use
									// t_TipId so they match the child Ids in the category list.
									if (TextUtils.equals(tag.t_Type, "1")) {
										// 自定义标签
										selectedTagIds.add(tag.Guid);
										selectedTags.add(new UserTag.UserTagBean(tag.Guid, tag.t_UserTipName, tag.t_Sort, true, true));
										customTags.add(new UserTag.UserTagBean(tag.Guid, tag.t_UserTipName, tag.t_Sort, true, true));
									} else {
										selectedTagIds.add(tag.t_TipId);
										selectedTags.add(new UserTag.UserTagBean(tag.t_TipId, tag.t_TipName, tag.t_Sort, true, false));
									}
								}
								setHeaderData();
								setFooterData();
							}
							// The category request starts only after the selection is known, so
							// selectedTagIds is complete before children are marked against it.
							getAllTag();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取选中标签", error);
							// On an error the categories still load, with every child unselected.
							getAllTag();
						}
					}));
		} else {
			// Offline, neither request runs and the screen stays empty.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void getAllTag() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Tips_WebService.asmx/GetTip", API.getParams(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取全部标签", response);
							if (API.filterJson(response)) {
								List<MyTag> list = API.parseJson(response, MyTag.class);
								for (int i = 0; i < list.size(); i++) {
									MyTag tag = list.get(i);
									// A category without children still gets a row, with an empty
									// tag list that leaves its flow layout without an adapter.
									List<UserTag.UserTagBean> tags = new ArrayList<>();
									if (tag.children != null && tag.children.size() > 0) {
										for (int j = 0; j < tag.children.size(); j++) {
											MyTag.Children children = tag.children.get(j);
											UserTag.UserTagBean bean = new UserTag.UserTagBean(children.Id,
													children.t_TipName, children.t_Sort, selectedTagIds.contains(children.Id), false);
											tags.add(bean);
										}
									}
									UserTag userTag = new UserTag(tag.t_TipName, tags);
									allTags.add(userTag);
								}
								adapter.setList(allTags);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取全部标签", error);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * Renders one category per row: its name plus a flow of its child tags.
	 */
	public class UserTagAdapter extends ZmAdapter<UserTag> {

		public UserTagAdapter(Context mContext, List<UserTag> itemList) {
			super(mContext, itemList);
		}

		@Override
		public void setList(List<UserTag> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public int setLayout() {
			return R.layout.item_user_tag;
		}

		@Override
		public void init(ZmHolder holder, UserTag t, int position) {
			TextView tag_name = holder.getView(R.id.tv_tag_name);
			TagFlowLayout tagLayout = holder.getView(R.id.tagLayout);
			// Rows are recycled, so the name and the old tag views are cleared before binding.
			tag_name.setText(null);
			tagLayout.removeAllViews();
			if (t != null) {
				tag_name.setText(t.tag_name);
				if (t.tags != null && t.tags.size() > 0) {
					tagLayout.setAdapter(new UserTagBeanAdapter(mContext, t.tags, 2));
				}
			}
		}

	}

	public class UserTagBeanAdapter extends TagAdapter<UserTag.UserTagBean> {

		private int type;// 1:已选标签,2:所有标签,3:自定义标签

		public UserTagBeanAdapter(Context context, List<UserTag.UserTagBean> datas, int type) {
			super(context, datas);
			this.type = type;
		}

		@Override
		public View getView(FlowLayout parent, int position, final UserTag.UserTagBean t) {
			// A new TextView is built for every tag, styled through the SimpleTextView theme, with
			// 4dp vertical and 8dp horizontal padding.
			TextView tv = new TextView(new ContextThemeWrapper(context, R.style.SimpleTextView), null, 0);
			int padding = AtyUtils.dip2px(mActivity, 4);
			tv.setPadding(padding * 2, padding, padding * 2, padding);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(12);
			tv.setCompoundDrawablePadding(padding);
			setTagTextView(tv, t);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a selected tag deletes it and tapping an unselected one adds it; a
					// selected custom tag goes through a hint dialog, whose cancel callback
					// performs the delete.
					if (t.isSelected) {
						if (t.isCustom) {
							new DefaultHintDialog(mActivity).showHintDialog1(context, "确定", "退出",
									"提示", "确定删除自定义标签？", new HintDialogListener() {
										@Override
										public void clickConfirmButton() {

										}

										@Override
										public void clickCancelButton() {
											delTag(t);
										}
									});
						} else {
							delTag(t);
						}
					} else {
						addTag(t);
					}
				}
			});
			return tv;
		}

	}

	/**
	 * Selected tags get white text on the selected shape and unselected ones theme-coloured text
	 * on the normal shape; custom tags also carry a left icon matching their state.
	 */
	private void setTagTextView(TextView tv, UserTag.UserTagBean tag) {
		if (tv != null && tag != null) {
			tv.setText(tag.name);
			// Clears any compound drawable so that only custom tags end up with an icon.
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if (tag.isCustom) {
				if (tag.isSelected) {
					tv.setTextColor(colorWhite);
					tv.setBackgroundResource(R.drawable.shape_user_tag_selected);
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tag_custom_selected, 0, 0, 0);
				} else {
					tv.setTextColor(colorTheme);
					tv.setBackgroundResource(R.drawable.shape_user_tag_normal);
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tag_custom_normal, 0, 0, 0);
				}
			} else {
				if (tag.isSelected) {
					tv.setTextColor(colorWhite);
					tv.setBackgroundResource(R.drawable.shape_user_tag_selected);
				} else {
					tv.setTextColor(colorTheme);
					tv.setBackgroundResource(R.drawable.shape_user_tag_normal);
				}
			}
		}
	}

	private void addTag(final UserTag.UserTagBean t) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// Here the default is "1", so with no chosen tags the sent sort is 2; with a last sort
			// of "3" it is 4.
			String sort = selectedTags.size() == 0 ? "1" : selectedTags.get(selectedTags.size() - 1).sort;
			showLoading("正在添加标签，请稍后...");
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("tipId", t.id);
			params.put("UserTipName", t.name);
			params.put("sort", Integer.parseInt(sort) + 1 + "");
			// Type "0" marks a non-custom tag, matching the type that delTag sends for such tags.
			params.put("type", "0");
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserTips_WebService.asmx/AddUserTip", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The loading dialog is dismissed on both the success and the error path.
					dismissLoading();
					AtyUtils.i("添加标签", response);
					if (API.filterJson(response)) {
						// A successful add reloads both requests so the tag moves into the header
						// and its category entry redraws as selected.
						initData();
					} else {
						API.showErrorMsg(mActivity, response);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.i("添加标签", error.toString());
					AtyUtils.showShort(mActivity, "添加标签失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void delTag(final UserTag.UserTagBean t) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在删除标签，请稍后...");
			Map<String, String> params = API.getParams("tipId", t.id);
			// Custom tags are deleted with type "1" and their Guid, other tags with type "0" and
			// their tip id, matching the ids stored by getSelectedTag.
			params.put("type", t.isCustom ? "1" : "0");
			params.put("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserTips_WebService.asmx/DelUserTip", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissLoading();
					AtyUtils.i("删除标签", response);
					if (API.filterJson(response)) {
						// A successful delete reloads, which removes the tag from the header and
						// footer and redraws it unselected in its category.
						initData();
					} else {
						API.showErrorMsg(mActivity, response);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.i("删除标签", error.toString());
					AtyUtils.showShort(mActivity, "删除标签失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
