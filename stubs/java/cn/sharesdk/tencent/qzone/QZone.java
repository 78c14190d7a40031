/*
 * Stand-in for the ShareSDK service, which is not rebuilt: the name under which
 * ShareSDK.getPlatform gives this platform.
 */
package cn.sharesdk.tencent.qzone;

public final class QZone {
	public static final String NAME = "QZone";

	private QZone() {
	}
}
