package cn.melvirio.hahaxia.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：one place for the push service's init and alias calls. The alias is the user's id
 * after login and "" after logout.
 */
public class JPushUtils {

	private static JPushUtils instance;

	private Context context;
	/** Each alias call carries its own sequence number. */
	private int sequence = 0;

	private JPushUtils() {
	}

	public static synchronized JPushUtils getInstance() {
		if (instance == null) {
			instance = new JPushUtils();
		}
		return instance;
	}

	/** 初始化极光推送，在Application中调用 */
	public void init(Context context, boolean isDebug) {
		this.context = context.getApplicationContext();
		JPushInterface.setDebugMode(isDebug);
		JPushInterface.init(this.context);
	}

	/** 设置别名，空字符串清除别名。init之前调用时不做任何事 */
	public void setAlias(String alias) {
		if (context != null) {
			JPushInterface.setAlias(context, ++sequence, alias);
		}
	}

	/** 极光推送注册ID，init之前为空字符串 */
	public String getRegistrationID() {
		return context == null ? "" : JPushInterface.getRegistrationID(context);
	}
}
