package com.hyphenate.easeui;

/** Stand-in for the chat UI kit's constants (the chat SDK's server can't be had). */
public class EaseConstant {

	public static final int CHATTYPE_SINGLE = 1;
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_CHAT_TYPE = "chatType";
}
