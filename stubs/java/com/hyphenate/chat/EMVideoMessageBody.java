package com.hyphenate.chat;

/** Stand-in for the chat SDK's video body (the chat server can't be had): local files. */
public class EMVideoMessageBody extends EMMessageBody {

	private final String localUrl;
	private final String localThumb;

	public EMVideoMessageBody(String localUrl, String localThumb) {
		this.localUrl = localUrl;
		this.localThumb = localThumb;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getLocalThumb() {
		return localThumb;
	}
}
