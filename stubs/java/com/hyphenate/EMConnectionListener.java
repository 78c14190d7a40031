package com.hyphenate;

/** Stand-in for the chat SDK's connection listener (the chat server can't be had). */
public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int errorCode);
}
