/*
 * Binds the goods viewed on one history day to grid cells showing the cover picture and the name.
 * Tapping a cell opens GoodsDetailsActivity with the item's goods guid under the "id" extra, the
 * same key the other goods adapters here use.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.FootPrint;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;

import java.util.List;

public class MyFootListItemAdapter extends ZmAdapter<FootPrint.Userfoot> {

	public MyFootListItemAdapter(Context mContext, List<FootPrint.Userfoot> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<FootPrint.Userfoot> itemList) {
		super.setList(itemList);
		// Redraws the grid right after the new list is stored.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final FootPrint.Userfoot t, int position) {
		ImageView iv_goods_image = zmHolder.getView(R.id.iv_goods_image);
		TextView tv_goods_name = zmHolder.getView(R.id.tv_goods_name);
		if (t != null) {
			// The cover file name is appended to the server's image upload path, and the loaded
			// image goes into the cell's image view.
			MyApplication.imageLoader.loadImage("http://shop-server.example/upload/images/" + t.t_ConverPic, iv_goods_image);
			tv_goods_name.setText(t.t_Name);
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The goods guid rather than any other id is what the details screen receives.
					mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
							.putExtra("id", t.t_GoodGuid));
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_foot_list;
	}
}
