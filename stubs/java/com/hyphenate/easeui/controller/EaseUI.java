package com.hyphenate.easeui.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * Stand-in for the chat UI kit's entry (the chat SDK's server can't be had): starts the
 * in-process client, keeps the app's profile and settings providers, and posts a notification
 * for new messages as the settings provider allows.
 */
public class EaseUI {

	/** Gives the name and avatar shown for a chat name. */
	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}

	public interface EaseSettingsProfileProvider {
		boolean isSpeakerOpened();

		boolean isMsgVibrateAllowed(EMMessage message);

		boolean isMsgSoundAllowed(EMMessage message);

		boolean isMsgNotifyAllowed(EMMessage message);

		/** Called on a long press on a picture shown full size; true when handled. */
		boolean isLongClickImage(Context context, Bitmap image);
	}

	private static EaseUI instance;

	private EaseUserProfileProvider userProvider;
	private EaseSettingsProfileProvider settingsProvider;
	private EaseNotifier notifier;

	public static synchronized EaseUI getInstance() {
		if (instance == null) {
			instance = new EaseUI();
		}
		return instance;
	}

	public boolean init(Context context, Object options, boolean debug) {
		EMClient.getInstance().init(context, options);
		notifier = new EaseNotifier(context.getApplicationContext());
		EMClient.getInstance().chatManager().addMessageListener(notifier);
		return true;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public void setSettingsProfileProvider(EaseSettingsProfileProvider settingsProvider) {
		this.settingsProvider = settingsProvider;
	}

	public EaseSettingsProfileProvider getSettingsProvider() {
		return settingsProvider;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	/** The profile of a chat name, or null. */
	public EaseUser getUser(String username) {
		return userProvider == null ? null : userProvider.getUser(username);
	}

	/** A line of text for a message. */
	public static String getMessageDigest(EMMessage message) {
		switch (message.getType()) {
		case IMAGE:
			return "[图片]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置] " + ((EMLocationMessageBody) message.getBody()).getAddress();
		default:
			return ((EMTextMessageBody) message.getBody()).getMessage();
		}
	}

	/** Shows one notification for the new messages; reset clears it. */
	public class EaseNotifier implements EMMessageListener {

		private static final int NOTIFY_ID = 341;
		private final Context context;
		private final NotificationManager manager;
		private int count;

		EaseNotifier(Context context) {
			this.context = context;
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				if (settingsProvider != null && !settingsProvider.isMsgNotifyAllowed(message)) {
					continue;
				}
				Notification.Builder builder;
				if (Build.VERSION.SDK_INT >= 26) {
					manager.createNotificationChannel(new NotificationChannel("chat", "聊天", NotificationManager.IMPORTANCE_DEFAULT));
					builder = new Notification.Builder(context, "chat");
				} else {
					builder = new Notification.Builder(context);
				}
				int defaults = 0;
				if (settingsProvider == null || settingsProvider.isMsgSoundAllowed(message)) {
					defaults |= Notification.DEFAULT_SOUND;
				}
				if (settingsProvider == null || settingsProvider.isMsgVibrateAllowed(message)) {
					defaults |= Notification.DEFAULT_VIBRATE;
				}
				EaseUser user = getUser(message.getFrom());
				builder.setSmallIcon(android.R.drawable.stat_notify_chat).setAutoCancel(true).setDefaults(defaults)
						.setContentTitle(user == null ? message.getFrom() : user.getNick())
						.setContentText(getMessageDigest(message)).setNumber(++count);
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				if (intent != null) {
					builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
				}
				manager.notify(NOTIFY_ID, builder.build());
			}
		}

		public void reset() {
			count = 0;
			manager.cancel(NOTIFY_ID);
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
}
