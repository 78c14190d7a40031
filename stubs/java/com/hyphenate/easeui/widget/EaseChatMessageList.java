package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Stand-in for the chat UI kit's message list (the chat SDK's server can't be had): the list that
 * the chat screen fills with its rows.
 */
public class EaseChatMessageList extends ListView {

	private int avatarShape;

	public EaseChatMessageList(Context context) {
		super(context);
		setDivider(null);
		setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	/** 0 draws square avatars, any other value round ones. */
	public void setAvatarShape(int shape) {
		avatarShape = shape;
		invalidateViews();
	}

	public int getAvatarShape() {
		return avatarShape;
	}
}
