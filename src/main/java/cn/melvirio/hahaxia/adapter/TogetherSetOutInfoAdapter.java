/*
 * Binds records into rows of cover image and name. Tapping a row opens
 * TogetherSetOutDetailsActivity with the record's Guid as "id" and its t_Name as "title".
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.TogetherSetOutInfo;
import cn.melvirio.hahaxia.ui.first.activity.TogetherSetOutDetailsActivity;

import java.util.List;

public class TogetherSetOutInfoAdapter extends
		ZmAdapter<TogetherSetOutInfo> {

	private int type;
	public TogetherSetOutInfoAdapter(Context mContext,
			List<TogetherSetOutInfo> itemList,int type) {
		super(mContext, itemList);
		this.type = type;
	}

	@Override
	public void setList(List<TogetherSetOutInfo> itemList) {
		super.setList(itemList);
		// Stores the list in the base adapter before asking for a redraw, so the redraw sees the
		// new items.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final TogetherSetOutInfo t, int position) {
		ImageView iv_together_image = zmHolder.getView(R.id.iv_together_image);
		TextView tv_together_name = zmHolder.getView(R.id.tv_together_name);
		if (t != null) {
			// The cover file name is appended to the fixed image path prefix to form the URL.
			MyApplication.imageLoader.loadImage("http://images.example/upload/images/" + t.t_ConverPic,iv_together_image);
			tv_together_name.setText(t.t_Name);
			// Attached only for a non-null item; it captures t, so each row opens the record it
			// was bound to.
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, TogetherSetOutDetailsActivity.class)
						.putExtra("id", t.Guid)
						.putExtra("title", t.t_Name));
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_together_set_out_info;
	}
}
