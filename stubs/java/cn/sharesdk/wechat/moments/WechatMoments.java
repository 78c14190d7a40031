/*
 * Stand-in for the ShareSDK service, which is not rebuilt: the name under which
 * ShareSDK.getPlatform gives this platform.
 */
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
	public static final String NAME = "WechatMoments";

	private WechatMoments() {
	}
}
