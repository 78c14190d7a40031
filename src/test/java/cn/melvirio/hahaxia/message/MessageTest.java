package cn.melvirio.hahaxia.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.chat.MyChatService;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.ui.third.ThirdFragment;
import cn.melvirio.hahaxia.ui.user.LoginActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.time.Duration;

import org.robolectric.Robolectric;

/** The messages tab and chat, as a member reaches them once he has logged in through the app. */
public abstract class MessageTest extends AppTest {

	/** Logs the member in on the login screen (the app's account, then its chat account). */
	static void logIn(String mobile) throws Exception {
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, "123456");
	}

	/** User-1 logged in, on the main screen's home tab, with the chat service that it starts. */
	static MainActivity main() throws Exception {
		logIn("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(MyChatService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MyChatService.class, service).create().startCommand(0, 1);
		return main;
	}

	/**
	 * User-1 logged in, on the main screen (with the chat service that it starts); returns its
	 * messages tab.
	 */
	static ThirdFragment messagesTab() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.btn_main_tab3).performClick();
		idle();
		for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
			if (tab instanceof ThirdFragment) {
				return (ThirdFragment) tab;
			}
		}
		throw new AssertionError("no messages tab");
	}

	/** The page of the messages tab: 0 conversations, 1 contacts. */
	static Fragment page(ThirdFragment tab, int position) {
		return ((FragmentPagerAdapter) ((ViewPager) tab.getView().findViewById(R.id.mViewPager)).getAdapter()).getItem(position);
	}

	/** Another member's phone sends the user a text, setting who he is as the app does. */
	static void receive(String fromGuid, String nick, String text) {
		EMClient client = EMClient.getInstance();
		String me = client.getCurrentUser(), from = API.getChatUsername(fromGuid);
		client.logout(true);
		client.createAccount(from, "CHAT_PASSWORD");
		client.login(from, "CHAT_PASSWORD");
		EMMessage message = EMMessage.createTxtSendMessage(text, me);
		message.setAttribute("user_id", fromGuid);
		message.setAttribute("user_nick", nick);
		client.chatManager().sendMessage(message);
		client.logout(true);
		client.login(me, "CHAT_PASSWORD");
	}

	/** Runs the main looper's clock a little (delayed posts, layout). */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** The list fragment of a screen that holds one in fl_fragment, once it shows this many items. */
	static ListView list(Activity screen, final int count) throws Exception {
		return list(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fl_fragment), count);
	}

	static ListView list(Fragment fragment, final int count) throws Exception {
		final RefreshListViewFragment<?> page = (RefreshListViewFragment<?>) fragment;
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				idle();
				return page.dataList.size() == count && page.mListView.getChildCount() >= count;
			}
		});
		return page.mListView;
	}

	/** The text of the view with this id in the list's row at this position (headers counted). */
	static String text(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
	}
}
