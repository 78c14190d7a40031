package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chat SDK's message (the chat server can't be had): a body of one type, the
 * sender and receiver, and string attributes. The receiver's side holds an unread copy.
 */
public class EMMessage {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	private static int lastId;

	private final String msgId;
	private final Type type;
	private final EMMessageBody body;
	private final String from;
	private final String to;
	private final long msgTime;
	private final Direct direct;
	private final Map<String, String> attributes;
	boolean unread;

	private EMMessage(Type type, EMMessageBody body, String to) {
		synchronized (EMMessage.class) {
			msgId = String.valueOf(++lastId);
		}
		this.type = type;
		this.body = body;
		this.from = EMClient.getInstance().getCurrentUser();
		this.to = to;
		this.msgTime = System.currentTimeMillis();
		this.direct = Direct.SEND;
		this.attributes = new HashMap<String, String>();
	}

	/** The copy that the receiver gets. */
	EMMessage(EMMessage sent) {
		msgId = sent.msgId;
		type = sent.type;
		body = sent.body;
		from = sent.from;
		to = sent.to;
		msgTime = sent.msgTime;
		direct = Direct.RECEIVE;
		attributes = new HashMap<String, String>(sent.attributes);
		unread = true;
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(Type.TXT, new EMTextMessageBody(content), username);
	}

	/**
	 * sendOriginalImage is ignored in this stub, while the SDK uses it to choose whether the
	 * picture goes out uncompressed.
	 */
	public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
		return new EMMessage(Type.IMAGE, new EMImageMessageBody(filePath), username);
	}

	/**
	 * timeLength is dropped here, unlike the SDK, whose video body keeps the video's length.
	 */
	public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String username) {
		return new EMMessage(Type.VIDEO, new EMVideoMessageBody(videoPath, thumbPath), username);
	}

	public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String username) {
		return new EMMessage(Type.LOCATION, new EMLocationMessageBody(latitude, longitude, address), username);
	}

	public String getMsgId() {
		return msgId;
	}

	public Type getType() {
		return type;
	}

	public EMMessageBody getBody() {
		return body;
	}

	/** Only single chats are made here. */
	public ChatType getChatType() {
		return ChatType.Chat;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public Direct direct() {
		return direct;
	}

	/** The other user's name, from this side. */
	public String conversationId() {
		return direct == Direct.SEND ? to : from;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name, String defaultValue) {
		String value = attributes.get(name);
		return value == null ? defaultValue : value;
	}
}
