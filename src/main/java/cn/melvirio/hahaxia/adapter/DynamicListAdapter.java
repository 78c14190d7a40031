/*
 * Binds feed posts (DynamicList items) into list rows: avatar, nickname, decoded text, a video
 * cover or an image grid, time, like icon and an owner-only delete button. Taps on a row open the
 * details, profile or video screens, and buttons send follow, like or unlike, comment, delete and
 * hide requests to web services. Each request runs only when mContext is a ZmActivity and the
 * network is up, and it shows a loading dialog while it waits. On success each request posts a
 * DynamicState on BusProvider, and refreshDynamicState receives these events to remove rows or
 * update like and comment state. The like and comment flows pass state through dataBean and the
 * cached TextView fields, which click handlers set before the request so the event handler knows
 * which row to repaint.
 */
package cn.melvirio.hahaxia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.DynamicList;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.dialog.DynamicCommentsDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.listener.AddDynamicCommentsListener;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.popwin.fit.FitPopupUtil;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.fourth.activity.DynamicDetailsActivity;
import cn.melvirio.hahaxia.ui.fourth.activity.ShowVideoPreviewActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.utils.SpannableStringUtils;
import cn.melvirio.hahaxia.utils.ZmDateUtils;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollImageGridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicListAdapter extends ZmAdapter<DynamicList> {

	/**
	 * Item of the row last tapped (row body, like or comment); refreshDynamicState applies like
	 * and comment changes only when the event's Guid equals this item's Guid.
	 */
	private DynamicList dataBean;
	/**
	 * Like TextView of that same row, repainted by refreshParise after a like or unlike event.
	 */
	private TextView tv_praise;
	private TextView tv_comments;
	/**
	 * Comment views used by setTalk; the comment event (state 8) repaints only when tv_comments
	 * and all three of these are non-null.
	 */
	private LinearLayout ll_comments;
	private TextView tv_comments1;
	private TextView tv_comment2;

	/**
	 * When true, rows show the follow button and the close icon that opens the hide popup;
	 * otherwise both are GONE.
	 */
	private boolean isRecommended;

	public DynamicListAdapter(Context mContext, List<DynamicList> itemList,
			boolean isRecommended) {
		super(mContext, itemList);
		this.isRecommended = isRecommended;
	}

	@Override
	public int setLayout() {
		return R.layout.item_dynamic_list;
	}

	@Override
	public void setList(List<DynamicList> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final DynamicList t, final int position) {
		ImageView iv_dynamic_avatar = zmHolder
				.getView(R.id.iv_dynamic_avatar);
		TextView tv_dynamic_name = zmHolder.getView(R.id.tv_dynamic_name);
		final TextView tv_dynamic_follow = zmHolder
				.getView(R.id.tv_dynamic_follow);

		final ImageView iv_dynamic_close = zmHolder
				.getView(R.id.iv_dynamic_close);
		if (isRecommended) {
			tv_dynamic_follow.setVisibility(View.VISIBLE);
			iv_dynamic_close.setVisibility(View.VISIBLE);
		} else {
			tv_dynamic_follow.setVisibility(View.GONE);
			iv_dynamic_close.setVisibility(View.GONE);
		}
		TextView tv_dynamic_content = zmHolder
				.getView(R.id.tv_dynamic_content);

		final LinearLayout ll_dynamic_video = zmHolder
				.getView(R.id.ll_dynamic_video);
		ll_dynamic_video.setVisibility(View.GONE);
		final ImageView iv_dynamic_video = zmHolder
				.getView(R.id.iv_dynamic_video);
		NoScrollImageGridView gv_dynamic_images = zmHolder
				.getView(R.id.gv_dynamic_images);
		gv_dynamic_images.setVisibility(View.GONE);

		TextView tv_dynamic_time = zmHolder.getView(R.id.tv_dynamic_time);
		TextView tv_dynamic_delete = zmHolder.getView(R.id.tv_dynamic_delete);
		tv_dynamic_delete.setVisibility(View.GONE);
		final TextView tv_dynamic_likes = zmHolder
				.getView(R.id.tv_dynamic_likes);
		tv_dynamic_likes.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_dynamic_parise, 0, 0, 0);
		final TextView tv_dynamic_comments = zmHolder
				.getView(R.id.tv_dynamic_comments);

		// Data and click listeners are applied only for a non-null item; a null item leaves the
		// reset defaults.
		if (t != null) {
			MyApplication.imageLoader.loadImage(
					"http://server.example/upload/images/" + t.t_UserPic, iv_dynamic_avatar,
					R.drawable.default_avatar);
			tv_dynamic_name.setText(t.t_NickName);
			tv_dynamic_content.setText(AtyUtils.base64ToText(t.t_Contents, false));
			// A non-empty t_Vedio takes precedence: the video cover is shown and the image grid
			// stays hidden even if pic has entries.
			if (TextUtils.isEmpty(t.t_Vedio)) {
				if (t.pic != null && t.pic.size() > 0) {
					gv_dynamic_images.setVisibility(View.VISIBLE);
					// list holds the URLs the grid displays and dataList the full-size URLs passed
					// alongside; with three pics and three thumbnails the grid shows the
					// thumbnails while dataList keeps the three originals.
					List<String> list = new ArrayList<String>();
					List<String> dataList = new ArrayList<String>();
					for (int i = 0; i < t.pic.size(); i++) {
						list.add("http://server.example/upload/images/" + t.pic.get(i).t_PicUrl);
						dataList.add("http://server.example/upload/images/" + t.pic.get(i).t_PicUrl);
					}
					//如果缩略图不为空，则使用缩略图
					if (t.thum_pic != null && t.thum_pic.size() > 0) {
						// Drops the full-size URLs so the grid shows only thumbnail URLs.
						list.clear();
						for (int i = 0; i < t.thum_pic.size(); i++) {
							list.add("http://server.example/upload/images/" + t.thum_pic.get(i).t_PicUrl);
						}
					}
					GridImageAdapter adapter = new GridImageAdapter(mContext, list, R.layout.item_image_view_1_1, true, dataList);					
					gv_dynamic_images.setAdapter(adapter);
				}
			} else {
				ll_dynamic_video.setVisibility(View.VISIBLE);
				MyApplication.imageLoader.loadImage("http://server.example/upload/resource/"
						+ t.videopic, iv_dynamic_video);
			}
			tv_dynamic_time.setText(ZmDateUtils.getTimestampString(t.t_AddDate));
			// The delete button appears only on posts whose author Guid equals the current user's
			// id.
			if (TextUtils.equals(t.t_UserGuid, API.getUserId())) {
				tv_dynamic_delete.setVisibility(View.VISIBLE);
			}
			// ispraise "1" marks a post the user has liked; addPraise reads the same flag to
			// decide between like and unlike.
			if (TextUtils.equals(t.ispraise, "1")) {
				tv_dynamic_likes.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_dynamic_parise_selected, 0, 0, 0);
			}

			// 跳转到动态详情界面
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Caches this row's item and views so a like or comment event raised from the
					// details screen can update this row.
					dataBean = t;
					tv_praise = tv_dynamic_likes;
					tv_comments = tv_dynamic_comments;
					mContext.startActivity(new Intent(mContext,
							DynamicDetailsActivity.class).putExtra("id", t.Guid));
				}
			});

			tv_dynamic_follow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 如果是自己
					if (TextUtils.equals(t.t_UserGuid, API.getUserId())) {
						// Following oneself is refused locally; no request is sent.
						AtyUtils.showShort(mContext, "不能关注自己", true);
					} else {
						// 如果不是自己
						addAttention(position, t.t_UserGuid);
					}
				}
			});

			iv_dynamic_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					// The cast requires mContext to be an Activity; any other Context throws
					// ClassCastException here.
					FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
					fitPopupUtil.setOnCommitClickListener(new FitPopupUtil.OnCommitClickListener() {

						@Override
						public void noInterestReason(String reason1, String reason2, String reason3, String reason4) {
							// Builds a comma-separated code list from the chosen reasons, each
							// non-empty reason adding its index 0 to 3. Example: reasons 1 and 3
							// filled give "0,2," which is trimmed to "0,2".
							String type = "";
							if (!TextUtils.isEmpty(reason1)) {
								type += "0" + ",";
							}
							if (!TextUtils.isEmpty(reason2)) {
								type += "1" + ",";
							}
							if (!TextUtils.isEmpty(reason3)) {
								type += "2" + ",";
							}
							if (!TextUtils.isEmpty(reason4)) {
								type += "3" + ",";
							}
							// When no reason is filled, type stays empty and no hide request is
							// sent.
							if (!TextUtils.isEmpty(type) && type.endsWith(",")) {
								type = type.substring(0, type.length() - 1);
								addTopicScreen(position, t.Guid, type);
							}
						}

						@Override
						public void noInterest() {
							// "4"代表不感兴趣
							addTopicScreen(position, t.Guid, "4");
						}
					});	
					fitPopupUtil.showPopup(v);
				}
			});

			tv_dynamic_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletion runs only after the user confirms the dialog.
					new DefaultHintDialog(mContext).showHintDialog("确定删除该动态？",
							new DefaultHintDialogListener() {

								@Override
								public void clickConfirmButton() {
									deleteDynamic(position, t.Guid);
								}
							});
				}
			});

			iv_dynamic_video.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext,
							ShowVideoPreviewActivity.class).putExtra(
							"video_url", "http://server.example/upload/resource/" + t.t_Vedio).putExtra(
							"video_cover", "http://server.example/upload/resource/" + t.videopic));
				}
			});

			gv_dynamic_images.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {

				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					return false;
				}
			});

			iv_dynamic_avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext,
							FactoryDataActivity.class).putExtra("id",
							t.t_UserGuid));
				}
			});

			tv_dynamic_likes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Caches the item and like view before the request so the like or unlike event
					// repaints this row.
					dataBean = t;
					tv_praise = tv_dynamic_likes;
					addPraise(t);
				}
			});

			tv_dynamic_comments.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Caches the item and comment view before the dialog so the comment event can
					// find this row.
					dataBean = t;
					tv_comments = tv_dynamic_comments;
					addComments(t);
				}
			});
		}
	}

	// 发表动态评论
	private void addComments(final DynamicList t) {
		// Opens the comment dialog; submitted text is sent to AddTalk with empty toUserGuid and
		// associatePic. On success it posts state 8 carrying a UsertalkBean built from the stored
		// nickname and the text, so the handler can add the comment without reloading.
		if (mContext instanceof ZmActivity) {
			final ZmActivity mActivity = (ZmActivity) mContext;
			DynamicCommentsDialog dialogComments = new DynamicCommentsDialog(
					mActivity);
			dialogComments
					.setAddDynamicCommentsListener(new AddDynamicCommentsListener() {

						@Override
						public void addDynamicComments(final String comments) {
							// Hides the keyboard before the loading dialog appears.
							mActivity.hideSoftKeyboard();
							if (ZmNetUtils.isNetworkConnect(mActivity)) {
								mActivity.showLoading("正在提交评论，请稍后...");
								Map<String, String> params = API.getParams(
										"fromUserGuid", API.getUserId());
								params.put("fromContent", comments);
								params.put("toUserGuid", "");
								params.put("associateGuid", t.Guid);
								params.put("associatePic", "");
								AtyUtils.i("评论动态", params.toString());
								ZmNetUtils
										.request(new ZmStringRequest(
												"http://server.example/WebService/UserTalk_WebService.asmx/AddTalk",
												params,
												new Response.Listener<String>() {

													@Override
													public void onResponse(
															String response) {
														mActivity
																.dismissLoading();
														AtyUtils.i("评论动态",
																response);
														// API.filterJson decides success; any other response
														// goes to API.showErrorMsg.
														if (API.filterJson(response)) {
															DynamicState state = new DynamicState(
																	8,
																	t.Guid);
															DynamicList.UsertalkBean talk = new DynamicList.UsertalkBean(
																	(String) SpUtils
																			.getData(mActivity,
																					"user_nick_name",
																					""),
																	comments);
															state.talk = talk;
															BusProvider
																	.getInstance()
																	.post(state);
														} else {
															API.showErrorMsg(
																	mActivity,
																	response);
														}
													}
												},
												new Response.ErrorListener() {

													@Override
													public void onErrorResponse(
															VolleyError error) {
														mActivity
																.dismissLoading();
														AtyUtils.e("评论动态",
																error);
														AtyUtils.showShort(
																mActivity,
																"提交评论失败，请稍后再试！",
																false);
													}
												}));
							} else {
								ZmNetUtils.setNetworkConnect(mActivity);
							}
						}
					});
			dialogComments.showDynamicCommentsDialog();
		}
	}

	// 给动态点赞或取消点赞
	private void addPraise(final DynamicList t) {
		// One endpoint toggles the like. The ispraise value read before the request picks the
		// loading text, the success and failure text and the event posted (7 after an unlike, 6
		// after a like); the item's flag is changed only later, by refreshDynamicState.
		if (mContext instanceof ZmActivity) {
			final ZmActivity mActivity = (ZmActivity) mContext;
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				if (TextUtils.equals(t.ispraise, "1")) {
					mActivity.showLoading("正在取消点赞，请稍后...");
				} else {
					mActivity.showLoading("正在点赞，请稍后...");
				}
				Map<String, String> params = API.getParams("userGuid",
						API.getUserId());
				params.put("associateGuid", t.Guid);
				params.put("remark", "动态点赞");
				ZmNetUtils
						.request(new ZmStringRequest("http://server.example/WebService/UserPraise_WebService.asmx/AddOrCancelPraise", params,
								new Response.Listener<String>() {

									@Override
									public void onResponse(String response) {
										mActivity.dismissLoading();
										AtyUtils.i("动态点赞", response);
										if (API.filterJson(response)) {
											if (TextUtils.equals(t.ispraise, "1")) {
												AtyUtils.showShort(mActivity,
														"取消点赞成功", false);
												BusProvider
														.getInstance()
														.post(new DynamicState(
																7,
																t.Guid));
											} else {
												AtyUtils.showShort(mActivity,
														"点赞成功", false);
												BusProvider
														.getInstance()
														.post(new DynamicState(
																6,
																t.Guid));
											}
										} else {
											API.showErrorMsg(mActivity, response);
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										mActivity.dismissLoading();
										AtyUtils.e("动态点赞", error);
										// Same ispraise check as on success picks which failure
										// message to show.
										if (TextUtils.equals(t.ispraise, "1")) {
											AtyUtils.showShort(mActivity,
													"取消点赞失败，请稍后再试！", false);
										} else {
											AtyUtils.showShort(mActivity,
													"点赞失败，请稍后再试！", false);
										}
									}
								}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}

	// 添加关注
	private void addAttention(final int position, final String friendGuid) {
		// Sends a follow request for friendGuid. The success event carries that user Guid, not a
		// post Guid, and refreshDynamicState has no branch for state 3.
		if (mContext instanceof ZmActivity) {
			final ZmActivity mActivity = (ZmActivity) mContext;
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				mActivity.showLoading("正在添加关注，请稍后...");
				Map<String, String> params = API.getParams("friendGuid",
						friendGuid);
				params.put("userGuid", API.getUserId());
				params.put("remarkName", "");
				ZmNetUtils
						.request(new ZmStringRequest("http://server.example/WebService/Friend_WebService.asmx/AddAttention", params,
								new Response.Listener<String>() {

									@Override
									public void onResponse(String response) {
										mActivity.dismissLoading();
										AtyUtils.i("添加关注", response);
										if (API.filterJson(response)) {
											BusProvider.getInstance().post(
													new DynamicState(
															3,
															friendGuid));
											AtyUtils.showShort(mActivity,
													"添加关注成功", false);
										} else {
											API.showErrorMsg(mActivity, response);
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										mActivity.dismissLoading();
										AtyUtils.e("添加关注", error);
										AtyUtils.showShort(mActivity,
												"添加关注失败，请稍后再试！", false);
									}
								}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}

	// 删除动态
	private void deleteDynamic(final int position, final String id) {
		// Deletes the post with Guid id; the state 2 event makes refreshDynamicState remove the
		// matching row.
		if (mContext instanceof ZmActivity) {
			final ZmActivity mActivity = (ZmActivity) mContext;
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				mActivity.showLoading("正在删除动态，请稍后...");
				Map<String, String> params = API.getParams("guids", id);
				ZmNetUtils.request(new ZmStringRequest("http://server.example/WebService/Topic_WebService.asmx/DelTopic",
						params, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								mActivity.dismissLoading();
								AtyUtils.i("删除动态", response);
								if (API.filterJson(response)) {
									BusProvider.getInstance().post(
											new DynamicState(
													2,
													id));
									AtyUtils.showShort(mActivity, "删除动态成功",
											false);
								} else {
									API.showErrorMsg(mActivity, response);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								mActivity.dismissLoading();
								AtyUtils.e("删除动态", error);
								AtyUtils.showShort(mActivity, "删除动态失败，请稍后再试！",
										false);
							}
						}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}
	
	
	//屏蔽动态
	private void addTopicScreen(final int position, final String topicGuid, String type) {
		// Sends a hide request with the reason codes, or "4" when the user only marks the post as
		// not interesting; the state 5 event removes the row.
		if (mContext instanceof ZmActivity) {
			final ZmActivity mActivity = (ZmActivity) mContext;
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				mActivity.showLoading("正在屏蔽动态，请稍后...");
				Map<String, String> params = API.getParams("userGuid", API.getUserId());
				params.put("topicGuid", topicGuid);
				params.put("types", type);
				ZmNetUtils.request(new ZmStringRequest("http://server.example/WebService/Topic_WebService.asmx/AddTopicScreen", params,
								new Response.Listener<String>() {

									@Override
									public void onResponse(String response) {
										mActivity.dismissLoading();
										AtyUtils.i("屏蔽动态", response);
										if (API.filterJson(response)) {
											BusProvider.getInstance().post(new DynamicState(5, topicGuid));
											AtyUtils.showShort(mActivity, "屏蔽动态成功", false);
										} else {
											API.showErrorMsg(mActivity, response);
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										mActivity.dismissLoading();
										AtyUtils.e("屏蔽动态", error);
										AtyUtils.showShort(mActivity, "屏蔽动态失败，请稍后再试！", false);
									}
								}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}
	
	
	@Subscribe
	public void refreshDynamicState(DynamicState mDynamicState) {
		if (mDynamicState != null) {
			for (int i = 0; i < itemList.size(); i++) {
				if (TextUtils.equals(itemList.get(i).Guid, mDynamicState.Guid)) {
					switch (mDynamicState.state) {
					// States 2 (deleted) and 5 (hidden) both remove the row and redraw.
					case 2:
						itemList.remove(i);
						setList(itemList);
						break;
					case 5:
						itemList.remove(i);
						setList(itemList);
						break;
					case 6:
						// Applies only if the last-tapped item is this post. The count is kept as
						// a string: "12" becomes "13". An empty count is left unchanged, and a
						// non-numeric one makes parseInt throw.
						if (dataBean != null
								&& TextUtils.equals(dataBean.Guid, mDynamicState.Guid)) {
							dataBean.ispraise = "1";
							if (!TextUtils.isEmpty(dataBean.parisecount)) {
								dataBean.parisecount = (Integer.parseInt(dataBean.parisecount) + 1)
										+ "";
							}
							refreshParise();
						}
						break;
					case 7:
						// Mirror of the like case: clears the flag and lowers the count by one,
						// "13" becomes "12".
						if (dataBean != null
								&& TextUtils.equals(dataBean.Guid, mDynamicState.Guid)) {
							dataBean.ispraise = "0";
							if (!TextUtils.isEmpty(dataBean.parisecount)) {
								dataBean.parisecount = (Integer.parseInt(dataBean.parisecount) - 1)
										+ "";
							}
							refreshParise();
						}
						break;
					case 8:
						// Needs the last-tapped item to match and a comment attached to the event.
						if (dataBean != null
								&& TextUtils.equals(dataBean.Guid, mDynamicState.Guid)
								&& mDynamicState.talk != null) {
							int talkcount = 0;
							if (!TextUtils.isEmpty(dataBean.talkcount)) {
								talkcount = Integer.parseInt(dataBean.talkcount);
							}
							// With no earlier comments a new preview list is made; otherwise the
							// last preview entry is dropped and the new comment is put first, so
							// the preview keeps its size. Example: usertalk [A, B] with count "5"
							// becomes [New, A] with count "6".
							if (talkcount == 0) {
								dataBean.usertalk = new ArrayList<DynamicList.UsertalkBean>();
							} else {
								dataBean.usertalk
										.remove(dataBean.usertalk.size() - 1);
							}
							dataBean.usertalk.add(0, mDynamicState.talk);
							dataBean.talkcount = (talkcount + 1) + "";
							if (tv_comments != null && ll_comments != null
									&& tv_comments1 != null && tv_comment2 != null) {
								setTalk(dataBean, tv_comments, ll_comments,
										tv_comments1, tv_comment2);
							}
						}
						break;
					}
					break;
				}
			}
		}
	}

	/**
	 * Repaints only the like icon of the cached view from dataBean.ispraise; the like count is not
	 * shown here.
	 */
	private void refreshParise() {
		if (dataBean != null && tv_praise != null) {
			if (TextUtils.equals(dataBean.ispraise, "1")) {
				tv_praise.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_dynamic_parise_selected, 0, 0, 0);
			} else {
				tv_praise.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_dynamic_parise, 0, 0, 0);
			}
		}
	}

	/**
	 * Shows the comment preview only when talkcount is above zero and usertalk is non-empty. One
	 * entry fills the first line, two entries fill both lines, and more than two returns early,
	 * leaving the lines as they were. Each line is the nickname in the theme color, then "：", then
	 * the content.
	 */
	private void setTalk(DynamicList t, TextView tv_dynamic_comments,
			LinearLayout ll_dynamic_comments, TextView tv_dynamic_comments1,
			TextView tv_dynamic_comment2) {
		int talkcount = 0;
		if (!TextUtils.isEmpty(t.talkcount)) {
			talkcount = Integer.parseInt(t.talkcount);
		}
		if (talkcount > 0 && t.usertalk != null && t.usertalk.size() > 0) {
			ll_dynamic_comments.setVisibility(View.VISIBLE);
			// 只显示一条或两条评论，其它数量不显示
			switch (t.usertalk.size()) {
			case 1:
				break;
			case 2:
				tv_dynamic_comment2.setVisibility(View.VISIBLE);
				tv_dynamic_comment2.setText(SpannableStringUtils
						.getBuilder(t.usertalk.get(1).t_NickName + "：")
						.setForegroundColor(
								ContextCompat.getColor(mContext,
										R.color.colorTheme))
						.append(t.usertalk.get(1).t_Contents).create());
				break;
			default:
				return;
			}
			tv_dynamic_comments1.setVisibility(View.VISIBLE);
			tv_dynamic_comments1.setText(SpannableStringUtils
					.getBuilder(t.usertalk.get(0).t_NickName + "：")
					.setForegroundColor(
							ContextCompat.getColor(mContext,
									R.color.colorTheme))
					.append(t.usertalk.get(0).t_Contents).create());
		}
	}
}
