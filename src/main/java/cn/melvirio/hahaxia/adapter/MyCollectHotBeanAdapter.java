/*
 * Binds one day's collected goods to grid cells showing an image, a name and a check icon. In edit
 * mode a tap toggles the item's isSelected flag and posts the item on the BusProvider bus.
 * Otherwise a tap opens GoodsDetailsActivity with the item's associate guid. The edit flag is set
 * at construction or replaced through the two-argument setList.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.MyCollectHotBean;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;

import java.util.List;

/**
 * 我的收藏里面  gridView 布局
 */
public class MyCollectHotBeanAdapter extends ZmAdapter<MyCollectHotBean> {

	public void setList(List<MyCollectHotBean> itemList, boolean imageVisible) {
		// Stores the flag before delegating, so the refresh that setList triggers already binds in
		// the new mode.
		this.imageVisible = imageVisible;
		this.setList(itemList);
	}

	@Override
	public void setList(List<MyCollectHotBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_my_collect_hot_bean;
	}

	public MyCollectHotBeanAdapter(Context mContext, List<MyCollectHotBean> itemList,boolean imageVisible) {
		super(mContext, itemList);
		this.imageVisible=imageVisible;
	}
	
	private boolean imageVisible;

	@Override
	public void init(ZmHolder zmHolder, final MyCollectHotBean t, int position) {
		final ImageView iv_check = zmHolder.getView(R.id.iv_check);
		// INVISIBLE rather than GONE keeps the icon's space, so the cell layout stays the same in
		// both modes.
		iv_check.setVisibility(imageVisible ? View.VISIBLE : View.INVISIBLE);
		// Resets the icon to unchecked before the null check, so a recycled cell with no item does
		// not keep an old tick.
		iv_check.setImageResource(R.drawable.ic_check_normal);
		ImageView iv_goods_image = zmHolder.getView(R.id.iv_goods_image);
		TextView tv_goods_name = zmHolder.getView(R.id.tv_goods_name);
		if (t != null) {
			iv_check.setImageResource(t.isSelected ? R.drawable.ic_check_selected : R.drawable.ic_check_normal);
	
			MyApplication.imageLoader.loadImage("http://shop-server.example/upload/images/" + t.pic, iv_goods_image);
			tv_goods_name.setText(t.name);
			//点击切换选中或跳转详情
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (imageVisible) {
						// Selection is stored on the item itself, and bus subscribers read the new
						// isSelected value from the posted object.
						t.isSelected = !t.isSelected;
						iv_check.setImageResource(t.isSelected ? R.drawable.ic_check_selected : R.drawable.ic_check_normal);
						//BUS 通知选中变化
						BusProvider.getInstance().post(t);
						
					} else {
						mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
								.putExtra("id",t.t_AssociateGuid));
					}
				}
			});
		}
	}
}
