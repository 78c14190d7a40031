/*
 * Checks that the messages tab pages between conversations and contacts and keeps its two buttons
 * in step with the pager. Page 0 must be the message list and page 1 the contact list, with the
 * message button checked at the start. Tapping the contact button moves the pager, and paging back
 * by code must check the message button again.
 */
package cn.melvirio.hahaxia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.third.ThirdFragment;
import cn.melvirio.hahaxia.ui.third.fragment.ContactListFragment;
import cn.melvirio.hahaxia.ui.third.fragment.MessageListFragment;

import org.junit.Test;

public class MessagesTabTest extends MessageTest {

	@Test
	public void theTabShowsConversationsAndContactsPages() throws Exception {
		ThirdFragment tab = messagesTab();
		View view = tab.getView();
		ViewPager pager = (ViewPager) view.findViewById(R.id.mViewPager);
		final RadioButton message = (RadioButton) view.findViewById(R.id.btn_choose_message);
		assertTrue(page(tab, 0) instanceof MessageListFragment);
		assertTrue(page(tab, 1) instanceof ContactListFragment);
		assertTrue(message.isChecked());
		assertTrue(showsText(pager, "\u7cfb\u7edf\u901a\u77e5"));

		view.findViewById(R.id.btn_choose_contact).performClick();
		assertEquals(1, pager.getCurrentItem());
		// paging back checks the message button again
		pager.setCurrentItem(0);
		// The button follows the page change only after the looper runs, so each check idles
		// first.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				idle();
				return message.isChecked();
			}
		});
	}
}
