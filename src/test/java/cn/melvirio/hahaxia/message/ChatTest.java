/*
 * Drives the chat screen as user-2 writing to user-1. The helper chat() logs in, opens user-1's
 * profile page, waits for its name and taps the chat row. Tests then send text, a picked picture
 * and a place found on the map. Each send must add one message to the list, and sent messages must
 * carry the sender's id and name. Counts are taken before each send and compared by offset; find
 * walks the view tree to reach widgets without ids, and newest asserts the list has scrolled to
 * its end before returning the last row.
 */
package cn.melvirio.hahaxia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.chat.ChatActivity;
import cn.melvirio.hahaxia.chat.EaseAliMapActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;

import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChatTest extends MessageTest {

	/** User-2 opens user-1's page and taps to chat with him. */
	private static ChatActivity chat() throws Exception {
		logIn("13800000002");
		final FactoryDataActivity page = Robolectric.buildActivity(FactoryDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FactoryDataActivity.class).putExtra("id", "user-1")).setup().get();
		// The chat row is tapped only after the page has loaded user-1's name, which the chat
		// screen then shows.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return "老王机械厂".equals(((TextView) page.findViewById(R.id.tv_factory_name)).getText().toString());
			}
		});
		page.findViewById(R.id.ll_speak_one).performClick();
		ChatActivity chat = open(page, ChatActivity.class);
		// Lets the chat screen finish its delayed setup before tests read it.
		idle();
		return chat;
	}

	/** The first view under root of the type, with the text when one is given. */
	private static <T extends View> T find(View root, Class<T> type, String text) {
		// The search is depth-first, parent before children. When text is given, the match must be
		// a TextView or a subclass, since its text is read through that cast.
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		// Leaf views fail the instanceof test, so the loop never runs for them and the search
		// falls through to null.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The chat's message list (the chats of earlier tests stay in the chat stand-in). */
	private static ListView messages(Activity chat) {
		// Idling first lets the adapter pick up messages just sent.
		idle();
		return find(chat.getWindow().getDecorView(), ListView.class, null);
	}

	private static int count(ListView list) {
		// Counts the adapter's items, not the rows laid out, so messages scrolled out of view
		// still count.
		return list.getAdapter().getCount();
	}

	/** The newest message's row, which the list scrolls to. */
	private static View newest(ListView list) {
		// With 5 messages the last visible position must be 4; the last laid-out child is then
		// that newest row.
		assertEquals(count(list) - 1, list.getLastVisiblePosition());
		return list.getChildAt(list.getChildCount() - 1);
	}

	@Test
	public void chatSendsTextAndPicturesToAUser() throws Exception {
		ChatActivity chat = chat();
		View screen = chat.getWindow().getDecorView();
		// the user's name as his page gave it
		assertTrue(showsText(screen, "老王机械厂"));
		ListView list = messages(chat);
		// Later checks use offsets from before; for example, the message sent next sits at adapter
		// index before.
		int before = count(list);
		find(screen, EditText.class, null).setText("有货吗");
		tap(chat, "发送");
		assertEquals(before + 1, count(messages(chat)));
		assertTrue(showsText(newest(list), "有货吗"));
		// Each row also shows the sender's name, here user-2's.
		assertTrue(showsText(newest(list), "小李商行"));
		// the receiver learns who wrote from the message
		EMMessage sent = (EMMessage) list.getAdapter().getItem(before);
		assertEquals("user-2", sent.getStringAttribute("user_id", ""));
		assertEquals("小李商行", sent.getStringAttribute("user_nick", ""));

		tap(chat, "图片");
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Answers the picker as if a PNG file had been chosen, which the chat then sends as an
		// image message.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("stubs/backend/seed/images/pic1.png"))));
		assertEquals(before + 2, count(messages(chat)));
		assertEquals(EMMessage.Type.IMAGE, ((EMMessage) list.getAdapter().getItem(before + 1)).getType());
	}

	@Test
	public void aPlaceIsSentOnceFoundAndOpensOnTheMap() throws Exception {
		ChatActivity chat = chat();
		ListView list = messages(chat);
		int before = count(list);
		tap(chat, "位置");
		Intent ask = shadowOf(chat).getNextStartedActivity();
		// The map is built from the very intent the chat started, so its result can be returned as
		// the answer to that request.
		EaseAliMapActivity map = Robolectric.buildActivity(EaseAliMapActivity.class, ask).setup().get();
		// sending before the place is found does nothing
		View send = find(map.getWindow().getDecorView(), TextView.class, "发送");
		send.performClick();
		assertFalse(map.isFinishing());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.1066);
		here.setLongitude(113.3245);
		// The fix carries the current time, so it counts as fresh.
		here.setTime(System.currentTimeMillis());
		// Permission is granted before the location is simulated, so the map can receive it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// Advances the main looper's clock 31 seconds so the map's delayed work runs before
		// sending again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		send.performClick();
		assertTrue(map.isFinishing());
		String address = shadowOf(map).getResultIntent().getStringExtra("address");
		assertEquals("广东省广州市海珠区阅江西路222号", address);
		// The map's result code and intent go back to the chat as the answer to ask.
		shadowOf(chat).receiveResult(ask, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals(before + 1, count(messages(chat)));
		assertTrue(showsText(newest(list), "[位置] " + address));

		// Position before is the index of the place just sent.
		list.performItemClick(newest(list), before, 0);
		Intent show = shadowOf(chat).getNextStartedActivity();
		assertEquals(EaseAliMapActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(address, show.getStringExtra("address"));
		// The latitude travels in the intent and is checked to within 1e-6.
		assertEquals(23.1066, show.getDoubleExtra("latitude", 0), 1e-6);
		// the map of a place sent has nothing to send
		map = Robolectric.buildActivity(EaseAliMapActivity.class, show).setup().get();
		assertTrue(find(map.getWindow().getDecorView(), TextView.class, "发送") == null);
	}
}
