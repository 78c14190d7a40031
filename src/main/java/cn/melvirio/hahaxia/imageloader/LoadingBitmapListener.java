package cn.melvirio.hahaxia.imageloader;

import android.graphics.Bitmap;

/**
 * Told how a picture that ZmImageLoader loads as a bitmap came out.
 */
public interface LoadingBitmapListener {

	/** 图片加载成功 */
	void loadingBitmapSuccess(Bitmap bitmap);

	/** 图片加载失败 */
	void loadingBitmapFailed();
}
