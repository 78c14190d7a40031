/*
 * Binds outing-area records into rows. The cover URL is formed from a fixed image path, and the
 * contents are converted with AtyUtils.base64ToText before display. A tap passes the record's Guid
 * as "id" and the area name as "title" to the next screen.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.TogetherSetOut;
import cn.melvirio.hahaxia.ui.first.activity.TogetherSetOutInfoActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.util.List;

/**
 * Rows of cover image, area name and contents. Tapping opens TogetherSetOutInfoActivity.
 */
public class TogetherSetOutAdapter extends ZmAdapter<TogetherSetOut> {

	public TogetherSetOutAdapter(Context mContext, List<TogetherSetOut> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<TogetherSetOut> itemList) {
		super.setList(itemList);
		// Stores the list in the base adapter before asking for a redraw, so the redraw sees the
		// new items.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final TogetherSetOut t, int position) {
		ImageView iv_together_image = zmHolder.getView(R.id.iv_together_image);
		TextView tv_together_name = zmHolder.getView(R.id.tv_together_name);
		TextView tv_together_content = zmHolder.getView(R.id.tv_together_content);
		if (t != null) {
			// The cover file name is appended to the fixed image path prefix to form the URL.
			MyApplication.imageLoader.loadImage("http://images.example/upload/images/" + t.t_ConverPic,iv_together_image);
			tv_together_name.setText(t.t_AreaName);
			// The contents go through AtyUtils.base64ToText with false as the second argument
			// instead of being shown as received.
			tv_together_content.setText(AtyUtils.base64ToText(t.t_Contents, false));
			// Attached only when the item is non-null, and captures t so the opened screen
			// receives this row's id and name.
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, TogetherSetOutInfoActivity.class)
						.putExtra("id", t.Guid)
						.putExtra("title", t.t_AreaName));
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_together_set_out;
	}
}
