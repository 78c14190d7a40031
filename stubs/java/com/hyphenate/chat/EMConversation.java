package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for the chat SDK's conversation (the chat server can't be had): messages in memory. */
public class EMConversation {

	private final String id;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	/** Set when the conversation is deleted from the list; a new message shows it again. */
	boolean hidden;

	EMConversation(String id) {
		this.id = id;
	}

	void add(EMMessage message) {
		messages.add(message);
		hidden = false;
	}

	/** The other user's name. */
	public String conversationId() {
		return id;
	}

	public List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public int getAllMsgCount() {
		return messages.size();
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.isUnread()) {
				count++;
			}
		}
		return count;
	}

	public void markAllMessagesAsRead() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}

	public void removeMessage(String msgId) {
		for (Iterator<EMMessage> it = messages.iterator(); it.hasNext();) {
			if (it.next().getMsgId().equals(msgId)) {
				it.remove();
			}
		}
	}

	public void clearAllMessages() {
		messages.clear();
	}
}
