/*
 * Shows dynamic posts of type video as rows with a cover, decoded text, a play count and a like
 * count, and reacts to bus events that change those posts. Tapping a row stores that row's item
 * and count views in fields and reports the position to the listener. Later DynamicState events
 * update those views in place through refreshDynamicState and refreshParise. The no-interest
 * button opens a popup and sends the chosen reasons to the server through addTopicScreen. On
 * success addTopicScreen posts state 5, which refreshDynamicState handles by removing the item
 * when this adapter is subscribed.
 */
package cn.melvirio.hahaxia.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.DynamicList;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.popwin.fit.FitPopupUtil;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class DynamicVideoListAdapter extends ZmAdapter<DynamicList> {

	/**
	 * Gets the position of a tapped row; while it is null, a tap only records that row's state.
	 */
	private OnItemClickListener onItemClickListener;
	
	public DynamicVideoListAdapter(Context mContext, List<DynamicList> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<DynamicList> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_dynamic_video_list;
	}

	/**
	 * The item and the like and play count views of the row tapped most recently.
	 * refreshDynamicState uses them to update counts without rebinding. They stay null until a row
	 * is tapped.
	 */
	private DynamicList dataBean;
	private TextView tv_praise;
	private TextView tv_play;
	@Override
	public void init(final ZmHolder zmHolder, final DynamicList t, final int position) {
		ImageView iv_video_cover = zmHolder.getView(R.id.iv_video_cover);
		TextView tv_video_content = zmHolder.getView(R.id.tv_video_content);
		final TextView tv_play_count = zmHolder.getView(R.id.tv_play_count);
		final TextView tv_like_count = zmHolder.getView(R.id.tv_like_count);
		ImageView iv_no_like = zmHolder.getView(R.id.iv_no_like);
		
		// Rows are reused, so the views are reset first; a null item then shows the placeholder
		// image and empty text.
		iv_video_cover.setImageResource(R.drawable.default_img_black);
		tv_video_content.setText(null);
		tv_play_count.setText(null);
		tv_like_count.setText(null);
		
		if (t != null) {
			MyApplication.imageLoader.loadImage("http://backend.app.example/upload/resource/" + t.videopic, iv_video_cover, R.drawable.default_img_black);
			tv_video_content.setText(AtyUtils.base64ToText(t.t_Contents, false));
			// An empty count is read as 0; a non-numeric string makes Long.parseLong throw
			// NumberFormatException.
			long readcount = TextUtils.isEmpty(t.t_ScanCount) ? 0 : Long.parseLong(t.t_ScanCount);
			// Counts above 10000 are shown in units of ten thousand, e.g. 25000 passes 2.5 to
			// get2Point. Exactly 10000 is shown as the plain number.
			if (readcount > 10000) {
				tv_play_count.setText(AtyUtils.get2Point(readcount / 10000.0) + "次播放");
			} else {
				tv_play_count.setText(readcount + "次播放");
			}
			long parisecount = TextUtils.isEmpty(t.parisecount) ? 0 : Long.parseLong(t.parisecount);
			if (parisecount > 10000) {
				tv_like_count.setText(AtyUtils.get2Point(parisecount / 10000.0) + "赞");
			} else {
				tv_like_count.setText(parisecount + "赞");
			}
			
			iv_no_like.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
					fitPopupUtil.setOnCommitClickListener(new FitPopupUtil.OnCommitClickListener() {
						
						@Override
						public void noInterestReason(String reason1, String reason2, String reason3, String reason4) {
							// Builds a comma-separated list of the indices of each non-empty
							// reason, e.g. reasons 1 and 3 give "0,2," and are sent as "0,2". With
							// no reason filled in, no request is sent.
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
							if (!TextUtils.isEmpty(type) && type.endsWith(",")) {
								addTopicScreen(position, t.Guid, type.substring(0, type.length()-1));
							}
						}
						
						@Override
						public void noInterest() {
							// Plain "no interest" sends type "4", which lies outside the reason
							// indices 0 to 3.
							addTopicScreen(position, t.Guid, "4");
						}
					});
					fitPopupUtil.showPopup(v);
				}
			});
			
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Captured at tap time so that later bus events for this item can update this
					// row's views.
					dataBean = t;
					tv_praise = tv_like_count;
					tv_play = tv_play_count;
					if (onItemClickListener != null) {
						onItemClickListener.onVideoItemClick(position);
					}
				}
			});
		}
	}
	
	/**
	 * Asks the server to hide the topic for the current user, with the given types. It runs only
	 * when the context is a ZmActivity, because it uses that activity's loading dialog. With no
	 * network it calls setNetworkConnect and sends nothing.
	 */
	private void addTopicScreen(int position, final String topicGuid, String type) {
		if (mContext instanceof ZmActivity) {
			final ZmActivity mActivity = (ZmActivity) mContext;
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				mActivity.showLoading("正在屏蔽动态，请稍后...");
				Map<String, String> params = API.getParams("userGuid", API.getUserId());
				params.put("topicGuid", topicGuid);
				params.put("types", type);
				final String url = "http://backend.app.example/WebService/Topic_WebService.asmx/AddTopicScreen";
				ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						mActivity.dismissLoading();
						AtyUtils.i("屏蔽动态", response);
						// On success, state 5 for this topic makes refreshDynamicState remove the
						// item from the list.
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

	/**
	 * Finds the first item whose Guid matches the event and acts on its state. States 2 and 5
	 * remove the item. States 6 and 7 like and unlike it, and state 9 counts a play. Other states
	 * and unmatched Guids change nothing.
	 */
	@Subscribe
	public void refreshDynamicState(DynamicState mDynamicState) {
		if (mDynamicState == null) {
			return;
		}
		for (int i = 0; i < itemList.size(); i++) {
			if (TextUtils.equals(itemList.get(i).Guid, mDynamicState.Guid)) {
				switch (mDynamicState.state) {
				case 2:
					itemList.remove(i);
					setList(itemList);
					break;
				case 5:
					itemList.remove(i);
					setList(itemList);
					break;
				case 6:
					// Likes and unlikes change only the row that was tapped last, because only its
					// views are kept. A matching item that was not tapped keeps its old count
					// here.
					if (dataBean != null && TextUtils.equals(dataBean.Guid, mDynamicState.Guid)) {
						dataBean.ispraise = "1";
						if (!TextUtils.isEmpty(dataBean.parisecount)) {
							// The count is stored as a string and changed by one, e.g. "9" becomes
							// "10". An empty count stays empty and shows as 0.
							dataBean.parisecount = Integer.parseInt(dataBean.parisecount) + 1 + "";
						}
						refreshParise();
					}
					break;
				case 7:
					if (dataBean != null && TextUtils.equals(dataBean.Guid, mDynamicState.Guid)) {
						dataBean.ispraise = "0";
						if (!TextUtils.isEmpty(dataBean.parisecount)) {
							dataBean.parisecount = Integer.parseInt(dataBean.parisecount) - 1 + "";
						}
						refreshParise();
					}
					break;
				case 9:
					if (dataBean != null && TextUtils.equals(dataBean.Guid, mDynamicState.Guid)) {
						// One more play of the tapped item, e.g. 10000 becomes 10001, which
						// switches the label to the ten-thousand form.
						long readcount = TextUtils.isEmpty(dataBean.t_ScanCount) ? 0 : Long.parseLong(dataBean.t_ScanCount);
						readcount = readcount + 1;
						dataBean.t_ScanCount = readcount + "";
						if (tv_play != null) {
							if (readcount > 10000) {
								tv_play.setText(AtyUtils.get2Point(readcount / 10000.0) + "次播放");
							} else {
								tv_play.setText(readcount + "次播放");
							}
						}
					}
					break;
				}
				// Stops at the first match, so the loop never goes on over indices that shifted
				// after a removal.
				break;
			}
		}
	}
	
	/**
	 * Redraws the like label of the row tapped last from dataBean, using the same 10000 threshold
	 * as init.
	 */
	private void refreshParise() {
		if (dataBean != null && tv_praise != null) {
			long parisecount = TextUtils.isEmpty(dataBean.parisecount) ? 0 : Long.parseLong(dataBean.parisecount);
			if (parisecount > 10000) {
				tv_praise.setText(AtyUtils.get2Point(parisecount / 10000.0) + "赞");
			} else {
				tv_praise.setText(parisecount + "赞");
			}
		}
	}
	
	public interface OnItemClickListener {
		void onVideoItemClick(int video_position);
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
