/*
 * Tests the market screens as user-2, who starts without SVIP. They cover the area list with its
 * recommended markets, the membership prompt, paying for SVIP, then an area's markets and a
 * market's shops, also after the screens are recreated. The helpers rows and row capture the
 * shared pattern: wait for a list fragment's data to reach a count, then scroll a row into view
 * before reading it. ListView only has child views for visible positions.
 */
package cn.melvirio.hahaxia.goods;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberPayActivity2;
import cn.melvirio.hahaxia.ui.first.activity.MarketAThreadActivity;
import cn.melvirio.hahaxia.ui.first.activity.MarketCityActivity;
import cn.melvirio.hahaxia.ui.first.activity.MarketProviceActivity;
import cn.melvirio.hahaxia.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Market areas, recommended markets, an area's markets and a market's shops; SVIP members only. */
public class MarketTest extends AppTest {

	private MarketAThreadActivity activity;
	/**
	 * Set before each test once exactly one area has loaded.
	 */
	private ListView areas;

	@Before
	public void openMarkets() throws Exception {
		login("user-2");
		activity = build(MarketAThreadActivity.class, new Intent());
		areas = rows(activity, 1);
	}

	/** The list of the screen's list fragment, once it shows this many items below its headers. */
	private static ListView rows(Activity screen, final int count) throws Exception {
		// Assumes the screen is a FragmentActivity holding a RefreshListViewFragment in
		// fl_fragment; any other screen fails with a ClassCastException.
		final RefreshListViewFragment<?> fragment = (RefreshListViewFragment<?>) ((FragmentActivity) screen)
				.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// Exact equality, so a list that loads more or fewer items keeps the wait from
				// ending.
				return fragment.dataList.size() == count;
			}
		});
		return fragment.mListView;
	}

	/** The i-th item's row (0 is the first below the headers), scrolled into view. */
	private static View row(final ListView list, int i) throws Exception {
		// List positions count header views first: with one header, item 0 is position 1.
		final int position = list.getHeaderViewsCount() + i;
		// setSelection only requests the scroll; the layout that brings the row on screen happens
		// later, hence the wait.
		list.setSelection(position);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition();
			}
		});
		// getChildAt indexes visible children only. For example, position 5 with first visible
		// position 3 is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void marketAreasAndRecommendedMarketsAreListed() throws Exception {
		// Child 0 is the header, which holds the recommended markets in its own list.
		final ListView hot = (ListView) areas.getChildAt(0).findViewById(R.id.mNoScrollListView);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return hot.getChildCount() == 2;
			}
		});
		assertEquals("广州机械城", textIn(hot.getChildAt(0), R.id.tv_market_area_name));
		assertEquals("入驻代理商1家", textIn(hot.getChildAt(0), R.id.tv_market_area_content));
		assertEquals("华南专区", textIn(row(areas, 0), R.id.tv_market_area_name));
		assertEquals("市场2个  入驻代理商1家", textIn(row(areas, 0), R.id.tv_market_area_content));
	}

	@Test
	public void withoutSvipAnAreaPromptsTheMemberPay() throws Exception {
		// Without SVIP, tapping an area shows the permission hint dialog instead of opening the
		// area.
		row(areas, 0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("暂无权限，请先开通SVIP会员", textIn(dialog.getWindow().getDecorView(), R.id.tv_hint_message));
		dialog.findViewById(R.id.tv_hint_confirm).performClick();
		Intent pay = nextStartedIntent(activity);
		assertEquals(MemberPayActivity2.class.getName(), pay.getComponent().getClassName());
		// "type" is a string extra here, so getIntExtra would not find it.
		assertEquals("1", pay.getStringExtra("type"));
	}

	@Test
	public void afterPayingForSvipTheAreasMarketsAndShopsOpen() throws Exception {
		row(areas, 0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
		final MemberPayActivity2 pay = build(MemberPayActivity2.class, nextStartedIntent(activity));
		waitForText(pay, R.id.rb_pay_twelve_month, "12个月300元");
		// After paying, the VIP level must read "2" both in the local preferences and in the
		// backend user row.
		payWithAlipay(pay, R.id.tv_pay_ok);
		assertEquals("2", SpUtils.getData(ZmApplication.appContext, "user_is_vip", "0"));
		assertEquals("2", backend.find("users", "Guid", "user-2").getString("t_VIPLevel"));

		// The same area row now opens the area screen instead of prompting.
		row(areas, 0).performClick();
		MarketProviceActivity area = build(MarketProviceActivity.class, nextStartedIntent(activity));
		// Two markets are expected; child 0 of that list is the header with the area's
		// introduction.
		ListView markets = rows(area, 2);
		assertEquals("华南专区简介", textIn(markets.getChildAt(0), R.id.tv_market_content_name));
		assertEquals("华南机械市场", textIn(markets.getChildAt(0), R.id.contentTextView));
		// Each row's text is read through row so the row is on screen before its child views are
		// used.
		assertEquals("入驻商家1", textIn(row(markets, 0), R.id.tv_market_city_content));

		row(markets, 0).performClick();
		Intent next = nextStartedIntent(area);
		assertEquals("广州机械城", next.getStringExtra("title"));
		View shop = row(rows(build(MarketCityActivity.class, next), 1), 0);
		assertEquals("老王机械厂直营店", textIn(shop, R.id.tv_market_city_name));
		assertEquals("主营产品：包装机械", textIn(shop, R.id.tv_market_city_content));

		// the system may rebuild both screens
		area = Robolectric.buildActivity(MarketProviceActivity.class, area.getIntent()).setup().recreate().get();
		assertEquals("入驻商家1", textIn(row(rows(area, 2), 0), R.id.tv_market_city_content));
		MarketCityActivity city = Robolectric.buildActivity(MarketCityActivity.class, next).setup().recreate().get();
		assertEquals("老王机械厂直营店", textIn(row(rows(city, 1), 0), R.id.tv_market_city_name));
	}
}
