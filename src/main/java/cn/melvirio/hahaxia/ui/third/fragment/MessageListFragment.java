/*
 * Builds the messages tab: a header with three entries that open notification lists, above a list
 * of chat conversations taken from the EMClient chat manager. refresh() is the one path that
 * rebuilds conversationList and notifies the adapter. It runs from initData, on every onResume, on
 * each local new-message broadcast, and after the delete dialog reports a choice. A tap on a
 * conversation opens a single chat, and a long press hands it to DeleteConversationDialog, whose
 * choice comes back through deleteConversation.
 */
package cn.melvirio.hahaxia.ui.third.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.chat.ChatActivity;
import cn.melvirio.hahaxia.dialog.DeleteConversationDialog;
import cn.melvirio.hahaxia.fragment.ZmFragment;
import cn.melvirio.hahaxia.ui.third.activity.CollectMsgListActivity;
import cn.melvirio.hahaxia.ui.third.activity.CommentsMsgListActivity;
import cn.melvirio.hahaxia.ui.third.activity.PromoteMsgListActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageListFragment extends ZmFragment implements View.OnClickListener,
		DeleteConversationDialog.OnDeleteConversationListener {

	///////////////////////////////////////////////////////////////////////////
	// 消息：通知入口和聊天会话
	///////////////////////////////////////////////////////////////////////////

	private ListView mListView;
	private ZmAdapter<EMConversation> adapter;
	/**
	 * Filled only by refresh, which clears and refills this same instance that the adapter was
	 * given.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private DeleteConversationDialog dialogDelete;

	/** 收到新消息时刷新会话列表 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// container.
		return inflater.inflate(R.layout.fragment_message_list, null);
	}

	@Override
	public void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.mListView);
		View header = View.inflate(mActivity, R.layout.fragment_message_list_header, null);
		header.findViewById(R.id.msg_system).setOnClickListener(this);
		header.findViewById(R.id.msg_comments).setOnClickListener(this);
		header.findViewById(R.id.msg_collect).setOnClickListener(this);
		// The header shifts every row down by one. That is why the item listeners look items up
		// through the parent instead of indexing conversationList.
		mListView.addHeaderView(header);

		adapter = new ZmAdapter<EMConversation>(mActivity, conversationList) {
			@Override
			public int setLayout() {
				return R.layout.ease_row_chat_history;
			}

			@Override
			public void init(ZmHolder zmHolder, EMConversation t, int position) {
				ImageView avatar = zmHolder.getView(R.id.avatar);
				TextView name = zmHolder.getView(R.id.name);
				TextView message = zmHolder.getView(R.id.message);
				TextView time = zmHolder.getView(R.id.time);
				TextView unread_msg_number = zmHolder.getView(R.id.unread_msg_number);
				// Falls back to the raw conversation id as the name, and to the default avatar,
				// when the provider has no user for that id.
				EaseUser user = MyApplication.userProvider.getUser(t.conversationId());
				name.setText(user == null ? t.conversationId() : user.getNick());
				MyApplication.imageLoader.loadImage(user == null ? null : user.getAvatar(), avatar, R.drawable.default_avatar);
				EMMessage last = t.getLastMessage();
				message.setText(last == null ? "" : getMessageDigest(last));
				// Shows month-day and 24-hour time, without the year.
				time.setText(last == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
				int count = t.getUnreadMsgCount();
				// An unread count of 150 shows as "99+", and a count of 0 hides the badge.
				unread_msg_number.setText(count > 99 ? "99+" : String.valueOf(count));
				unread_msg_number.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		};
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// The header row yields no EMConversation, so taps on it are ignored here; the
				// header's own entries are handled by onClick.
				if (item instanceof EMConversation) {
					ChatActivity.startChatActivity(mActivity, ((EMConversation) item).conversationId(), EaseConstant.CHATTYPE_SINGLE);
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof EMConversation) {
					// Only conversation rows consume the long press; header rows return false and
					// get normal handling.
					dialogDelete.showDialog((EMConversation) item);
					return true;
				}
				return false;
			}
		});

		dialogDelete = new DeleteConversationDialog(mActivity);
		dialogDelete.setOnDeleteConversationListener(this);

		// Registered with the local broadcast manager, so only in-process broadcasts arrive.
		// onDestroyView unregisters it, matching this registration in initView.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver,
				new IntentFilter(ZmActivity.ACTION_NEW_MESSAGE_RECEIVED));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_system:// \u7cfb\u7edf\u901a\u77e5
			startActivity(new Intent(mActivity, PromoteMsgListActivity.class));
			break;
		case R.id.msg_comments:// \u8bc4\u8bba\u70b9\u8d5e
			startActivity(new Intent(mActivity, CommentsMsgListActivity.class));
			break;
		case R.id.msg_collect:// \u6536\u85cf\u901a\u77e5
			startActivity(new Intent(mActivity, CollectMsgListActivity.class));
			break;
		}
	}

	@Override
	public void initData() {
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从聊天页返回时未读数已变
		refresh();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
	}

	/**
	 * Reloads the conversations that hold messages, the latest message first.
	 */
	private void refresh() {
		// Guards calls that arrive before initView has created the adapter.
		if (adapter == null) {
			return;
		}
		conversationList.clear();
		for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
			// Conversations without a last message are left out; the comparator depends on this
			// because it reads the time of each last message.
			if (conversation.getLastMessage() != null) {
				conversationList.add(conversation);
			}
		}
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				long l = lhs.getLastMessage().getMsgTime(), r = rhs.getLastMessage().getMsgTime();
				// Sorts newest first: lhs at 200 and rhs at 100 gives -1, so the newer lhs comes
				// first.
				return l == r ? 0 : (l > r ? -1 : 1);
			}
		});
		adapter.notifyDataSetChanged();
	}

	@Override
	public void deleteConversation(int type, EMConversation conversation) {
		switch (type) {
		case 1:// 标记已读
			conversation.markAllMessagesAsRead();
			break;
		case 2:// 仅删除会话
			EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), false);
			break;
		case 3:// 删除含消息
			EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
			break;
		}
		// Rebuilds the list so a deleted conversation disappears and a conversation marked as read
		// loses its badge.
		refresh();
	}

	private String getMessageDigest(EMMessage message) {
		switch (message.getType()) {
		case TXT:
			return ((EMTextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]";
		// Any message type not listed above gets the generic label.
		default:
			return "[消息]";
		}
	}
}
