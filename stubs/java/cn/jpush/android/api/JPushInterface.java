/*
 * Stand-in for the JPush push service, which is not rebuilt: it takes the init, alias and
 * lifecycle calls and keeps the alias last set. No push arrives and no registration id is given.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

	private static String sAlias;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** The sequence number only matches a reply, and none comes. */
	public static void setAlias(Context context, int sequence, String alias) {
		sAlias = alias;
	}

	/** Empty: there is no push server to register with. */
	public static String getRegistrationID(Context context) {
		return "";
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
