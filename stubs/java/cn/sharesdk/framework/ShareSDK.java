/*
 * Stand-in for the ShareSDK service (sharing to WeChat and QQ), which is not rebuilt: no client
 * app of those platforms is here, so every platform reports through its listener that the
 * client is not installed.
 */
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

	private ShareSDK() {
	}

	/** Nothing to set up. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/** No cookies are kept. */
	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
