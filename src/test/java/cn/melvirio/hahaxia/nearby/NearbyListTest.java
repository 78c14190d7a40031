/*
 * Drives the nearby tab's list fragment on the main screen. Before each test, openNearbyTab logs
 * user-1 in with shop type "0", opens the tab and waits for one row. The fields main and nearby
 * are set there and used by both the tests and untilRows. untilRows waits until the fragment's
 * data list and its drawn ListView agree with a count. Dealers that a test inserts are removed
 * again in a finally block, even when a wait in between fails.
 */
package cn.melvirio.hahaxia.nearby;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberCenterActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberPayActivity2;
import cn.melvirio.hahaxia.ui.second.activity.VipRoamActivity2;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.alibaba.fastjson.JSONObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;

/** The nearby tab: the members around, of the type picked in its menu; the roam page for VIP only. */
public class NearbyListTest extends NearbyTest {

	/**
	 * Set before each test by openNearbyTab; its fragment manager supplies nearby, and tests read
	 * started intents from it.
	 */
	MainActivity main;
	/**
	 * Cast from fragment 0 of main so the tests can read its dataList and mListView fields
	 * directly.
	 */
	RefreshListViewFragment<?> nearby;

	/** user-1 keeps a factory (shop type "0"), so a plain member sees the dealers around. */
	@Before
	public void openNearbyTab() throws Exception {
		login("user-1", "0");
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);// a phone's screen, not a keyboard's
		main = nearbyTab();
		// Fragment 0 is taken as the nearby list, so this cast breaks if another fragment is added
		// ahead of it.
		nearby = (RefreshListViewFragment<?>) main.getSupportFragmentManager().getFragments().get(0);
		// With the seeded backend, user-1 sees one row, user-2's dealer, which the first test
		// reads.
		untilRows(1);
	}

	void untilRows(final int count) throws Exception {
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// Both parts are needed: the data size must equal count exactly, and at least one
				// row must be laid out before rows are read from mListView.
				return nearby.dataList.size() == count && nearby.mListView.getChildCount() > 0;
			}
		});
	}

	@Test
	public void nearbyMembersAreListedAndATapOpensTheirPage() throws Exception {
		View row = nearby.mListView.getChildAt(0);
		assertEquals("小李商行", textIn(row, R.id.tv_merchant_name));
		assertEquals("商", textIn(row, R.id.tv_merchant_tag1));
		row.performClick();
		Intent page = nextStartedIntent(main);
		assertEquals(FactoryDataActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("user-2", page.getStringExtra("id"));
	}

	@Test
	public void pullRefreshesAndTheListEndLoadsTheNextPage() throws Exception {
		// Twenty more dealers plus the seeded one make 21 rows in all, so the waits for 20 and
		// then 21 show a first page of 20 and a second page with one more.
		for (int i = 0; i < 20; i++) {
			JSONObject user = new JSONObject();
			user.put("Guid", "dealer-" + i);
			user.put("t_NickName", "商行" + i);
			user.put("t_UserStyle", "1");
			user.put("t_VIPLevel", "0");
			backend.insert("users", user);
			JSONObject place = new JSONObject();
			place.put("t_UserGuid", "dealer-" + i);
			place.put("t_Latitude", "30");
			place.put("t_Longitude", "120");
			backend.insert("useraddresses", place);
		}
		try {
			// A 300 px drag down from (100, 10) on the pull-to-refresh view triggers a reload that
			// picks up the new rows.
			touch(nearby.mPullToRefreshListView, 100, 10, 300);
			untilRows(20);
			// Selecting the last row scrolls to the list's end, which asks for the next page.
			nearby.mListView.setSelection(nearby.mListView.getCount() - 1);
			untilRows(21);
		} finally {
			for (int i = 0; i < 20; i++) {
				backend.remove("users", "Guid", "dealer-" + i);
				backend.remove("useraddresses", "t_UserGuid", "dealer-" + i);
			}
		}
	}

	@Test
	public void aPlainMemberIsPromptedForTheRoamAndItsOwnTypeUntilPaid() throws Exception {
		// As a plain member, picking the factory type gives a hint whose confirm leads to the
		// member centre instead of the list.
		pick(main, R.id.tv_nearby_chang).findViewById(R.id.tv_hint_confirm).performClick();
		assertEquals(MemberCenterActivity.class.getName(), nextStartedIntent(main).getComponent().getClassName());
		Dialog hint = pick(main, R.id.tv_nearby_go);
		assertEquals("暂无权限，请先开通VIP会员", textIn(hint.getWindow().getDecorView(), R.id.tv_hint_message));
		hint.findViewById(R.id.tv_hint_confirm).performClick();

		// The intent from the hint's confirm is the pay screen; the wait holds until its
		// twelve-month option shows its price.
		final MemberPayActivity2 pay = build(MemberPayActivity2.class, nextStartedIntent(main));
		waitForText(pay.getWindow().getDecorView(), R.id.rb_pay_twelve_month, "12个月198元");
		payWithAlipay(pay, R.id.tv_pay_ok);
		// Paying sets the stored VIP flag to "1", which the later picks depend on.
		assertEquals("1", SpUtils.getData(ZmApplication.appContext, "user_is_vip", "0"));

		// a VIP picks any type: the factories now
		pick(main, R.id.tv_nearby_chang);
		// The same pick now reloads the list with the factory.
		waitForText(nearby.mListView, R.id.tv_merchant_name, "老王机械厂");
		pick(main, R.id.tv_nearby_go);
		assertEquals(VipRoamActivity2.class.getName(), nextStartedIntent(main).getComponent().getClassName());
	}
}
