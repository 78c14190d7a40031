package cn.melvirio.hahaxia.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * One page per image view (the guide's pictures).
 */
public class ZmImageAdapter extends ZmViewAdapter {

	public ZmImageAdapter(List<ImageView> imageList) {
		super(imageList);
	}
}
