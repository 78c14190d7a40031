package cn.melvirio.hahaxia.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.widget.shuffling.figure.ShufflingFigure;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolder;

/**
 * 轮播图的一页：按图片地址加载一张图片
 */
public class UrlShufflingFigureHolder implements ShufflingFigureHolder<String> {

	private ImageView imageView;

	public UrlShufflingFigureHolder() {
	}

	/**
	 * The figure that shows the pages. Clicks and paging are the figure's own, so the page needs
	 * nothing from it.
	 */
	public UrlShufflingFigureHolder(ShufflingFigure<String> figure) {
	}

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	@Override
	public void updateUI(Context context, int position, String data) {
		MyApplication.imageLoader.loadImage(data, imageView);
	}
}
