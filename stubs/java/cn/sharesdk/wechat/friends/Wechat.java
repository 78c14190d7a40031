/*
 * Stand-in for the ShareSDK service, which is not rebuilt: the name under which
 * ShareSDK.getPlatform gives this platform.
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {
	public static final String NAME = "Wechat";

	private Wechat() {
	}
}
