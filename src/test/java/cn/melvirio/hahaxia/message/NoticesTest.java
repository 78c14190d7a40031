/*
 * Checks, as user-1, the notices that head the messages tab and the system messages opened from
 * the home tab. The notice helper opens a tab notice and the screen it starts, page finds a
 * screen's fragment by type, and profile taps a view and returns the member id that its profile
 * intent carries. Tests add comments, likes and collections to the backend, then compare the
 * listed rows counted from past the headers. They also check that reading a system message marks
 * it read on screen and in the backend.
 */
package cn.melvirio.hahaxia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.MyWebViewActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.third.ThirdFragment;
import cn.melvirio.hahaxia.ui.third.activity.CollectMsgListActivity;
import cn.melvirio.hahaxia.ui.third.activity.CommentsMsgListActivity;
import cn.melvirio.hahaxia.ui.third.activity.PromoteMsgListActivity;
import cn.melvirio.hahaxia.ui.third.activity.SystemMsgListActivity;
import cn.melvirio.hahaxia.ui.third.fragment.UserCommentsListFragment;
import cn.melvirio.hahaxia.ui.third.fragment.UserLikesListFragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/** The system messages, and the notices that the messages tab heads its list with. */
public class NoticesTest extends MessageTest {

	/** Opens the messages tab's notice with this id. */
	private static <T extends Activity> T notice(int id, Class<T> type) throws Exception {
		ThirdFragment tab = messagesTab();
		page(tab, 0).getView().findViewById(id).performClick();
		return open(tab.getActivity(), type);
	}

	/**
	 * Returns the first fragment of that type, or null when the screen holds none.
	 */
	private static Fragment page(FragmentActivity screen, Class<?> type) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment;
			}
		}
		return null;
	}

	/** The profile that tapping the view opens. */
	private static String profile(Activity screen, View view) {
		view.performClick();
		// The intent is the one the tap started, and it must name the profile screen.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(FactoryDataActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("id");
	}

	@Test
	public void aSystemMessageOpensAndIsMarkedRead() throws Exception {
		final MainActivity main = main();
		// The home tab's flipper appears after the main screen starts, so the test waits for it
		// before tapping.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return main.findViewById(R.id.flipper_logo) != null;
			}
		});
		main.findViewById(R.id.flipper_logo).performClick();
		SystemMsgListActivity messages = open(main, SystemMsgListActivity.class);
		final ListView list = list(messages, 2);
		// Rows come after any headers, so list positions start at the header count.
		final int first = list.getHeaderViewsCount();
		assertEquals("春季展会报名开始", text(list, first, R.id.tv_notice_title));
		assertEquals("03月10日", text(list, first, R.id.tv_notice_time));
		assertEquals("未读", text(list, first, R.id.tv_unread_count));

		list.getChildAt(first).performClick();
		MyWebViewActivity message = open(messages, MyWebViewActivity.class);
		assertTrue(showsText(message.getWindow().getDecorView(), "快报详情"));
		// The first row turns read once its message has opened.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return "已读".equals(text(list, first, R.id.tv_unread_count));
			}
		});
		assertEquals("未读", text(list, first + 1, R.id.tv_unread_count));
		// Reading writes a record to the backend that pairs the message with user-1.
		assertEquals("user-1", backend.find("messagereads", "t_MessageGuid", "msg-2").getString("t_UserGuid"));
	}

	@Test
	public void promotionsAreListedNewestFirst() throws Exception {
		ListView list = list(notice(R.id.msg_system, PromoteMsgListActivity.class), 2);
		int first = list.getHeaderViewsCount();
		// The newest promotion comes first; its content is shown after a prefix and its time
		// includes the hour.
		assertEquals("店铺审核通过", text(list, first, R.id.tv_notice_title));
		assertEquals("简介：您的店铺已通过审核。", text(list, first, R.id.tv_notice_content));
		assertEquals("03月12日 10:00", text(list, first, R.id.tv_notice_time));
		assertEquals("会员五折", text(list, first + 1, R.id.tv_notice_title));
	}

	@Test
	public void commentsAndLikesOnMyDynamicsAreListed() throws Exception {
		backend.insert("talks", JSONObject.parseObject("{'t_AssociateGuid':'topic-1','t_FromUserGuid':'user-2','t_ToUserGuid':'user-1','t_Contents':'什么价','t_Date':'2024-03-07 10:00:00'}"));
		// user-1's own comment to user-2 must not appear in his list, so only one comment is
		// expected.
		backend.insert("talks", JSONObject.parseObject("{'t_AssociateGuid':'topic-1','t_FromUserGuid':'user-1','t_ToUserGuid':'user-2','t_Contents':'私聊','t_Date':'2024-03-07 11:00:00'}"));
		backend.insert("praises", JSONObject.parseObject("{'t_UserGuid':'user-2','t_AssociateGuid':'topic-1'}"));
		CommentsMsgListActivity screen = notice(R.id.msg_comments, CommentsMsgListActivity.class);
		ListView comments = list(page(screen, UserCommentsListFragment.class), 1);
		int first = comments.getHeaderViewsCount();
		assertEquals("小李商行", text(comments, first, R.id.tv_comments_likes_name));
		assertEquals("什么价", text(comments, first, R.id.tv_comments_likes_content));
		// Tapping the commenter's avatar opens user-2's profile.
		assertEquals("user-2", profile(screen, comments.getChildAt(first).findViewById(R.id.iv_comments_likes_avatar)));

		// This button switches the screen to its likes page.
		screen.findViewById(R.id.rb_together_food_drink).performClick();
		ListView likes = list(page(screen, UserLikesListFragment.class), 1);
		assertEquals("小李商行", text(likes, first, R.id.tv_comments_likes_name));
		// A like has no content, so its content line is hidden.
		assertEquals(View.GONE, likes.getChildAt(first).findViewById(R.id.tv_comments_likes_content).getVisibility());
	}

	@Test
	public void collectionsOfMyGoodsAreListed() throws Exception {
		// user-2 collects goods-1, which the list then shows by its title.
		backend.insert("collections", JSONObject.parseObject("{'t_UserGuid':'user-2','t_AssociateGuid':'goods-1','t_Type':'0','t_AddDate':'2024-03-09 10:00:00'}"));
		CollectMsgListActivity screen = notice(R.id.msg_collect, CollectMsgListActivity.class);
		ListView list = list(screen, 1);
		int first = list.getHeaderViewsCount();
		assertEquals("小李商行", text(list, first, R.id.tv_collect_name));
		assertEquals("小型封口机", text(list, first, R.id.tv_collect_title));
		// Tapping the row opens the collector's profile.
		assertEquals("user-2", profile(screen, list.getChildAt(first)));
	}
}
