package cn.melvirio.hahaxia.imageloader;

import android.widget.ImageView;

/**
 * Base of the app's image loaders. init sets the pictures shown while loading, when loading
 * fails and when the address is null; a load that names a picture of its own shows that one in
 * all three cases.
 */
public abstract class ZmImageLoader {

	/** 加载中显示的图片 */
	protected int loadingResId;
	/** 加载失败显示的图片 */
	protected int failedResId;
	/** 地址为空时显示的图片 */
	protected int emptyResId;

	public void init(int loadingResId, int failedResId, int emptyResId) {
		this.loadingResId = loadingResId;
		this.failedResId = failedResId;
		this.emptyResId = emptyResId;
	}

	/** 加载图片，使用init设置的图片 */
	public abstract void loadImage(String url, ImageView iv);

	/** 加载图片，defaultResId为加载中、失败和地址为空时显示的图片 */
	public abstract void loadImage(String url, ImageView iv, int defaultResId);

	/** 以Bitmap加载图片，并把结果告诉listener */
	public abstract void loadImage(String url, ImageView iv, int defaultResId, LoadingBitmapListener listener);
}
