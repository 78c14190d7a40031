/*
 * Binds collected goods to rows with an image, a name and a check icon, in one of two modes chosen
 * by setImageVisible. In browse mode a row tap opens GoodsDetailsActivity. In edit mode the check
 * icon is shown and toggles the item's Type flag. Selection lives on the items in itemList, so it
 * survives row recycling, and each toggle is reported to an optional OnSelectedChangeListener.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.MyCollect;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;

import java.util.List;

public class MyCollectAdapter extends ZmAdapter<MyCollect> {

	public MyCollectAdapter(Context mContext, List<MyCollect> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<MyCollect> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_collect_goods_list;
	}
	
	/**
	 * True means edit mode: check icons are visible and row taps do not open details.
	 */
	private boolean imageVisible;
	
	public void setImageVisible(boolean imageVisible) {
		this.imageVisible = imageVisible;
		// Re-submitting the same list triggers notifyDataSetChanged, so every visible row is
		// rebound in the new mode.
		setList(itemList);
	}

	@Override
	public void init(ZmHolder zmHolder, final MyCollect t, final int position) {
		final ImageView iv_check = zmHolder.getView(R.id.iv_check);
		final ImageView iv_goods_image = zmHolder.getView(R.id.iv_goods_image);
		final TextView tv_goods_name = zmHolder.getView(R.id.tv_goods_name);
		if (t != null) {
			//选中
			if(itemList.get(position).Type==true){
				iv_check.setBackgroundResource(R.drawable.ic_check_selected);
			}else {
				iv_check.setBackgroundResource(R.drawable.ic_check_normal);
			}
			
			//显示隐藏
			if (imageVisible) {
				iv_check.setVisibility(View.VISIBLE);
			} else {
				iv_check.setVisibility(View.GONE);
			}
			
			//跳转
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!imageVisible) {
						mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
						.putExtra("id",t.t_AssociateGuid));
					}
				}
			});
			//iv_check 点击  设置是否选中
			iv_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the flag on the list item rather than only the icon, so the choice is
					// kept when the row scrolls away and back. The icon is then updated in place
					// without a full refresh.
					itemList.get(position).Type=!itemList.get(position).Type;//修改 list
					if(itemList.get(position).Type==true){
						iv_check.setBackgroundResource(R.drawable.ic_check_selected);
					}else {
						iv_check.setBackgroundResource(R.drawable.ic_check_normal);
					}
					if(listener!=null){
						// The listener receives the item after its flag has already changed.
						listener.setSelectedChange(t);
					}
				}
			});
			
			MyApplication.imageLoader.loadImage("http://shop-server.example/upload/images/" + t.pic,iv_goods_image);
			tv_goods_name.setText(t.name);
		}
	}
	
	private OnSelectedChangeListener listener;
	
	public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
		this.listener = listener;
	}
	public interface OnSelectedChangeListener {
		void setSelectedChange(MyCollect item);
	}
}
