/*
 * Receives incoming chat messages and caches each sender's profile from the user_id, user_avatar
 * and user_nick attributes set by ChatActivity. Each message is then announced with a local
 * broadcast. The other callbacks do nothing.
 */
package cn.melvirio.hahaxia.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.melvirio.hahaxia.app.MyApplication;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class MyEMMessageListener implements EMMessageListener {
	
	private Context context;
	private String currentUser;
	
	public MyEMMessageListener(Context context) {
		super();
		this.context = context;
		currentUser = EMClient.getInstance().getCurrentUser();
	}

	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		for (EMMessage message : messages) {
			// Single and group chat messages both update the sender's profile. Other chat types
			// skip the update but still trigger the broadcast.
			switch (message.getChatType()) {
			case Chat:// 单聊
			case GroupChat:// 群聊
				// Missing attributes default to empty strings, so a message without them
				// overwrites any cached profile with blank fields.
				String user_id = message.getStringAttribute("user_id", "");
				String user_avatar = message.getStringAttribute("user_avatar", "");
				String user_name = message.getStringAttribute("user_nick", "");
				MyApplication.userProvider.setUser(message.getFrom(), user_id, user_avatar, user_name);
				break;
			default:
				break;
			}
			// One broadcast is sent per message, so a batch of three messages sends three
			// action_new_message_received intents.
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
			localBroadcastManager.sendBroadcast(new Intent("action_new_message_received"));
		}
	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> messages) {
	}

	@Override
	public void onMessageRead(List<EMMessage> messages) {
	}

	@Override
	public void onMessageDelivered(List<EMMessage> messages) {
	}

	@Override
	public void onMessageChanged(EMMessage message, Object change) {
	}
}
