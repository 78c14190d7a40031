/*
 * Checks the contacts page of the messages tab and the contact search, logged in as user-1. Before
 * each test, user-3 and user-1's two friend rows are added once, one with a remark and one
 * without, so one friend shows by remark and the other by nickname. The contacts helper idles and
 * polls until the adapter and the laid-out rows both reach the expected count. Tests then read
 * rows, drive the letter side bar with raw touch events and search by remark and by name.
 */
package cn.melvirio.hahaxia.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.third.ThirdFragment;
import cn.melvirio.hahaxia.ui.third.activity.SearchContactActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

public class ContactsTest extends MessageTest {

	/** User-1 follows user-2, whom he calls 李总, and a third member. */
	@Before
	public void follow() {
		// The inserts run only while user-3 is absent, so the friend rows are never added twice.
		if (backend.find("users", "Guid", "user-3") == null) {
			backend.insert("users", JSONObject.parseObject("{'Guid':'user-3','t_UserMobile':'13800000003','t_NickName':'阿强机电','t_UserPic':'pic1.png','t_UserStyle':'1','t_VIPLevel':'0'}"));
			backend.insert("friends", JSONObject.parseObject("{'t_UserGuid':'user-1','t_FriendGuid':'user-2','t_RemarkName':'李总'}"));
			// An empty remark makes the list show the nickname, 阿强机电.
			backend.insert("friends", JSONObject.parseObject("{'t_UserGuid':'user-1','t_FriendGuid':'user-3','t_RemarkName':''}"));
		}
	}

	private static ListView contacts(View page, final int count) throws Exception {
		final ListView list = (ListView) page.findViewById(R.id.mListView);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				idle();
				// Both counts must match, because the adapter can hold items whose rows are not
				// laid out yet.
				return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count;
			}
		});
		return list;
	}

	@Test
	public void contactsAreSortedByLetterWithTheSideBar() throws Exception {
		ThirdFragment tab = messagesTab();
		View page = page(tab, 1).getView();
		ListView list = contacts(page, 2);
		// Rows are grouped by the first letter of each name's pinyin, so 阿 goes under A, before 李
		// under L.
		assertEquals("A", text(list, 0, R.id.tv_sort_letter));
		assertEquals("阿强机电", text(list, 0, R.id.tv_sort_name));
		assertEquals("L", text(list, 1, R.id.tv_sort_letter));
		assertEquals("李总", text(list, 1, R.id.tv_sort_name));

		View bar = page.findViewById(R.id.mSideBar);
		long now = SystemClock.uptimeMillis();
		// "L" is the 13th of the bar's 28 marks
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 12.5f / 28, 0));
		TextView letter = (TextView) page.findViewById(R.id.mTextView);
		assertEquals("L", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());
		// Touching a letter moves the list's selection to the first row in that group.
		assertEquals(1, list.getSelectedItemPosition());
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 0, 0));
		// Lifting the finger hides the big letter again.
		assertEquals(View.GONE, letter.getVisibility());

		// Row 1 is 李总, so the profile opened is user-2's.
		list.getChildAt(1).findViewById(R.id.ll_sort_user).performClick();
		Intent user = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(FactoryDataActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("user-2", user.getStringExtra("id"));
	}

	@Test
	public void searchFindsContactsByNameOrRemark() throws Exception {
		ThirdFragment tab = messagesTab();
		page(tab, 1).getView().findViewById(R.id.rl_contact_search).performClick();
		SearchContactActivity search = open(tab.getActivity(), SearchContactActivity.class);
		// Before searching, both contacts are listed.
		list(search, 2);
		((TextView) search.findViewById(R.id.et_contact_search)).setText("李总");
		search.findViewById(R.id.tv_contact_search).performClick();
		ListView found = list(search, 1);
		assertEquals("李总", text(found, found.getHeaderViewsCount(), R.id.tv_sort_name));
		// Search results show no letter heads.
		assertEquals(View.GONE, found.getChildAt(found.getHeaderViewsCount()).findViewById(R.id.tv_sort_letter).getVisibility());
		((TextView) search.findViewById(R.id.et_contact_search)).setText("阿强");
		search.findViewById(R.id.tv_contact_search).performClick();
		assertEquals("阿强机电", text(list(search, 1), found.getHeaderViewsCount(), R.id.tv_sort_name));
	}
}
