/*
 * Covers the lists the me tab opens for user-1: footprints, dynamics, finance services, follows,
 * fans and visitors. add writes a row with two member fields straight into the backend. empty
 * builds a wait that ends once user-1 has no rows left in a table, so each delete or clear is
 * checked in the store before rows(screen, 0) checks the screen. The visitor tests cover the VIP
 * rule: without VIP, clearing is refused; after paying for VIP, the visitors are listed and can be
 * cleared.
 */
package cn.melvirio.hahaxia.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.bean.FinanceService;
import cn.melvirio.hahaxia.ui.MyFragmentActivity;
import cn.melvirio.hahaxia.ui.MyWebViewActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberPayActivity2;
import cn.melvirio.hahaxia.ui.fifth.fragment.FansFragment;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The lists that the me tab opens: footprints, dynamics, finance services, follows, fans, visitors. */
public class ListsTest extends MeTest {

	/** Adds a row of a table that has two members' Guids, as the app's other screens add them. */
	private static void add(String table, String key1, String value1, String key2, String value2, String date) {
		JSONObject row = new JSONObject();
		row.put(key1, value1);
		row.put(key2, value2);
		// With a null date the row gets no t_AddDate from here; the footprint test shows such a
		// row under today.
		if (date != null) {
			row.put("t_AddDate", date);
		}
		backend.insert(table, row);
	}

	private static Condition empty(final String table, final String key) {
		return new Condition() {
			@Override
			public boolean ok() {
				// Any row of user-1 left in the table keeps the wait going.
				return backend.where(table, key, "user-1").isEmpty();
			}
		};
	}

	@Test
	public void footprintsAreGroupedByDayAndCleared() throws Exception {
		add("userfoot", "t_UserGuid", "user-1", "t_GoodGuid", "goods-1", null);
		// One footprint without a date and one on 2024-03-02 give two day groups, today's first.
		add("userfoot", "t_UserGuid", "user-1", "t_GoodGuid", "goods-2", "2024-03-02 08:30:00");
		MyFragmentActivity screen = open(meTab(), R.id.ll_foot_print_next, MyFragmentActivity.class);
		AbsListView days = rows(screen, 2);
		// Today's group header uses the yyyy.MM.dd form.
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), textIn(row(days, 0), R.id.tv_title_time));
		assertEquals("2024.03.02", textIn(row(days, 1), R.id.tv_title_time));
		// The dated footprint is goods-2, listed by its name.
		assertEquals("自动灌装机", textIn(row(rows((AbsListView) row(days, 1).findViewById(R.id.gv_goods), 1), 0), R.id.tv_goods_name));
		tap(screen, "清空");
		// Clearing asks first; confirm taps the hint dialog's confirm button.
		confirm();
		waitForRunningClock(empty("userfoot", "t_UserGuid"));
		rows(screen, 0);
	}

	@Test
	public void myDynamicsAreListedAndDeleted() throws Exception {
		MyFragmentActivity screen = open(meTab(), R.id.ll_dynamic, MyFragmentActivity.class);
		View dynamic = row(rows(screen, 1), 0);
		// User-1's stored dynamic is dated the 5th of March, shown split into a day view and a
		// month view.
		assertEquals("05", textIn(dynamic, R.id.tv_date_day));
		assertEquals("三月", textIn(dynamic, R.id.tv_date_month));
		assertEquals("新款封口机到货，欢迎来厂参观。", textIn(dynamic, R.id.tv_content));
		dynamic.findViewById(R.id.tv_detele).performClick();
		confirm();
		// After the confirmation, user-1 must have no row left in the topics table.
		waitForRunningClock(empty("topics", "t_UserGuid"));
		rows(screen, 0);
	}

	@Test
	public void aFinanceServiceOpensItsPage() throws Exception {
		MyFragmentActivity screen = open(meTab(), R.id.ll_finance_next, MyFragmentActivity.class);
		// The second of the two services is opened; its page gets the whole FinanceService as a
		// serializable extra.
		View service = row(rows(screen, 2), 1);
		assertEquals("小微企业贷款", textIn(service, R.id.tv_finance_service_name));
		service.performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://finance.example/loan", ((FinanceService) page.getSerializableExtra("FinanceService")).t_LinkSrc);
	}

	@Test
	public void followsAreListedAndUnfollowed() throws Exception {
		// user-1 follows user-2, so user-2 is the one followed row.
		add("friends", "t_UserGuid", "user-1", "t_FriendGuid", "user-2", null);
		MyFragmentActivity screen = open(meTab(), R.id.ll_follow, MyFragmentActivity.class);
		View follow = row(rows(screen, 1), 0);
		assertEquals("小李商行", textIn(follow, R.id.tv_factory_name));
		assertEquals("商", textIn(follow, R.id.tv_status_tag_name));
		follow.findViewById(R.id.tv_follow).performClick();
		confirm();
		waitForRunningClock(empty("friends", "t_UserGuid"));
		rows(screen, 0);
	}

	@Test
	public void aFanIsFollowedBack() throws Exception {
		// user-2 follows user-1, which makes user-2 a fan not followed back, so the button offers
		// to follow.
		add("friends", "t_UserGuid", "user-2", "t_FriendGuid", "user-1", null);
		MyFragmentActivity screen = open(meTab(), R.id.ll_fans, MyFragmentActivity.class);
		AbsListView fans = rows(screen, 1);
		assertEquals("关注", textIn(row(fans, 0), R.id.tv_follow));
		row(fans, 0).findViewById(R.id.tv_follow).performClick();
		confirm();
		final FansFragment fragment = (FansFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// An isfriend of "1" shows the reloaded list marks the fan as followed.
				return fragment.dataList.size() == 1 && "1".equals(fragment.dataList.get(0).isfriend);
			}
		});
		assertEquals("已关注", textIn(row(rows(fans, 1), 0), R.id.tv_follow));
		// Following back must add a friends row from user-1 to user-2.
		assertEquals("user-2", backend.find("friends", "t_UserGuid", "user-1").getString("t_FriendGuid"));
	}

	@Test
	public void whoLookedAtMeCountsEachMemberOnceAndShowsOnlyTheCountWithoutVip() throws Exception {
		// user-2 opens user-1's page twice
		login("user-2");
		// Two visits: the first waits for any look row, and the second waits until the found row's
		// date is no longer the one set after the first visit.
		for (final String before : new String[] {null, "2024-03-02 08:30:00"}) {
			build(FactoryDataActivity.class, new Intent(ZmApplication.appContext, FactoryDataActivity.class).putExtra("id", "user-1"));
			waitForRunningClock(new Condition() {
				@Override
				public boolean ok() {
					JSONObject look = backend.find("userlooks", "t_UserGuid", "user-1");
					return look != null && !look.getString("t_AddDate").equals(before);
				}
			});
			// Back-dating the row lets the next visit's write be told apart by its date.
			backend.find("userlooks", "t_UserGuid", "user-1").put("t_AddDate", "2024-03-02 08:30:00");
		}
		login("user-1");
		MyFragmentActivity screen = open(meTab(), R.id.ll_look_next, MyFragmentActivity.class);
		// Two visits by the same member count once.
		waitForText(screen, R.id.tv_look_me_number, "共有1个用户看过你");
		tap(screen, "清空");
		assertEquals("您不是VIP，暂无权限清空", ShadowToast.getTextOfLatestToast());
		// The refused clear must leave the single look row in place.
		assertEquals(1, backend.where("userlooks", "t_UserGuid", "user-1").size());
		// The open-VIP button must lead to the payment screen.
		open(screen, R.id.tv_open_minded_vip, MemberPayActivity2.class);
	}

	@Test
	public void aVipSeesWhoLookedAtHimAndClearsIt() throws Exception {
		add("userlooks", "t_UserGuid", "user-1", "t_LookUserGuid", "user-2", null);
		MainActivity me = meTab();
		final MemberPayActivity2 pay = open(open(me, R.id.ll_look_next, MyFragmentActivity.class), R.id.tv_open_minded_vip,
				MemberPayActivity2.class);
		// The payment screen must show the amount due before paying.
		waitForText(pay, R.id.tv_pay_number, "实付：￥198.0");
		payWithAlipay(pay, R.id.tv_pay_ok);
		// A fresh me tab after payment, on which the visitor screen lists names.
		MyFragmentActivity screen = open(meTab(), R.id.ll_look_next, MyFragmentActivity.class);
		View visitor = row(rows(screen, 1), 0);
		assertEquals("小李商行", textIn(visitor, R.id.tv_factory_name));
		// the system may rebuild the screen
		MyFragmentActivity again = Robolectric.buildActivity(MyFragmentActivity.class, screen.getIntent()).setup().recreate().get();
		assertEquals("小李商行", textIn(row(rows(again, 1), 0), R.id.tv_factory_name));
		tap(screen, "清空");
		confirm();
		waitForRunningClock(empty("userlooks", "t_UserGuid"));
		rows(screen, 0);
		// After clearing, the screen must have set a result intent.
		assertTrue(shadowOf(screen).getResultIntent() != null);
	}
}
