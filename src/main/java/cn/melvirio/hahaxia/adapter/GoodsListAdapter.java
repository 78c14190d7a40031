/*
 * Binds goods (GoodsList) into grid cells, each with an image, a name, a hot-collect icon and a
 * bottom panel. A long press on the panel shows an overlay holding "similar" and "collect"
 * actions, and hidePop closes it. Collecting calls AddOrCancelCollection. The plain collect action
 * then posts CollectGoodsState on the bus, and refreshCollectGoodsState relabels the last tapped
 * cell through the shared dataBean and tv fields. The hot-collect icon uses the same endpoint with
 * a different type and updates its own icon and model directly.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.GoodsList;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.CollectGoodsState;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.hahaxia.ui.first.activity.SimilarityGoodsListActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class GoodsListAdapter extends ZmAdapter<GoodsList> {

	/**
	 * dataBean and tv hold the item and collect label of the cell last tapped (detail, similar or
	 * collect). refreshCollectGoodsState updates only this pair.
	 */
	private GoodsList dataBean;
	/**
	 * The overlay now showing, or null when none is open. Only one is tracked, and hidePop hides
	 * it and clears the field.
	 */
	private RelativeLayout rl;
	private TextView tv;
	/**
	 * Set only by the second constructor and false otherwise. It decides whether the hot-collect
	 * icon is visible.
	 */
	private boolean isHot;

	public GoodsListAdapter(Context mContext, List<GoodsList> itemList) {
		super(mContext, itemList);
	}

	public GoodsListAdapter(Context mContext, List<GoodsList> itemList, boolean isHot) {
		super(mContext, itemList);
		this.isHot = isHot;
	}

	@Override
	public void setList(List<GoodsList> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final GoodsList t, int position) {
		View line_left = zmHolder.getView(R.id.line_left);
		View line_right = zmHolder.getView(R.id.line_right);
		// Both dividers are reset first because cells are recycled. Then even positions show the
		// left one and odd positions the right one; for example, position 3 shows the right
		// divider.
		line_left.setVisibility(View.GONE);
		line_right.setVisibility(View.GONE);
		if(position % 2 == 0){
			line_left.setVisibility(View.VISIBLE);
		}else {
			line_right.setVisibility(View.VISIBLE);
		}

		final ImageView iv_goods_hot = zmHolder.getView(R.id.iv_goods_hot);
		// INVISIBLE rather than GONE keeps the icon's space, so the layout matches whether or not
		// isHot is set. The icon is reset to the normal image before any item state is applied.
		iv_goods_hot.setVisibility(isHot ? View.VISIBLE : View.INVISIBLE);
		iv_goods_hot.setImageResource(R.drawable.ic_redian_collect_normal);
		ImageView iv_goods_image = zmHolder.getView(R.id.iv_goods_image);
		TextView tv_goods_name = zmHolder.getView(R.id.tv_goods_name);
		final LinearLayout ll_goods_bottom = zmHolder.getView(R.id.ll_goods_bottom);
		final RelativeLayout rl_goods_top = zmHolder.getView(R.id.rl_goods_top);
		// The overlay is hidden on every bind so a recycled cell doesn't show it for another item.
		rl_goods_top.setVisibility(View.GONE);
		final TextView tv_goods_likes = zmHolder.getView(R.id.tv_goods_likes);
		final TextView tv_goods_collect = zmHolder.getView(R.id.tv_goods_collect);
		tv_goods_collect.setText("收藏");

		if (t != null) {
			if (TextUtils.equals(t.isxunzhan, "1")){
				iv_goods_hot.setImageResource(R.drawable.ic_redian_collect_selected);
			}
			iv_goods_hot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads isxunzhan at tap time. A value other than "1" sends a collect, and "1"
					// sends a cancel.
					toCollectHotGoods(!TextUtils.equals(t.isxunzhan, "1"), t, iv_goods_hot);
				}
			});
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + t.t_ConverPic, iv_goods_image);
			tv_goods_name.setText(t.t_Name);

			if (TextUtils.equals(t.iscollection,"1")) {
				tv_goods_collect.setText("已收藏");
			}

			ll_goods_bottom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hidePop();
					// Remembers this cell so a CollectGoodsState posted while the detail screen is
					// open can relabel it.
					dataBean = t;
					tv = tv_goods_collect;
					mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
							.putExtra("id", t.Guid));
				}
			});
			ll_goods_bottom.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					hidePop();
					// The overlay's minimum height is matched to the bottom panel so it covers it.
					// hidePop runs first, so at most one overlay is open. Returning true consumes
					// the long press so the normal click doesn't fire.
					rl_goods_top.setMinimumHeight(ll_goods_bottom.getHeight());
					rl = rl_goods_top;
					rl.setVisibility(View.VISIBLE);
					return true;
				}
			});
			rl_goods_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hidePop();
				}
			});
			tv_goods_likes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dataBean = t;
					tv = tv_goods_collect;
					mContext.startActivity(new Intent(mContext, SimilarityGoodsListActivity.class)
							.putExtra("id", t.Guid));
					hidePop();
				}
			});
			// Toggles collection from iscollection: "1" cancels, anything else collects. The label
			// itself changes only through the bus event.
			tv_goods_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dataBean = t;
					tv = tv_goods_collect;
					toCollectGoods(!TextUtils.equals(t.iscollection, "1"),t);
					hidePop();
				}
			});
		}
	}

	private void hidePop() {
		if (rl != null) {
			rl.setVisibility(View.GONE);
			rl = null;
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_goods_list;
	}

	/**
	 * Touching the given view, such as an enclosing list, closes any open overlay. Returning false
	 * lets that view handle the touch as usual.
	 */
	public void setHideView(View view){
		if (view != null) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hidePop();
					return false;
				}
			});
		}
	}

	/**
	 * 收藏和取消收藏产品
	 *
	 * @param isCollect
	 */
	private void toCollectGoods(final boolean isCollect, final GoodsList dataBean) {
		// Does nothing unless the context is a ZmActivity. Without a network connection it calls
		// setNetworkConnect and sends no request.
		if (mContext instanceof ZmActivity) {
			final ZmActivity mActivity = (ZmActivity) mContext;
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				if (isCollect) {
					mActivity.showLoading("正在收藏产品，请稍后...");
				} else {
					mActivity.showLoading("正在取消收藏产品，请稍后...");
				}
				Map<String, String> params = API.getParams("userGuid", API.getUserId());
				params.put("associateGuid", dataBean.Guid);
				params.put("remark", "产品");
				params.put("type", "0");
				ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Collection_WebService.asmx/AddOrCancelCollection",
						params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mActivity.dismissLoading();
						AtyUtils.i("收藏和取消收藏产品", response);
						// On a response that passes filterJson, it posts CollectGoodsState with
						// state 1 for collect or 0 for cancel, plus this Guid. Other responses
						// show the server's error message and change nothing.
						if (API.filterJson(response)) {
							if (isCollect) {
								AtyUtils.showShort(mActivity, "收藏产品成功", false);
								BusProvider.getInstance().post(new CollectGoodsState(1, dataBean.Guid));
							} else {
								AtyUtils.showShort(mActivity, "取消收藏产品成功", false);
								BusProvider.getInstance().post(new CollectGoodsState(0, dataBean.Guid));
							}
						} else {
							API.showErrorMsg(mActivity, response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure only dismisses the loading dialog and shows a message,
						// so the label and model stay as they were.
						mActivity.dismissLoading();
						AtyUtils.e("收藏和取消收藏产品", error);
						if (isCollect) {
							AtyUtils.showShort(mActivity, "收藏产品失败，请稍后再试！", false);
						} else {
							AtyUtils.showShort(mActivity, "取消收藏产品失败，请稍后再试！", false);
						}
					}
				}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}

	/**
	 * Same request as toCollectGoods but with type "6". It updates isxunzhan and the icon itself
	 * instead of posting a bus event.
	 */
	private void toCollectHotGoods(final boolean isCollect, final GoodsList dataBean, final ImageView iv) {
		if (mContext instanceof ZmActivity) {
			final ZmActivity mActivity = (ZmActivity) mContext;
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				if (isCollect) {
					mActivity.showLoading("正在收藏产品，请稍后...");
				} else {
					mActivity.showLoading("正在取消收藏产品，请稍后...");
				}
				Map<String, String> params = API.getParams("userGuid", API.getUserId());
				params.put("associateGuid", dataBean.Guid);
				params.put("remark", "产品");
				params.put("type", "6");
				// The icon is disabled while the request is in flight so repeated taps can't send
				// overlapping toggles. Both callbacks enable it again.
				iv.setEnabled(false);
				ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Collection_WebService.asmx/AddOrCancelCollection",
						params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mActivity.dismissLoading();
						AtyUtils.i("收藏和取消收藏产品", response);
						if (API.filterJson(response)) {
							if (isCollect) {
								AtyUtils.showShort(mActivity, "已成功加入"+MyApplication.re_dian+"收藏", false);
							} else {
								AtyUtils.showShort(mActivity, "取消收藏产品成功", false);
							}
							// The model changes only on success, so the next tap sends the
							// opposite action.
							dataBean.isxunzhan = isCollect ? "1" : "0";
							iv.setImageResource(isCollect? R.drawable.ic_redian_collect_selected:R.drawable.ic_redian_collect_normal);
						} else {
							API.showErrorMsg(mActivity, response);
						}
						iv.setEnabled(true);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mActivity.dismissLoading();
						AtyUtils.e("收藏和取消收藏产品", error);
						if (isCollect) {
							AtyUtils.showShort(mActivity, "收藏产品失败，请稍后再试！", false);
						} else {
							AtyUtils.showShort(mActivity, "取消收藏产品失败，请稍后再试！", false);
						}
						iv.setEnabled(true);
					}
				}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}

	@Subscribe
	public void refreshCollectGoodsState(CollectGoodsState mCollectGoodsState) {
		if (dataBean != null && mCollectGoodsState != null) {
			String[] ids = mCollectGoodsState.Guid.split(",");
			for (int i = 0; i < ids.length; i++) {
				if (TextUtils.equals(ids[i], dataBean.Guid)){
					switch (mCollectGoodsState.state) {
						case 0:
							dataBean.iscollection = "0";
							tv.setText("收藏");
							break;
						case 1:
							dataBean.iscollection = "1";
							tv.setText("已收藏");
							break;
					}
					break;
				}
			}
		}
	}
}
