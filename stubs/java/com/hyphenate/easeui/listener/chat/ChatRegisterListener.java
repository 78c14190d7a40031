package com.hyphenate.easeui.listener.chat;

/** Stand-in for the chat UI kit's register callback (the chat SDK's server can't be had): -1 is success. */
public interface ChatRegisterListener {

	void registerResult(int code, String result);
}
