/*
 * Installs itself once as the default handler for uncaught exceptions, logs each crash, then
 * passes it to the handler that was installed before.
 */
package cn.melvirio.hahaxia.crash;

import android.content.Context;
import android.util.Log;

/**
 * 程序异常崩溃处理：记录崩溃日志后交给系统默认的处理
 */
public class ZmCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "ZmCrashHandler";
	private static ZmCrashHandler instance;

	private Context mContext;
	// 系统默认的异常处理
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private ZmCrashHandler() {
	}

	public static synchronized ZmCrashHandler getInstance() {
		if (instance == null) {
			instance = new ZmCrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// The context only supplies the package name for the log line.
		mContext = context;
		// 已经安装过时不再取自己为默认处理，避免循环调用
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, mContext.getPackageName() + " 程序崩溃，线程：" + thread.getName(), ex);
		// Null when no handler was set before init; the crash is then only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
