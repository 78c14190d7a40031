/*
 * Stand-in for the ShareSDK service, which is not rebuilt: the name under which
 * ShareSDK.getPlatform gives this platform.
 */
package cn.sharesdk.tencent.qq;

public final class QQ {
	public static final String NAME = "QQ";

	private QQ() {
	}
}
