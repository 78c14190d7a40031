/*
 * Binds each liked-goods row: the cover image is loaded from the upload image path joined with the
 * item's t_ConverPic, the name is shown, and tapping the row opens GoodsDetailsActivity with the
 * item's Guid as the "id" extra.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.GoodsList;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;

import java.util.List;

public class LikeGoodsListAdapter extends ZmAdapter<GoodsList> {

	public LikeGoodsListAdapter(Context mContext, List<GoodsList> itemList) {
		super(mContext, itemList);
	}

	@Override
	public int setLayout() {
		return R.layout.item_like_goods_list;
	}

	@Override
	public void setList(List<GoodsList> itemList) {
		super.setList(itemList);
		// Tells the list to redraw once the base adapter has taken the new items, so a replaced
		// list shows at once.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, GoodsList item, int position) {
		ImageView iv_goods_image = zmHolder.getView(R.id.iv_goods_image);
		TextView tv_goods_name = zmHolder.getView(R.id.tv_goods_name);
		// A null item leaves the row's views and click listener as they already were.
		if (item != null) {
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + item.t_ConverPic, iv_goods_image);
			tv_goods_name.setText(item.t_Name);
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
							.putExtra("id", item.Guid));
				}
			});
		}
	}
}
