/*
 * Declares public string constants for login state, account details, shop details and third-party
 * login flags; each value is its own name in lowercase, and no two values are equal.
 */
package cn.melvirio.hahaxia.constant;

/**
 * Holds only static constants, so it carries no state and needs no instance.
 */
public class ZmConstant {
	
	public static final String IS_LOGIN = "is_login";// 是否登录
	public static final String IS_USER_HAS_SHOP = "is_user_has_shop";// 用户是否开店
	public static final String USER_ID = "user_id";// 用户id
	public static final String USER_PHONE = "user_phone";// 用户手机号
	public static final String USER_PAY_PWD = "user_pay_pwd";// 支付密码
	public static final String USER_IS_VIP = "user_is_vip";// 是否VIP
	public static final String USER_AVATAR = "user_avatar";// 用户头像
	public static final String USER_NICK_NAME = "user_nick_name";// 用户昵称
	public static final String USER_SHOP_ID = "user_shop_id";// 用户的店铺id
	public static final String USER_SHOP_TYPE = "user_shop_type";// 用户的店铺类型

	public static final String IS_LOGIN_CHAT = "is_login_chat";// 是否登录环信
	
	public static final String IS_LOGIN_QQ = "is_login_qq";// 是否QQ授权登录
	public static final String IS_LOGIN_SINA = "is_login_sina";// 是否微博授权登录
	public static final String IS_LOGIN_WX = "is_login_wx";// 是否微信授权登录
	
}
