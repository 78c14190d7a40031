/*
 * Checks the conversations page of user-1's messages tab against messages that another member
 * sends through receive. The until helper idles and polls until row 1 holds the expected text. The
 * longPress helper calls the list's long-press listener on row 1 and taps an option in the dialog
 * it opens. Tests cover the name and unread count shown, opening the chat, marking read, and
 * deleting a conversation with or without its messages, using listed to scan the adapter for the
 * sender.
 */
package cn.melvirio.hahaxia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.chat.ChatActivity;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.ui.third.ThirdFragment;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ConversationsTest extends MessageTest {

	/** The conversations list, once its first row (below the notices) reads this message. */
	private static ListView until(ThirdFragment tab, final String message) throws Exception {
		final ListView list = (ListView) page(tab, 0).getView().findViewById(R.id.mListView);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				idle();
				// Row 0 is the notices head, so the list needs more than one row before row 1 can
				// be read.
				return list.getChildCount() > 1 && message.equals(text(list, 1, R.id.message));
			}
		});
		return list;
	}

	private static void longPress(ListView list, int id) {
		// Calling the listener directly with row 1, position 1 and id 1 skips touch handling; the
		// option is then tapped in the latest dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
	}

	@Test
	public void aMessageThatArrivesShowsInTheConversations() throws Exception {
		ThirdFragment tab = messagesTab();
		receive("user-7", "老张", "有货吗");
		receive("user-7", "老张", "明天发货");
		ListView list = until(tab, "明天发货");
		assertEquals("老张", text(list, 1, R.id.name));
		// Two messages from the same sender make one row with an unread count of 2.
		assertEquals("2", text(list, 1, R.id.unread_msg_number));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent chat = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat opens with the sender's chat username, not his member id.
		assertEquals(API.getChatUsername("user-7"), chat.getStringExtra(EaseConstant.EXTRA_USER_ID));

		longPress(list, R.id.tv_cvs_read_cvs);
		idle();
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.unread_msg_number).getVisibility());
	}

	/** Whether the list shows a conversation with the member. */
	private static boolean listed(ListView list, String guid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Items that are not conversations are skipped; a match compares the conversation id
			// with the chat username made from the member id.
			if (item instanceof EMConversation && ((EMConversation) item).conversationId().equals(API.getChatUsername(guid))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aConversationIsDeletedWithOrWithoutItsMessages() throws Exception {
		ThirdFragment tab = messagesTab();
		receive("user-8", "老赵", "你好");
		ListView list = until(tab, "你好");
		longPress(list, R.id.tv_cvs_delete_cvs);
		// Deleting the conversation alone drops it from the list.
		assertFalse(listed(list, "user-8"));
		// a new message brings it back with the messages before
		receive("user-8", "老赵", "在吗");
		until(tab, "在吗");
		EMConversation conversation = (EMConversation) list.getAdapter().getItem(1);
		// The first message and the new one are both there, because deleting the conversation
		// alone kept its messages.
		assertEquals(2, conversation.getAllMsgCount());
		longPress(list, R.id.tv_cvs_delete_msg);
		assertFalse(listed(list, "user-8"));
		// The same conversation object now holds no messages.
		assertEquals(0, conversation.getAllMsgCount());
	}
}
