package cn.melvirio.hahaxia.utils;

import android.content.pm.PackageManager;
import android.net.Uri;

import cn.melvirio.hahaxia.app.ZmApplication;

/**
 * Hands a route to the AMap (高德地图) app installed on the phone.
 */
public class OpenLocalMapUtil {

	/** 高德地图包名 */
	public static final String GAODE_PACKAGE_NAME = "com.autonavi.minimap";

	/** 是否安装了高德地图 */
	public static boolean isGdMapInstalled() {
		try {
			// The lookup either succeeds or throws NameNotFoundException, and that exception is
			// the only "not installed" answer.
			ZmApplication.appContext.getPackageManager().getPackageInfo(GAODE_PACKAGE_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 高德地图路线规划的uri：起点、终点的纬度、经度和名字，驾车方式。
	 */
	public static String getGdMapUri(String appName, String slat, String slon, String sname,
			String dlat, String dlon, String dname) {
		// Only the app name and the two place names are URI-encoded. The four coordinates are
		// joined in as given, so they must already be plain decimal strings. The dev and t
		// parameters are always sent as 0.
		return "androidamap://route?sourceApplication=" + Uri.encode(appName)
				+ "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(sname)
				+ "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname)
				+ "&dev=0&t=0";
	}
}
