/*
 * Shows local videos as rows, each with a thumbnail bitmap and a time label taken directly from
 * its LocalVideo item.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.LocalVideo;

import java.util.List;

/**
 * 本地视频
 */
public class LocalVideoAdapter extends ZmAdapter<LocalVideo> {

	public LocalVideoAdapter(Context mContext, List<LocalVideo> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<LocalVideo> itemList) {
		super.setList(itemList);
		// Tells the list to redraw after the base adapter stores the new list.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, LocalVideo item, int position) {
		ImageView iv_local_video_img = zmHolder.getView(R.id.iv_local_video_img);
		TextView tv_local_video_time = zmHolder.getView(R.id.tv_local_video_time);
		if (item != null) {
			// The bitmap is set directly, so no image loading happens during binding.
			iv_local_video_img.setImageBitmap(item.bitmap);
			tv_local_video_time.setText(item.time);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_local_video;
	}
}
