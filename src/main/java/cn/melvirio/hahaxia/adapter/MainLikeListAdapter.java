/*
 * Fills the home page "guess you like" list in one of two row layouts, chosen by the type passed
 * to the constructor: factories (0) or products (1). Product rows have a long-press overlay that
 * holds a similar-goods link and a favorite toggle. The fields rl, dataBean and tv are shared by
 * all rows: rl holds the one open overlay, and dataBean and tv hold the last row the user acted
 * on. The toggle calls toCollectGoods, which posts a CollectGoodsState event on success, and
 * refreshCollectGoodsState uses such events to rewrite the remembered row's flag and label.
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
import cn.melvirio.hahaxia.bean.MainLikeList;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.event.obj.CollectGoodsState;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.hahaxia.ui.first.activity.SimilarityGoodsListActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

/**
 * 首页-猜你喜欢 列表
 */
public class MainLikeListAdapter extends ZmAdapter<MainLikeList> {

	private int type;// 0-工厂 1-产品
	
	private int[] bgs = {
			R.drawable.shape_solid_tag_wine_5dp,
			R.drawable.shape_solid_tag_food_5dp,
			R.drawable.shape_solid_tag_drink_5dp,
	};
	
	/**
	 * At most one overlay is visible at a time, because hidePop hides and clears this one before
	 * another opens.
	 */
	private RelativeLayout rl;// ListView item(产品)收藏弹窗
	/**
	 * Set by the detail, similar-goods and favorite taps, so an event that arrives after the user
	 * returns from those screens updates the right row.
	 */
	private MainLikeList dataBean;// 监听产品的收藏状态（可能收藏、可能取消收藏）
	private TextView tv;// 收藏状态

	public MainLikeListAdapter(Context mContext, List<MainLikeList> itemList, int layoutId, int type) {
		super(mContext, itemList, layoutId);
		this.type = type;
	}

	@Override
	public void setList(List<MainLikeList> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, MainLikeList item, int position) {
		// A type other than 0 or 1 binds nothing.
		switch (type) {
		case 0:
			// 工厂
			ImageView iv_merchant_image = zmHolder.getView(R.id.iv_merchant_image);
			TextView tv_merchant_name = zmHolder.getView(R.id.tv_merchant_name);
			TextView tv_merchant_diatance = zmHolder.getView(R.id.tv_merchant_diatance);
			TextView tv_merchant_tag1 = zmHolder.getView(R.id.tv_merchant_tag1);
			// Tags are reset before filling, with tag1 visible and empty and tag2 hidden. With vip
			// "0" the VIP tag therefore stays hidden, and a userstyle other than "0" or "1" leaves
			// tag1 blank.
			tv_merchant_tag1.setVisibility(View.VISIBLE);
			tv_merchant_tag1.setBackgroundResource(R.drawable.shape_solid_tag_type_5dp);
			tv_merchant_tag1.setText(null);
			TextView tv_merchant_tag2 = zmHolder.getView(R.id.tv_merchant_tag2);
			tv_merchant_tag2.setVisibility(View.GONE);
			tv_merchant_tag2.setBackgroundResource(R.drawable.shape_solid_tag_vip_5dp);
			tv_merchant_tag2.setText(null);
			LinearLayout ll_merchant_tag = zmHolder.getView(R.id.ll_merchant_tag);
			ll_merchant_tag.removeAllViews();
			if (item != null) {
				MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + item.pic, iv_merchant_image);
				tv_merchant_name.setText(item.name);
				tv_merchant_diatance.setText(item.distance);
				switch (item.userstyle) {
				case "0":// 0-制造商 1-代理经销
					tv_merchant_tag1.setText("厂");
					break;
				case "1":// 0-制造商 1-代理经销
					tv_merchant_tag1.setText("商");
					break;
				}
				switch (item.vip) {
				case "0":// 0-非会员  1-VIP会员 2-SVIP
					break;
				case "1":// 0-非会员  1-VIP会员 2-SVIP
					tv_merchant_tag2.setVisibility(View.VISIBLE);
					tv_merchant_tag2.setText("VIP");
					break;
				case "2":// 0-非会员  1-VIP会员 2-SVIP
					tv_merchant_tag2.setVisibility(View.VISIBLE);
					tv_merchant_tag2.setText("SVIP");
					break;
				}
				zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.startActivity(new Intent(mContext, FactoryDataActivity.class)
								.putExtra("id", item.Guid));
					}
				});
			}
			break;
		case 1:
			// 产品
			ImageView iv_goods_image = zmHolder.getView(R.id.iv_goods_image);
			TextView tv_goods_name = zmHolder.getView(R.id.tv_goods_name);
			LinearLayout ll_goods_bottom = zmHolder.getView(R.id.ll_goods_bottom);
			RelativeLayout rl_goods_top = zmHolder.getView(R.id.rl_goods_top);// ListView item遮罩
			// The overlay starts hidden on every bind, and the favorite label defaults to 「收藏」,
			// switching only when iscollection is "1".
			rl_goods_top.setVisibility(View.GONE);
			TextView tv_goods_likes = zmHolder.getView(R.id.tv_goods_likes);
			TextView tv_goods_collect = zmHolder.getView(R.id.tv_goods_collect);
			tv_goods_collect.setText("收藏");
			if (item != null) {
				MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + item.pic, iv_goods_image);
				tv_goods_name.setText(item.name);
				if (TextUtils.equals(item.iscollection, "1")) {
					tv_goods_collect.setText("已收藏");
				}
				ll_goods_bottom.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any open overlay is closed before leaving, and the row is remembered so
						// that a favorite change made on the detail screen can reach this label.
						hidePop();
						dataBean = item;
						tv = tv_goods_collect;
						mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
								.putExtra("id", item.Guid));
					}
				});
				ll_goods_bottom.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						hidePop();
						// The overlay is made at least as tall as the bottom bar so that it covers
						// it. Returning true consumes the long press, so the plain click does not
						// fire as well.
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
						dataBean = item;
						tv = tv_goods_collect;
						mContext.startActivity(new Intent(mContext, SimilarityGoodsListActivity.class)
								.putExtra("id", item.Guid));
						hidePop();
					}
				});
				tv_goods_collect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dataBean = item;
						tv = tv_goods_collect;
						// The request goes the opposite way to the current flag: iscollection "1"
						// sends a cancel, and any other value sends an add. The flag itself
						// changes only later, in refreshCollectGoodsState.
						toCollectGoods(!TextUtils.equals(item.iscollection, "1"), item);
						hidePop();
					}
				});
			}
			break;
		}
	}

	/**
	 * Hides the current overlay and forgets it; if none is open, it does nothing.
	 */
	private void hidePop() {
		if (rl != null) {
			rl.setVisibility(View.GONE);
			rl = null;
		}
	}

	/**
	 * Lets a containing view close the overlay on any touch. Returning false passes the touch on
	 * to be handled as usual, so scrolling still works.
	 */
	public void setHideView(View view) {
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
	 * @param isCollect true-收藏 false-取消收藏
	 * @param dataBean
	 */
	private void toCollectGoods(boolean isCollect, MainLikeList dataBean) {
		// Runs only when the adapter's context is a ZmActivity, which supplies the loading
		// indicator; with any other context the tap does nothing.
		if (mContext instanceof ZmActivity) {
			final ZmActivity mActivity = (ZmActivity) mContext;
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				if (isCollect) {
					mActivity.showLoading("正在收藏产品，请稍后...");
				} else {
					mActivity.showLoading("正在取消收藏产品，请稍后...");
				}
				// The request carries the current user id, the goods Guid as associateGuid, a
				// fixed remark and type "0".
				Map<String, String> params = API.getParams("userGuid", API.getUserId());
				params.put("associateGuid", dataBean.Guid);
				params.put("remark", "产品");
				params.put("type", "0");
				ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Collection_WebService.asmx/AddOrCancelCollection", params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mActivity.dismissLoading();
						AtyUtils.i("收藏和取消收藏产品", response);
						// On an accepted reply the change is posted as an event, 1 for added and 0
						// for removed, rather than written to the row here.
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
						// A failed request only dismisses the loading indicator and shows a
						// message, leaving the row unchanged.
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

	@Subscribe
	public void refreshCollectGoodsState(CollectGoodsState mCollectGoodsState) {
		// Only the row remembered in dataBean is updated, and only once one has been set.
		if (dataBean != null && mCollectGoodsState != null) {
			// Guid may hold several ids separated by commas, and the loop stops at the first
			// match. For example, Guid "a,b" with dataBean.Guid "b" and state 1 sets iscollection
			// to "1" and the label to 「已收藏」. A state other than 0 or 1 changes nothing.
			String[] ids = mCollectGoodsState.Guid.split(",");
			for (int i = 0; i < ids.length; i++) {
				if (TextUtils.equals(ids[i], dataBean.Guid)) {
					switch (mCollectGoodsState.state) {
					case 0:
						dataBean.iscollection = "0";// 0-未收藏 1-已收藏
						tv.setText("收藏");
						break;
					case 1:
						dataBean.iscollection = "1";// 0-未收藏 1-已收藏
						tv.setText("已收藏");
						break;
					}
					break;
				}
			}
		}
	}
}
