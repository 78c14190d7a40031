/*
 * Stand-in for the ShareSDK service, which is not rebuilt: the outcome of a platform's share or
 * authorization, by action (Platform.ACTION_SHARE, or 8 for showing the user).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
