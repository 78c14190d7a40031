package com.hyphenate.chat;

/** Stand-in for the chat SDK's picture body (the chat server can't be had): a local file. */
public class EMImageMessageBody extends EMMessageBody {

	private final String localUrl;

	public EMImageMessageBody(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}
}
