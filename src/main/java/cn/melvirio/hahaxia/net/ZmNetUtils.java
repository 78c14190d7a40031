/*
 * Checks the active network through the system connectivity service, and sends every request
 * through one Volley queue that getRequestQueue builds on first use. request is the only way into
 * the queue, and the first call reads ZmApplication.appContext, so that must be set by then.
 * setNetworkConnect offers a dialog that opens the wireless settings.
 */
package cn.melvirio.hahaxia.net;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import cn.melvirio.hahaxia.app.ZmApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 网络工具：网络状态检测，所有接口请求共用一个请求队列
 */
public class ZmNetUtils {

	private static RequestQueue mRequestQueue;

	/**
	 * 得到请求队列，第一次使用时用应用的Context创建
	 */
	private static synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(ZmApplication.appContext);
		}
		return mRequestQueue;
	}

	/**
	 * 发送请求
	 */
	public static void request(Request<?> request) {
		// Volley sends the request on its own threads and delivers the listener callbacks on the
		// main thread.
		getRequestQueue().add(request);
	}

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetworkConnect(Context mContext) {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();
		// With no active network the result is null, which counts as not connected.
		if (network != null) {
			bisConnFlag = network.isAvailable();
		}
		return bisConnFlag;
	}

	/**
	 * 当前网络是否是Wifi
	 */
	public static boolean isWifi(Context mContext) {
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();
		// Only the active network is checked, so while mobile data is the active one this returns
		// false even if Wi-Fi is switched on.
		return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 当网络不可用的时候调用，调起网络设置
	 */
	public static void setNetworkConnect(final Context mContext) {
		// The dialog needs a context that can show windows, such as an activity; the same context
		// then starts the settings screen.
		new AlertDialog.Builder(mContext).setTitle("网络设置").setMessage("网络连接不可用，是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = null;
						// 判断手机系统的版本！如果API大于10 就是3.0+
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						} else {
							intent = new Intent();
							// On API 10 and below the settings screen is started by its explicit
							// component name.
							ComponentName component = new ComponentName("com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(component);
							intent.setAction("android.intent.action.VIEW");
						}
						mContext.startActivity(intent);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
