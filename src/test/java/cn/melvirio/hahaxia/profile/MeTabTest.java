/*
 * Checks the me tab of user-1. The friend and view rows inserted first drive the fans and views
 * counters. A screen created and destroyed while the backend is locked checks that late answers
 * are dropped without a crash. The test then clicks each list entry and each screen entry, and
 * reads the activity each click starts. Paired arrays tie each entry to what it must open. The
 * service entry's hint must lead to a dial intent.
 */
package cn.melvirio.hahaxia.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.MyFragmentActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.AdvertisementCenterActivity1;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberCenterActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.MyCollectActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.PersonDataActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.SettingActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UserTagActivity;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MeTabTest extends ProfileTest {

	@Test
	public void meTab() throws Exception {
		// user-2 follows user-1 and looked at his page today
		JSONObject row = new JSONObject();
		row.put("t_UserGuid", "user-2");
		row.put("t_FriendGuid", "user-1");
		backend.insert("friends", row);
		row = new JSONObject();
		row.put("t_UserGuid", "user-1");
		row.put("t_LookUserGuid", "user-2");
		backend.insert("userlooks", row);

		// a main screen left before its answers come (the server holds them): they are dropped, with no crash
		synchronized (backend) {
			Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
					.putExtra("position", 4)).setup().pause().stop().destroy();
		}
		MainActivity main = meTab("user-1");
		assertEquals("厂", text(main, R.id.tv_status_tag_name));
		assertEquals("认证企业", text(main, R.id.tv_tag_real));
		assertEquals("进入店铺", text(main, R.id.tv_my_shop_is_open));
		waitForText(main, R.id.tv_fans_number, "1");
		assertEquals("0", text(main, R.id.tv_follow_number));
		// The dynamics count is whatever the backend holds for user-1, so adding topics does not
		// break this check.
		assertEquals(String.valueOf(backend.where("topics", "t_UserGuid", "user-1").size()), text(main, R.id.tv_dynamic_number));
		// One view in all and one today, shown joined with "+".
		waitForText(main, R.id.tv_over_look_number, "1+1");// looks in all, then today's

		// the lists of MyFragmentActivity
		Intent intent = null;
		int[] lists = { R.id.ll_dynamic, R.id.ll_follow, R.id.ll_fans, R.id.ll_look_next, R.id.ll_foot_print_next, R.id.ll_finance_next };
		// types[i] is the type extra expected for lists[i]; the two arrays must stay the same
		// length and order.
		int[] types = { 2, 4, 5, 6, 0, 3 };
		for (int i = 0; i < lists.length; i++) {
			click(main, lists[i]);
			// getNextStartedActivity takes each intent off the queue, so each click is matched to
			// its own intent.
			intent = shadowOf(main).getNextStartedActivity();
			assertEquals(MyFragmentActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(types[i], intent.getIntExtra("type", -1));
		}
		// the screens
		int[] entries = { R.id.iv_setting, R.id.ll_top_next, R.id.ll_tag_next, R.id.ll_collect_next, R.id.ll_member_next,
				R.id.ll_advertisement_next, R.id.ll_my_shop_next };
		Class<?>[] screens = { SettingActivity.class, PersonDataActivity.class, UserTagActivity.class, MyCollectActivity.class,
				MemberCenterActivity.class, AdvertisementCenterActivity1.class, ShopDetailsActivity2.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
		// intent holds the last entry's start, the shop page, whose id is user-1's shop.
		assertEquals("shop-1", intent.getStringExtra("id"));
		// the service line: its number is dialled
		click(main, R.id.ll_service_next);
		// The dial intent is only started after the hint dialog is confirmed.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13000000000", dial.getDataString());
	}
}
