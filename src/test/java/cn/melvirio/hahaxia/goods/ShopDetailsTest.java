/*
 * Tests a shop's page for user-2, starting from shop-1 with its name already loaded. The tests
 * switch the page's three tabs, follow and unfollow, open the category popup and the share menu,
 * and open the shop information screen. Tab contents are fragments placed in fl_fragment. The tab
 * helper polls that frame until a direct child of the wanted view type exists, because fragment
 * views are attached after the click.
 */
package cn.melvirio.hahaxia.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.GoodsList;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.ui.first.activity.ShopGoodsListActivity;
import cn.melvirio.hahaxia.ui.first.activity.ShopInfoActivity;
import cn.melvirio.hahaxia.ui.first.fragment.SearchGoodsListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** A shop's page (its three tabs, follow, the category popup, share), its information and its goods. */
public class ShopDetailsTest extends AppTest {

	private ShopDetailsActivity2 activity;

	/**
	 * Waiting for the shop name before each test means every test starts from a loaded shop.
	 */
	@Before
	public void openShop() throws Exception {
		login("user-2");
		activity = build(ShopDetailsActivity2.class, new Intent().putExtra("id", "shop-1"));
		waitForText(activity, R.id.tv_shop_name, "老王机械厂直营店");
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void shopDetailsShowTheShopAndItsGoods() throws Exception {
		assertEquals("厂", text(R.id.tv_shop_tag));
		assertEquals("认证企业", text(R.id.tv_shop_real));
		// The VIP badge is expected hidden for this shop.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_shop_vip).getVisibility());
		// The goods tab is shown without any click, and its grid fills to three items.
		final GridView goods = tab(GridView.class);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return goods.getAdapter().getCount() == 3;
			}
		});
	}

	/** The view of the tab's fragment in fl_fragment, once it is there. */
	private <V extends View> V tab(final Class<V> type) throws Exception {
		final ViewGroup frame = (ViewGroup) activity.findViewById(R.id.fl_fragment);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return find(frame, type) != null;
			}
		});
		return find(frame, type);
	}

	/**
	 * Checks only the frame's direct children and returns the first match. A view nested deeper is
	 * not found.
	 */
	private static <V extends View> V find(ViewGroup frame, Class<V> type) {
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (type.isInstance(frame.getChildAt(i))) {
				return type.cast(frame.getChildAt(i));
			}
		}
		return null;
	}

	@Test
	public void shopHomeAndDynamicsTabs() throws Exception {
		// The first tab's view is a WebView; its loaded HTML is checked after data arrives.
		activity.findViewById(R.id.rb_shop_type1).performClick();
		final ShadowWebView home = shadowOf(tab(WebView.class));
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return home.getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(home.getLastLoadDataWithBaseURL().data.endsWith("<p>十年老厂，专做小型包装机。</p>"));

		// The third tab's view is a ListView of dynamics with one entry.
		activity.findViewById(R.id.rb_shop_type3).performClick();
		final ListView dynamics = tab(ListView.class);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return dynamics.getChildCount() == 1;
			}
		});
		assertEquals("新款封口机到货，欢迎来厂参观。", ((TextView) dynamics.getChildAt(0).findViewById(R.id.tv_dynamic_content)).getText().toString());

		// the system may rebuild the screen with each tab that was opened, and each loads its shop again
		ActivityController<ShopDetailsActivity2> screen = Robolectric.buildActivity(ShopDetailsActivity2.class, activity.getIntent()).setup();
		screen.get().findViewById(R.id.rb_shop_type1).performClick();
		screen.get().findViewById(R.id.rb_shop_type3).performClick();
		// Replacing the field makes the condition read the recreated screen's fragments.
		activity = screen.recreate().get();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
					View v = f.getView();
					if (v instanceof WebView ? shadowOf((WebView) v).getLastLoadDataWithBaseURL() == null : ((AdapterView<?>) v).getCount() == 0) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@Test
	public void followAndUnfollowTheShop() throws Exception {
		// One view toggles follow. The fan count goes from "1" back to "0", and no friends row is
		// left afterwards.
		activity.findViewById(R.id.tv_shop_follow).performClick();
		waitForText(activity, R.id.tv_shop_follow, "已关注");
		assertEquals("1", text(R.id.tv_shop_fans));
		activity.findViewById(R.id.tv_shop_follow).performClick();
		waitForText(activity, R.id.tv_shop_follow, "关注");
		assertEquals("0", text(R.id.tv_shop_fans));
		assertTrue(backend.where("friends", "t_UserGuid", "user-2").isEmpty());
	}

	@Test
	public void categoryPopupOpensTheShopsGoodsOfThatStyle() throws Exception {
		activity.findViewById(R.id.tv_shop_category).performClick();
		// The popup's list is expected to hold two categories; the first is clicked.
		final PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView list = (ListView) pop.getContentView().findViewById(R.id.mListView);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return list.getChildCount() == 2;
			}
		});
		((TextView) list.getChildAt(0)).performClick();
		Intent next = nextStartedIntent(activity);
		assertEquals(ShopGoodsListActivity.class.getName(), next.getComponent().getClassName());
		// The title extra carries the chosen category's name to the shop goods screen.
		assertEquals("包装机械", next.getStringExtra("title"));

		ShopGoodsListActivity shopGoods = build(ShopGoodsListActivity.class, next);
		final SearchGoodsListFragment goods = (SearchGoodsListFragment) shopGoods.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return goods.dataList.size() == 2;
			}
		});
		// Every loaded goods must carry the same style name, so one item of another style fails
		// the test.
		for (GoodsList item : goods.dataList) {
			assertEquals("封口机", item.t_StyleName);
		}
	}

	@Test
	public void moreMenuSharesTheShop() throws Exception {
		activity.findViewById(R.id.iv_shop_menu).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The share item opens a dialog showing the share button.
		pop.getContentView().findViewById(R.id.ll_more_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx).isShown());
	}

	@Test
	public void shopInformationShowsTheCompanyAndItsLicence() throws Exception {
		// The company label starts the information screen, which is built from that started
		// intent.
		activity.findViewById(R.id.tv_shop_company).performClick();
		final ShopInfoActivity info = build(ShopInfoActivity.class, nextStartedIntent(activity));
		waitForText(info, R.id.tv_company_name, "老王机械厂直营店");
		assertEquals("广东省广州市越秀区工业路8号", ((TextView) info.findViewById(R.id.tv_company_address)).getText().toString());
		assertEquals("专做小型包装机。", ((TextView) info.findViewById(R.id.tv_company_content)).getText().toString());
		// The licence grid is visible and holds one picture.
		GridView licence = (GridView) info.findViewById(R.id.mGridView);
		assertEquals(View.VISIBLE, licence.getVisibility());
		assertEquals(1, licence.getAdapter().getCount());
	}
}
