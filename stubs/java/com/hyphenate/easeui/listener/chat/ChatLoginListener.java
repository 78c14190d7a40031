package com.hyphenate.easeui.listener.chat;

/** Stand-in for the chat UI kit's login callback (the chat SDK's server can't be had): -1 is success. */
public interface ChatLoginListener {

	void loginResult(int code, String result);
}
