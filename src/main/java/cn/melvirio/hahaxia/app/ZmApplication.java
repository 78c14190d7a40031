/*
 * Base application that fills shared static handles in onCreate and then hands off to the
 * subclass. Statics are set first, then the image loader is chosen and initialised, then the
 * optional crash handler, and initApplication runs last, so subclass setup can rely on all of
 * them. The handler is created in onCreate on the main thread, so it posts to the main looper.
 */
package cn.melvirio.hahaxia.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.crash.ZmCrashHandler;
import cn.melvirio.hahaxia.imageloader.ImageLoaderGlide;
import cn.melvirio.hahaxia.imageloader.ZmImageLoader;

public abstract class ZmApplication extends Application
{
	/**
	 * CSS snippet that caps every img at its container's width with auto height, keeping the
	 * aspect ratio.
	 */
	public static String add="<style> img { max-width:100% ; height:auto;}  </style>";
	public static Context appContext;
	public static Application app;
	public static Handler handler;
	public static ZmImageLoader imageLoader;
	
	@Override
	public void onCreate() {
		super.onCreate();
		MultiDex.install(this);
		this.appContext = getApplicationContext();
		this.app = this;
		this.handler = new Handler();
		this.imageLoader = initImageLoader();
		if (this.imageLoader == null) {
			// 如果子类没有提供，则默认使用Glide图片加载
			this.imageLoader = ImageLoaderGlide.getInstance(this);
		}
		// The same drawable is passed for all three placeholder slots.
		imageLoader.init(R.drawable.default_img, R.drawable.default_img, R.drawable.default_img);
		// Returns false here, so the crash handler is installed only when a subclass overrides
		// isShowCrash.
		if (isShowCrash()) {
			// 程序异常崩溃处理
			ZmCrashHandler crashHandler = ZmCrashHandler.getInstance();
			crashHandler.init(getApplicationContext());
		}
		initApplication();
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(base);
	}
	
	public abstract void initApplication();
	
	public ZmImageLoader initImageLoader() {
		return null;
	}

	public boolean isShowCrash() {
		return false;
	}
}
