package cn.melvirio.hahaxia.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads pictures with Glide. Loads run on the application context, so they do not end with the
 * screen that started them.
 */
public class ImageLoaderGlide extends ZmImageLoader {

	private static ImageLoaderGlide instance;

	private final Context context;

	private ImageLoaderGlide(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageLoaderGlide getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderGlide(context);
		}
		return instance;
	}

	@Override
	public void loadImage(String url, ImageView iv) {
		Glide.with(context).load(url).placeholder(loadingResId).error(failedResId).fallback(emptyResId).into(iv);
	}

	@Override
	public void loadImage(String url, ImageView iv, int defaultResId) {
		Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId).fallback(defaultResId).into(iv);
	}

	@Override
	public void loadImage(String url, ImageView iv, int defaultResId, final LoadingBitmapListener listener) {
		// The view shows the default picture while loading and on failure, and the bitmap once
		// it is loaded; the listener hears of either end.
		Glide.with(context).load(url).asBitmap().placeholder(defaultResId).error(defaultResId).fallback(defaultResId)
				.into(new BitmapImageViewTarget(iv) {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						super.onResourceReady(resource, glideAnimation);
						listener.loadingBitmapSuccess(resource);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						listener.loadingBitmapFailed();
					}
				});
	}
}
