package com.hyphenate.easeui.listener.chat;

/** Stand-in for the chat UI kit's logout callback (the chat SDK's server can't be had): -1 is success. */
public interface ChatLogoutListener {

	void logoutResult(int code, String result);
}
