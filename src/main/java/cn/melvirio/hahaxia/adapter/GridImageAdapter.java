/*
 * Shows image URLs or paths in a grid through Glide, using a caller-given item layout and an
 * optional scale type. When isShowBig is set, tapping a cell opens ShowBigImageListActivity at
 * that cell's index, passing the image list as a JSON string. An optional dataList can be passed
 * to the viewer instead of the grid's own items.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.hahaxia.R;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.List;

public class GridImageAdapter extends ZmAdapter<String> {

	/**
	 * Used unless the scale-type constructor supplies another value.
	 */
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
	private boolean isShowBig = false;
	/**
	 * An optional list sent to the viewer in place of itemList. Only non-empty lists are used.
	 */
	private List<String> dataList;

	public GridImageAdapter(Context mContext, List<String> itemList, int layoutId) {
		super(mContext, itemList, layoutId);
	}

	public GridImageAdapter(Context mContext, List<String> itemList, int layoutId, ImageView.ScaleType scaleType) {
		super(mContext, itemList, layoutId);
		this.scaleType = scaleType;
	}

	public GridImageAdapter(Context mContext, List<String> itemList, int layoutId, boolean isShowBig) {
		super(mContext, itemList, layoutId);
		this.isShowBig = isShowBig;
	}

	public GridImageAdapter(Context mContext, List<String> itemList, int layoutId, boolean isShowBig, List<String> dataList) {
		super(mContext, itemList, layoutId);
		this.isShowBig = isShowBig;
		this.dataList = dataList;
	}

	@Override
	public void setList(List<String> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, String t, final int position) {
		final ImageView iv_grid_image = zmHolder.getView(R.id.iv_grid_image);
		iv_grid_image.setScaleType(scaleType);
		if (t != null) {
			// The DiskCacheStrategy.RESULT setting caches the final transformed image on disk.
			// Failed loads show default_img.
			Glide.with(mContext).load(t)
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.error(R.drawable.default_img)
					.into(iv_grid_image);

			// Without isShowBig, no click listener is set here.
			if (isShowBig) {
				iv_grid_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The cell position becomes the viewer's "page" in whichever list is sent,
						// so dataList must keep the grid's item order for the index to line up.
						if (dataList != null && dataList.size() > 0) {
							mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
									.putExtra("page", position)
									.putExtra("ImageList", JSON.toJSONString(dataList)));
						} else {
							mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
									.putExtra("page", position)
									.putExtra("ImageList", JSON.toJSONString(itemList)));
						}
					}
				});
			}
		}
	}

}
