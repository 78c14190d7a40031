/*
 * Shows the user's channels in a drag-sortable grid above a grid of channels they have not chosen,
 * and keeps the server in step with each change. The chosen list arrives as JSON in the launching
 * intent, while initData fetches the unchosen list and then calls setChannels to build both
 * adapters. Tapping an unchosen channel adds it and tapping a chosen one in edit mode deletes it;
 * only after the server accepts does a snapshot of the cell fly between the grids. Dragging sends
 * the new sort value, and every change posts the chosen list on the event bus.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.Channel;
import cn.melvirio.hahaxia.bean.ChannelOut;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.drag.DragAdapter;
import cn.melvirio.hahaxia.widget.drag.DragGridView;
import cn.melvirio.hahaxia.widget.drag.OtherAdapter;
import cn.melvirio.hahaxia.widget.drag.OtherGridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * selectList and otherList are the same list objects handed to the adapters. isEdited changes only
 * through onClick. isInited turns true 500 ms after setChannels and gates edit mode.
 */
public class ChannelManageActivity extends ZmActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 已添加频道列表 */
	private DragGridView mDragGridView;
	/** 其他频道列表 */
	private OtherGridView mOtherGridView;
	/** 编辑/完成按钮，点击切换编辑状态 */
	private TextView tv_channel_text;
	/** 提示文字 */
	private TextView tv_channel_hint;
	/** GridView 父ScrollView */
	private ScrollView mScrollView;

	/** 已添加频道列表适配器 */
	private DragAdapter adapter1;
	/** 其他频道列表适配器 */
	private OtherAdapter adapter2;

	/** 已添加频道列表数据 */
	public List<Channel> selectList;
	/** 其他频道列表数据 */
	public List<Channel> otherList;

	/** 已添加频道列表数据是否可编辑 */
	private boolean isEdited;
	/** 是否初始化完成 */
	private boolean isInited;

	@Override
	public void initIntent(Intent intent) {
		// The extra is a JSON array of Channel. When it is missing or empty, selectList stays null
		// until setChannels replaces it with an empty list.
		String channels = intent.getStringExtra("channels");
		if (!TextUtils.isEmpty(channels)) {
			selectList = JSON.parseArray(channels, Channel.class);
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("频道管理")
				.setTitlebarColor(ContextCompat.getColor(this, R.color.colorWhite))
				.setTitleColor(
						ContextCompat.getColor(this, R.color.colorText))
				.setBackImage(R.drawable.back_finish).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_channel_manage);
	}

	@Override
	public void initView() {
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		tv_channel_hint = (TextView) findViewById(R.id.tv_channel_hint);
		tv_channel_text = (TextView) findViewById(R.id.tv_channel_text);
		tv_channel_text.setOnClickListener(this);
		
		mDragGridView = (DragGridView) findViewById(R.id.mDragGridView);
		mDragGridView.setOnDragGridViewListener(new DragGridView.OnDragGridViewListener() {
			
			// Saved at long press so that onDragFinish can tell whether the dropped item actually
			// changed index.
			private int startPosition;

			@Override
			public void onLongClickStart(int startPosition) {
				this.startPosition = startPosition;
				// A long press in browse mode switches to edit mode by simulating a tap on the
				// toggle. Before isInited that tap is ignored.
				if (!isEdited) {
					onClick(tv_channel_text);
				}
			}
			
			@Override
			public void onDragFinish(Channel notifyItem) {
				ArrayList<Channel> dataList = (ArrayList<Channel>) adapter1.getChannnelLst();
				// Defaults to the start index, so if the dropped item's id is not found in the
				// list, no sort request is sent.
				int endPosition = startPosition;
				for (int i = 0; i < dataList.size(); i++) {
					if (TextUtils.equals(notifyItem.id, dataList.get(i).id)) {
						endPosition = i;
						break;
					}
				}
				// For example, dropping an item at index 5 sends sort 3. Dropping it back where it
				// started sends nothing, but the list is still posted.
				if (endPosition != startPosition) {
					// 拖动排序，提交的排序值偏移2
					editChannel(notifyItem, endPosition - 2);
				}
				// 通知频道数据改变
				BusProvider.getInstance().post(dataList);
			}
		});

		mOtherGridView = (OtherGridView) findViewById(R.id.mOtherGridView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_channel_text:
			// Taps before initialisation are ignored, so adapter1 is never touched while it is
			// still unset.
			if (isInited) {
				isEdited = !isEdited;
				if (isEdited) {
					tv_channel_hint.setHint("拖曳可以排序");
					tv_channel_text.setText("完成");
				} else {
					tv_channel_hint.setHint("点击进入频道");
					tv_channel_text.setText("编辑");
				}
				adapter1.setEdited(isEdited);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// Clearing instead of reallocating keeps the same list object and stops a repeated
		// initData from doubling the entries.
		if (otherList == null) {
			otherList = new ArrayList<>();
		} else {
			otherList.clear();
		}
		// With no network no request is made, so setChannels is not reached from here and isInited
		// stays false.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Style_WebService.asmx/GetNoChooseChannel",
					params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("添加频道", response);
					// A failed filter or a network error still calls setChannels, so both grids
					// are shown, with otherList possibly empty.
					if (API.filterJson(response)) {
						List<ChannelOut> parseJson = API.parseJson(response, ChannelOut.class);
						for (int i = 0; i < parseJson.size(); i++) {
							ChannelOut out = parseJson.get(i);
							otherList.add(new Channel(out.Id, out.t_StyleName, out.t_Sort));
						}
					}
					setChannels();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("添加频道", error);
					setChannels();
				}
			}));
		}
	}

	private void setChannels() {
		if (selectList == null) {
			selectList = new ArrayList<>();
		}
		// Both adapters are rebuilt on every call, and each wraps the activity's own list.
		adapter1 = new DragAdapter(mActivity, selectList, true);
		adapter2 = new OtherAdapter(mActivity, otherList, false);

		mDragGridView.setAdapter(adapter1);
		mOtherGridView.setAdapter(adapter2);

		mDragGridView.setOnItemClickListener(this);
		mOtherGridView.setOnItemClickListener(this);
		// The 500 ms delay lets the grids lay out before the scroll returns to the top. Only then
		// do edit mode and long-press edits take effect.
		mScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.scrollTo(0, 0);
				isInited = true;
			}
		}, 500);
	}

	/**
	 * 将点击的Item的View绘制为ImageView
	 */
	private ImageView getView(View view) {
		// Destroying the old cache first makes the snapshot reflect the cell's current drawing.
		// The bitmap is copied before the cache is disabled, because disabling releases it.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * 将View按指定坐标添加到ViewGroup中并返回
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The overlay fills the decor view, so these margins place the snapshot at the given
		// window coordinates.
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动的ViewGroup，将布局添加在其中
	 */
	private ViewGroup getMoveViewGroup() {
		// 构建一个装载需要移动View的ViewGroup
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Attaching a full-size layer to the decor view lets the snapshot draw above both grids
		// and the ScrollView while it moves.
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 点击Item的移动动画
	 * 
	 * @param moveImageView
	 *            对应的ImageView
	 * @param moveChannel
	 *            移动的频道
	 */
	private void MoveAnim(View moveImageView, int[] startLocation,
			int[] endLocation, final Channel moveChannel,
			final GridView clickGridView, final boolean isUser) {
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveImageView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW，并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveImageView,
				initLocation);
		// 创建Animation移动到指定位置
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		// The move lasts 300 ms and travels from the start cell's window offset to the end cell's
		// offset.
		moveAnimation.setDuration(300);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// fillAfter is false, so the snapshot does not stay at the end point; it is removed in
		// onAnimationEnd anyway.
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The overlay is torn down first, and only then is the hidden target cell
				// revealed. This order avoids showing the channel twice.
				moveViewGroup.removeView(mMoveView);
				((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
				// isUser means the move went from the chosen grid to the other grid. The hidden
				// cell in the destination adapter is shown, and the item marked by setRemove is
				// dropped from the source adapter.
				if (isUser) {
					adapter2.setVisible(true);
					adapter2.notifyDataSetChanged();
					adapter1.remove();
				} else {
					adapter1.setVisible(true);
					adapter1.notifyDataSetChanged();
					adapter2.remove();
				}
				// Both grids are re-enabled here, which ends the lock taken when the add or delete
				// request started.
				mDragGridView.setEnabled(true);
				mOtherGridView.setEnabled(true);
				// 通知频道数据改变
				BusProvider.getInstance().post((ArrayList<Channel>) adapter1.getChannnelLst());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.mDragGridView:
			if (isEdited) {
				// Deletion happens only in edit mode, and positions 0 to 2 are never sent to
				// delChannel.
				if (position > 2) {// 前三个频道为固定频道，不可删除
					DragAdapter dragAdapter = (DragAdapter) parent.getAdapter();
					Channel channel = dragAdapter.getItem(position);
					delChannel(channel, parent, view, position);
				}
			} else {
				// In browse mode the tapped index goes back to the caller as the "position" extra,
				// and the activity closes.
				Intent data = new Intent();
				data.putExtra("position", position);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		case R.id.mOtherGridView:
			// Adding happens on any tap in the other grid, whether or not edit mode is on.
			OtherAdapter otherAdapter = (OtherAdapter) parent.getAdapter();
			Channel channel2 = otherAdapter.getItem(position);
			addChannel(channel2, parent, view, position);
			break;
		default:
			break;
		}
	}

	private void addChannel(final Channel channel, final AdapterView<?> parent, final View view,
			final int position) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// Both grids are disabled so a second tap cannot start another request. The failure
			// paths re-enable them, and a success re-enables them when the animation ends.
			mDragGridView.setEnabled(false);
			mOtherGridView.setEnabled(false);
			String sort = "1";
			List<Channel> dataList = adapter1.getChannnelLst();
			// The new channel reuses the last chosen item's sort only when more than three
			// channels are chosen. For example, with 5 chosen it copies item 4's sort, and with 3
			// chosen it sends "1".
			if (dataList.size() > 3) {
				sort = dataList.get(dataList.size() - 1).sort;
			}
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("styleId", channel.id);
			params.put("sort", sort);
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserChannel_WebService.asmx/AddChannel",
					params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("添加频道", response);
					if (API.filterJson(response)) {
						addChannelSuccess(parent, view, position);
					} else {
						mDragGridView.setEnabled(true);
						mOtherGridView.setEnabled(true);
					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("添加频道", error);
					mDragGridView.setEnabled(true);
					mOtherGridView.setEnabled(true);
				}
			}));
		}
	}

	/**
	 * 添加频道成功
	 */
	protected void addChannelSuccess(final AdapterView<?> parent,
			final View view, final int position) {
		// The snapshot is taken now, while the tapped cell is still visible in the other grid.
		final ImageView moveImageView = getView(view);
		if (moveImageView != null) {
				TextView newTextView = (TextView) view.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final Channel channel = ((OtherAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
				// The new last cell in the chosen grid is hidden first, so that only the flying
				// snapshot shows the channel until the animation ends.
				adapter1.setVisible(false);
				// 添加到最后一个
				adapter1.addItem(channel);
				// The 50 ms delay lets the chosen grid lay out the added cell before its window
				// location is read as the end point.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							int[] endLocation = new int[2];
							// 获取终点的坐标
							mDragGridView.getChildAt(mDragGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
							MoveAnim(moveImageView, startLocation, endLocation,
									channel, mOtherGridView, false);
							// The item is only marked here. adapter2.remove in onAnimationEnd
							// takes it out after the move finishes.
							adapter2.setRemove(position);
							mDragGridView.setEnabled(false);
							mOtherGridView.setEnabled(false);
						} catch (Exception localException) {
							localException.printStackTrace();
						}
					}
				}, 50L);
		}
	}

	private void delChannel(final Channel channel, final AdapterView<?> parent, final View view,
			final int position) {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			mDragGridView.setEnabled(false);
			mOtherGridView.setEnabled(false);
			Map<String, String> params = API.getParams("styleId", channel.id);
			params.put("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserChannel_WebService.asmx/DelChannel",
					params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("删除频道", response);
					if (API.filterJson(response)) {
						delChannelSuccess(parent, view, position);
					} else {
						mDragGridView.setEnabled(true);
						mOtherGridView.setEnabled(true);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("删除频道", error);
					mDragGridView.setEnabled(true);
					mOtherGridView.setEnabled(true);
				}
			}));
		}
	}

	/**
	 * 删除频道成功
	 */
	protected void delChannelSuccess(final AdapterView<?> parent,
			final View view, final int position) {
		final ImageView moveImageView = getView(view);
		if (moveImageView != null) {
				TextView newTextView = (TextView) view.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final Channel channel = ((DragAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
				// The selected flag moves to a neighbour. For example, with 6 items, deleting
				// index 5 selects index 4, and deleting index 3 selects index 4.
				if (channel.isSelected) {// 如果当前删除的频道为选中状态，自动选中相邻的频道
					if (position == ((DragAdapter) parent.getAdapter()).getCount() - 1) {
						((DragAdapter) parent.getAdapter()).getItem(position - 1).isSelected = true;
					} else {
						((DragAdapter) parent.getAdapter()).getItem(position + 1).isSelected = true;
					}
				}
				// The appended cell in the other grid stays hidden until onAnimationEnd reveals
				// it.
				adapter2.setVisible(false);
				//添加到最后一个
				adapter2.addItem(channel);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							int[] endLocation = new int[2];
							// 获取终点的坐标
							mOtherGridView.getChildAt(mOtherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
							MoveAnim(moveImageView, startLocation, endLocation,
									channel, mDragGridView, true);
							// The chosen item is only marked at this point. adapter1.remove takes
							// it out after the animation completes.
							adapter1.setRemove(position);
							mDragGridView.setEnabled(false);
							mOtherGridView.setEnabled(false);
						} catch (Exception localException) {
							localException.printStackTrace();
						}
					}
				}, 50L);
		}
	}

	private void editChannel(Channel channel, int sort){
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("styleId", channel.id);
			params.put("userGuid", API.getUserId());
			params.put("sort", sort + "");
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserChannel_WebService.asmx/EditSortIndex",
					params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("修改排序", response);
					// The reply is only passed to filterJson and logged. The local order is kept
					// even if the server rejects it.
					API.filterJson(response);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("修改排序", error);
				}
			}));
		}
	}
}
