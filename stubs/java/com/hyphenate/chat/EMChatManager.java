package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat SDK's chat manager, whose server can't be had. Conversations and messages
 * are kept in this process: a message sent lands in the sender's conversation and, as an unread
 * copy, in the receiver's, and reaches the receiver's message listeners once the receiver is
 * logged in.
 */
public class EMChatManager {

	/** Each user's conversations, by the other user's name. */
	private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	/** Messages that reached a user and were not yet handed to that user's listeners. */
	private static final Map<String, List<EMMessage>> inbox = new HashMap<String, List<EMMessage>>();

	private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();

	EMChatManager() {
	}

	public void addMessageListener(EMMessageListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	/** Sends a message from the logged-in user; nothing goes out when nobody is logged in. */
	public void sendMessage(EMMessage message) {
		if (message.getFrom() == null) {
			return;
		}
		conversationOf(message.getFrom(), message.getTo()).add(message);
		EMMessage received = new EMMessage(message);
		conversationOf(message.getTo(), message.getFrom()).add(received);
		List<EMMessage> list = inbox.get(message.getTo());
		if (list == null) {
			inbox.put(message.getTo(), list = new ArrayList<EMMessage>());
		}
		list.add(received);
		deliver();
	}

	/** The logged-in user's conversation with the given user, made (or shown again) when needed. */
	public EMConversation getConversation(String username) {
		String user = EMClient.getInstance().getCurrentUser();
		EMConversation conversation = user == null ? new EMConversation(username) : conversationOf(user, username);
		conversation.hidden = false;
		return conversation;
	}

	/** The logged-in user's conversations that hold messages and were not deleted. */
	public Map<String, EMConversation> getAllConversations() {
		Map<String, EMConversation> result = new LinkedHashMap<String, EMConversation>();
		Map<String, EMConversation> map = conversations.get(EMClient.getInstance().getCurrentUser());
		if (map != null) {
			for (EMConversation conversation : map.values()) {
				if (!conversation.hidden && conversation.getAllMsgCount() > 0) {
					result.put(conversation.conversationId(), conversation);
				}
			}
		}
		return result;
	}

	/** Takes the conversation off the list; its messages stay unless deleteMessages is set. */
	public boolean deleteConversation(String username, boolean deleteMessages) {
		Map<String, EMConversation> map = conversations.get(EMClient.getInstance().getCurrentUser());
		EMConversation conversation = map == null ? null : map.get(username);
		if (conversation == null) {
			return false;
		}
		conversation.hidden = true;
		if (deleteMessages) {
			conversation.clearAllMessages();
		}
		return true;
	}

	/** Hands the logged-in user's new messages to the listeners. */
	void deliver() {
		List<EMMessage> messages = inbox.remove(EMClient.getInstance().getCurrentUser());
		if (messages != null) {
			for (EMMessageListener listener : new ArrayList<EMMessageListener>(listeners)) {
				listener.onMessageReceived(messages);
			}
		}
	}

	private static EMConversation conversationOf(String owner, String peer) {
		Map<String, EMConversation> map = conversations.get(owner);
		if (map == null) {
			conversations.put(owner, map = new LinkedHashMap<String, EMConversation>());
		}
		EMConversation conversation = map.get(peer);
		if (conversation == null) {
			map.put(peer, conversation = new EMConversation(peer));
		}
		return conversation;
	}
}
