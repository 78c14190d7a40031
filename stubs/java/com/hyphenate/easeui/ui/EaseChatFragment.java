package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat UI kit's chat screen (the chat SDK's server can't be had): shows one
 * conversation of the in-process chat as a list of messages, with an input, a send button and
 * the extend menu (pictures and camera when "showExtendMenu" is set, location once registered),
 * whose items go to the helper. It sends text, pictures, videos and the location that the map
 * screen returns for request 3.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

	public interface EaseChatFragmentHelper {
		void onSetMessageAttributes(EMMessage message);

		void onEnterToChatDetails();

		void onAvatarClick(String username);

		void onAvatarLongClick(String username);

		/** True when the click is handled; otherwise a picture is shown full size. */
		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message);

		boolean onExtendMenuItemClick(int itemId, View view);

		/**
		 * This stub never calls this method, so every row comes from the adapter below, while the
		 * kit's fragment asks the helper for a provider of custom rows.
		 */
		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}

	private static final int ITEM_LOCATION = 3;

	private EaseChatFragmentHelper helper;
	private String toChatUsername;
	private EMConversation conversation;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private final Map<Integer, String> menuItems = new LinkedHashMap<Integer, String>();
	private EaseTitleBar titleBar;
	private EaseChatMessageList messageList;
	private LinearLayout menu;
	private final MessageAdapter adapter = new MessageAdapter();

	public void setChatFragmentListener(EaseChatFragmentHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
		conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
		if (getArguments().getBoolean("showExtendMenu")) {
			menuItems.put(6, "图片");
			menuItems.put(7, "拍摄");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		titleBar = new EaseTitleBar(context);
		EaseUser user = EaseUI.getInstance().getUser(toChatUsername);
		titleBar.setTitle(user == null ? toChatUsername : user.getNick());
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (helper != null) {
					helper.onEnterToChatDetails();
				}
			}
		});
		root.addView(titleBar);
		messageList = new EaseChatMessageList(context);
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMMessage message = messages.get(position);
				// When the helper leaves the click unhandled, this stub opens only a picture,
				// while the kit's chat rows also act on a video or location bubble.
				if ((helper == null || !helper.onMessageBubbleClick(message)) && message.getType() == EMMessage.Type.IMAGE) {
					showBigImage(((EMImageMessageBody) message.getBody()).getLocalUrl());
				}
			}
		});
		messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (helper != null) {
					helper.onMessageBubbleLongClick(messages.get(position));
				}
				return true;
			}
		});
		root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout input = new LinearLayout(context);
		final EditText et_msg = new EditText(context);
		input.addView(et_msg, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button btn_send = new Button(context);
		btn_send.setText("发送");
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_msg.getText().toString().trim();
				if (text.length() > 0) {
					sendTextMessage(text);
					et_msg.setText("");
				}
			}
		});
		input.addView(btn_send);
		root.addView(input);
		menu = new LinearLayout(context);
		for (Map.Entry<Integer, String> item : menuItems.entrySet()) {
			addMenuButton(item.getKey(), item.getValue());
		}
		root.addView(menu);
		refresh();
		return root;
	}

	private void addMenuButton(final int itemId, String name) {
		Button button = new Button(getActivity());
		button.setText(name);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (helper != null) {
					// The helper's answer is ignored here, so an item it does not handle does
					// nothing, while the kit's fragment runs its own camera, album or location
					// action when the helper returns false.
					helper.onExtendMenuItemClick(itemId, v);
				}
			}
		});
		menu.addView(button);
	}

	public void registerLocationExtendMenuItem() {
		if (!menuItems.containsKey(ITEM_LOCATION)) {
			menuItems.put(ITEM_LOCATION, "位置");
			if (menu != null) {
				addMenuButton(ITEM_LOCATION, "位置");
			}
		}
	}

	public EaseTitleBar getTitleBar() {
		return titleBar;
	}

	public EaseChatMessageList getMessageList() {
		return messageList;
	}

	@Override
	public void onResume() {
		super.onResume();
		EMClient.getInstance().chatManager().addMessageListener(this);
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		EMClient.getInstance().chatManager().removeMessageListener(this);
	}

	/** Marks the conversation read and shows its messages. */
	private void refresh() {
		conversation.markAllMessagesAsRead();
		messages = conversation.getAllMessages();
		adapter.notifyDataSetChanged();
	}

	public void onBackPressed() {
		getActivity().finish();
	}

	public void removeMessage(EMMessage message) {
		conversation.removeMessage(message.getMsgId());
		refresh();
	}

	public void sendTextMessage(String content) {
		sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
	}

	public void sendImageMessage(String imagePath) {
		sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
	}

	public void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
		sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
	}

	public void sendLocationMessage(double latitude, double longitude, String address) {
		sendMessage(EMMessage.createLocationSendMessage(latitude, longitude, address, toChatUsername));
	}

	/** Copies the picked picture into the cache folder and sends that file. */
	public void sendPicByUri(Uri uri) {
		File file = new File(getActivity().getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getActivity().getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			sendImageMessage(file.getAbsolutePath());
		} catch (IOException e) {
			Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	protected void sendMessage(EMMessage message) {
		if (helper != null) {
			helper.onSetMessageAttributes(message);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
		refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This stub reads only the location result, taken as request 3, unlike the kit, which also
		// handles camera and album results and gives the map result its own request code.
		if (requestCode == ITEM_LOCATION && resultCode == Activity.RESULT_OK && data != null) {
			sendLocationMessage(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0), data.getStringExtra("address"));
		}
	}

	private void showBigImage(String path) {
		final Bitmap bitmap = BitmapFactory.decodeFile(path);
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView iv_big = new ImageView(getActivity());
		iv_big.setImageBitmap(bitmap);
		iv_big.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		iv_big.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EaseUI.EaseSettingsProfileProvider settings = EaseUI.getInstance().getSettingsProvider();
				return bitmap != null && settings != null && settings.isLongClickImage(getActivity(), bitmap);
			}
		});
		dialog.setContentView(iv_big);
		dialog.show();
	}

	@Override
	public void onMessageReceived(List<EMMessage> list) {
		// In this stub, a new message from any user refreshes this screen and marks this whole
		// conversation read, while the kit's fragment first checks that the message belongs to
		// this conversation and passes other messages to the notifier.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> list) {
	}

	@Override
	public void onMessageRead(List<EMMessage> list) {
	}

	@Override
	public void onMessageDelivered(List<EMMessage> list) {
	}

	@Override
	public void onMessageChanged(EMMessage message, Object change) {
	}

	/** One row a message: avatar, name and content, the own messages on the right. */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			int size = (int) (40 * context.getResources().getDisplayMetrics().density);
			EMMessage message = messages.get(position);
			final String username = message.getFrom();
			EaseUser user = EaseUI.getInstance().getUser(username);
			boolean send = message.direct() == EMMessage.Direct.SEND;

			LinearLayout row = new LinearLayout(context);
			row.setPadding(size / 4, size / 4, size / 4, size / 4);
			row.setGravity(send ? Gravity.END : Gravity.START);
			ImageView iv_avatar = new ImageView(context);
			iv_avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv_avatar.setBackgroundColor(Color.LTGRAY);
			if (messageList.getAvatarShape() != 0) {
				iv_avatar.setOutlineProvider(new ViewOutlineProvider() {
					@Override
					public void getOutline(View view, Outline outline) {
						outline.setOval(0, 0, view.getWidth(), view.getHeight());
					}
				});
				iv_avatar.setClipToOutline(true);
			}
			if (user != null && user.getAvatar() != null) {
				Glide.with(context).load(user.getAvatar()).into(iv_avatar);
			}
			iv_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (helper != null) {
						helper.onAvatarClick(username);
					}
				}
			});
			iv_avatar.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (helper != null) {
						helper.onAvatarLongClick(username);
					}
					return true;
				}
			});

			LinearLayout bubble = new LinearLayout(context);
			bubble.setOrientation(LinearLayout.VERTICAL);
			bubble.setPadding(size / 4, 0, size / 4, 0);
			TextView tv_nick = new TextView(context);
			tv_nick.setText(user == null ? username : user.getNick());
			bubble.addView(tv_nick);
			String picture = message.getType() == EMMessage.Type.IMAGE ? ((EMImageMessageBody) message.getBody()).getLocalUrl()
					: message.getType() == EMMessage.Type.VIDEO ? ((EMVideoMessageBody) message.getBody()).getLocalThumb() : null;
			if (picture != null) {
				ImageView iv_picture = new ImageView(context);
				Glide.with(context).load(new File(picture)).into(iv_picture);
				bubble.addView(iv_picture, size * 3, size * 3);
			}
			if (message.getType() != EMMessage.Type.IMAGE) {
				TextView tv_content = new TextView(context);
				tv_content.setText(EaseUI.getMessageDigest(message));
				tv_content.setTextColor(Color.BLACK);
				tv_content.setBackgroundColor(send ? Color.rgb(0xa0, 0xe7, 0x5a) : Color.WHITE);
				tv_content.setPadding(size / 4, size / 8, size / 4, size / 8);
				bubble.addView(tv_content);
			}
			if (send) {
				row.addView(bubble);
				row.addView(iv_avatar, size, size);
			} else {
				row.addView(iv_avatar, size, size);
				row.addView(bubble);
			}
			return row;
		}
	}
}
