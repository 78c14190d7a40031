/*
 * Hosts a chat screen built around the EaseUI chat fragment. startChatActivity checks the target
 * and packs the extras. The init hooks read those extras, build the title bar and attach an
 * EaseChatFragment that receives the same extras as its arguments. initData installs a helper that
 * stamps the local user's id, avatar and nickname onto messages passed to onSetMessageAttributes.
 * MyEMMessageListener reads those same three attribute keys on the receiving side, so the keys
 * must stay in step. The location, photo-picker and camera items in the extend menu open other
 * activities. Their results come back through onActivityResult and are sent by the fragment.
 */
package cn.melvirio.hahaxia.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.fourth.activity.JCameraViewActivity;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.util.List;

public class ChatActivity extends ZmActivity {
	
	/**
	 * Returns silently for a null context or an empty username. It refuses, with a toast, a single
	 * chat whose target equals the logged-in user. showExtendMenu is added beside the id and chat
	 * type, and the fragment receives it through the copied extras.
	 */
	public static void startChatActivity(Context context, String toChatUsername, int chatType) {
		if (context == null || TextUtils.isEmpty(toChatUsername)) {
			return;
		}
		if (chatType == EaseConstant.CHATTYPE_SINGLE && TextUtils.equals(EMClient.getInstance().getCurrentUser(), toChatUsername)) {
			Toast.makeText(context, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(EaseConstant.EXTRA_USER_ID, toChatUsername);
		intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, chatType);
		intent.putExtra("showExtendMenu", true);
		context.startActivity(intent);
	}

	private EaseChatFragment chatFragment;
	private String toChatUsername;// 聊天对象环信Id
	private int chatType;
	/**
	 * Set after the first onResume that styles the fragment, so coming back to the screen does not
	 * repeat the title bar and list setup.
	 */
	private boolean isSetting;
	private String user_id;// 用户Id
	private String user_avatar;// 用户头像
	private String user_nick;// 用户昵称

	@Override
	public void initIntent(Intent intent) {
		toChatUsername = intent.getStringExtra(EaseConstant.EXTRA_USER_ID);
		chatType = getIntent().getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		// Uses the cached profile's nickname for the title. It falls back to the raw chat id when
		// no profile has been stored for that user yet.
		final EaseUser user = MyApplication.userProvider.getUser(toChatUsername);
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this);
		builder.setTitle(user == null ? toChatUsername : user.getNick());
		builder.setBackImage(R.drawable.back_white);
		if (chatType == EaseConstant.CHATTYPE_SINGLE) {
			builder.setMenuImage(R.drawable.chat_single);
			builder.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
				@Override
				public void onClickMenu(View v) {
					// The profile id is known only once a profile has been cached; without one,
					// the menu tap does nothing.
					if (user != null) {
						startActivity(new Intent(mActivity, FactoryDataActivity.class).putExtra("id", user.getId()));
					}
				}
			});
		}
		return builder.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_my_fragment);
	}

	@Override
	public void initView() {
		// The sender profile is read from SharedPreferences with empty defaults. The avatar is a
		// fixed server path prefix plus the stored file name, so an unset avatar still yields the
		// bare prefix.
		user_id = (String) SpUtils.getData(mActivity, "user_id", "");
		user_avatar = "http://api.example/upload/images/" + (String) SpUtils.getData(mActivity, "user_avatar", "");
		user_nick = (String) SpUtils.getData(mActivity, "user_nick_name", "");
		// There is only a default branch, so every chat type gets a plain EaseChatFragment.
		// Copying the activity extras gives it the user id, the chat type and the showExtendMenu
		// flag.
		switch (chatType) {
		default:
			chatFragment = new EaseChatFragment();
			chatFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, chatFragment).commit();
			break;
		}
	}

	@Override
	public void initData() {
		// Needs chatFragment to have been created in initView, since the helper is set on it
		// directly.
		chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentHelper() {

			@Override
			public void onSetMessageAttributes(EMMessage message) {
				// These three attribute keys are what MyEMMessageListener reads from incoming
				// messages to cache the sender's profile.
				message.setAttribute("user_id", user_id);
				message.setAttribute("user_avatar", user_avatar);
				message.setAttribute("user_nick", user_nick);
			}

			@Override
			public void onEnterToChatDetails() {}

			@Override
			public void onAvatarClick(String username) {}

			@Override
			public void onAvatarLongClick(String username) {}

			@Override
			public boolean onMessageBubbleClick(EMMessage message) {
				boolean result = false;
				// Only location bubbles are handled here, by opening the map viewer. Any other
				// message type returns false.
				if (message.getType() == EMMessage.Type.LOCATION) {
					EaseAliMapActivity.onLocationMessageBubbleClick(ChatActivity.this, message);
					result = true;
				}
				return result;
			}

			@Override
			public void onMessageBubbleLongClick(final EMMessage message) {
				// A long press asks for confirmation before the message is removed from the
				// fragment.
				DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
				dialog.showHintDialog("删除", "确定删除该消息？", new DefaultHintDialogListener() {
					@Override
					public void clickConfirmButton() {
						if (chatFragment != null) {
							chatFragment.removeMessage(message);
						}
					}
				});
			}

			@Override
			public boolean onExtendMenuItemClick(int itemId, View view) {
				// Item 3 starts location picking, item 6 opens the image picker and item 7 starts
				// JCameraViewActivity with request code 1. Any other id returns false.
				boolean result = true;
				if (itemId == 3) {
					// 位置
					EaseAliMapActivity.onLocationExtendMenuItemClick(chatFragment, itemId);
				} else if (itemId == 6) {
					// Picks up to nine images with no camera option; the result comes back with
					// request code 2.
					Picker.from(ChatActivity.this)
							.count(9)//maxCount
							.enableCamera(false)//showCamera 
							.setEngine(new GlideEngine())
							.forResult(2);
				} else if (itemId == 7) {
					// 录像
					startActivityForResult(new Intent(ChatActivity.this, JCameraViewActivity.class), 1);
				} else {
					result = false;
				}
				return result;
			}

			@Override
			public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
				// Null means no custom chat row types are supplied.
				return null;
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A different chat target closes this screen and reopens it with the new intent, so the
		// fragment is rebuilt for the new user instead of keeping the old conversation.
		String username = intent.getStringExtra(EaseConstant.EXTRA_USER_ID);
		if (TextUtils.equals(toChatUsername, username)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses go only to the fragment.
		if (chatFragment != null) {
			chatFragment.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears pending new-message notifications each time the chat becomes visible.
		EaseUI.getInstance().getNotifier().reset();
		if(chatFragment != null && !isSetting) {
			// Styles the fragment's built-in title bar and then hides it, leaving the activity's
			// own DefaultTitlebar as the visible one.
			chatFragment.getTitleBar().getTitleLayout().setBackgroundColor(getResources().getColor(R.color.colorTheme));
			chatFragment.getTitleBar().setLeftImageResource(R.drawable.back_white);
			if (chatType == EaseConstant.CHATTYPE_SINGLE) {
				chatFragment.getTitleBar().getRightLayout().setVisibility(View.VISIBLE);
				chatFragment.getTitleBar().setRightImageResource(R.drawable.chat_single);
				chatFragment.getTitleBar().setRightLayoutClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MyApplication.userProvider.getUser(toChatUsername) != null) {
							MyApplication.userProvider.getUser(toChatUsername).getId();
						}
					}
				});
			}
			chatFragment.getTitleBar().setVisibility(View.GONE);
			chatFragment.registerLocationExtendMenuItem();
			chatFragment.getMessageList().setAvatarShape(0);
			chatFragment.getMessageList().setBackgroundColor(Color.parseColor("#f7f8fa"));
			isSetting = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes from JCameraViewActivity. Type 1 carries a video path, a thumbnail path
		// and a duration; type 2 carries a single image path. Any other type is ignored.
		if(requestCode==1 && resultCode==RESULT_OK && data != null){
			// 录像
			int type = data.getIntExtra("type", 0);
			if (type == 1) {
				String video_path = data.getStringExtra("video_path");
				String video_path_img = data.getStringExtra("video_path_img");
				int video_duration = data.getIntExtra("video_duration", 0);
				if (chatFragment != null) {
					chatFragment.sendVideoMessage(video_path, video_path_img, video_duration);
				}
			} else if (type == 2) {
				String image_path = data.getStringExtra("image_path");
				if (chatFragment != null) {
					chatFragment.sendImageMessage(image_path);
				}
			}
		}
		// Request 2 comes from the image picker. Each returned Uri is sent as its own picture
		// message, in list order.
		if (requestCode==2 && resultCode==RESULT_OK && data != null) {
			List<Uri> uriList = PicturePickerUtils.obtainResult(data);
			if(chatFragment!=null){
				for(int i=0;i<uriList.size();i++){
					chatFragment.sendPicByUri(uriList.get(i));
				}
			}
		}
	}
	
	@Override
	public boolean enableSliding() {
		return false;
	}
}
