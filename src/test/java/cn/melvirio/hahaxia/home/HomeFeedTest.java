/*
 * Drives the main screen's home tab through Robolectric against the test backend. Each test logs a
 * user in through home or feed, taps channels or views, and then checks three things: what the
 * screens show, which activity a tap starts, and which rows the backend gained. feed builds on
 * home: it picks channel 0's MainFragment and waits until the guess-you-like list has the expected
 * size and the header's two flippers, two block images and carousel are visible, so later steps
 * can rely on a loaded header. Two tests rebuild the main screen with recreate, find the page
 * again through restoredPage and check that the restored fragment loads its data again.
 */
package cn.melvirio.hahaxia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.MainLikeList;
import cn.melvirio.hahaxia.ui.MyWebViewActivity;
import cn.melvirio.hahaxia.ui.first.activity.ChannelManageActivity;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.hahaxia.ui.first.activity.MainGoodsListActivity;
import cn.melvirio.hahaxia.ui.first.activity.MainShopListActivity;
import cn.melvirio.hahaxia.ui.first.activity.SearchActivity;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.ui.first.fragment.ChannelFragment;
import cn.melvirio.hahaxia.ui.first.fragment.HotFragment;
import cn.melvirio.hahaxia.ui.first.fragment.HotItemFragment;
import cn.melvirio.hahaxia.ui.first.fragment.MainFragment;
import cn.melvirio.hahaxia.ui.first.fragment.MainGoodsListFragment;
import cn.melvirio.hahaxia.ui.first.fragment.MainShopListFragment;
import cn.melvirio.hahaxia.widget.pager.UpRollViewFlipper;
import cn.melvirio.hahaxia.widget.shuffling.figure.ShufflingFigure;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The home tab: its channel tabs, the home feed, the hot shops, the block lists and the news page. */
public class HomeFeedTest extends FirstTabTest {

	/**
	 * Set by feed to the home channel's page; the feed test points it at the restored instance
	 * after recreate.
	 */
	private MainFragment feed;
	/**
	 * Root view of feed's page, used for the header finds; it is not reset after recreate, so only
	 * the steps before recreate use it.
	 */
	private View top;

	/** The home feed once its header and its first page of "guess you like" are in. */
	private void feed(String user, String shopType, final int likes) throws Exception {
		home(user, shopType);
		// Channel 0 is the home feed; channel waits only until the page has a view, so the data
		// wait follows here.
		feed = channel(0, MainFragment.class);
		top = feed.getView();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// The wait needs the list size and every header part visible, since the size alone
				// says nothing about the header; the dealer test passes 10, the others 1.
				return feed.dataList.size() == likes && top.findViewById(R.id.flipper).getVisibility() == View.VISIBLE
						&& top.findViewById(R.id.flipper1).getVisibility() == View.VISIBLE
						&& top.findViewById(R.id.iv_wine1_1).getVisibility() == View.VISIBLE
						&& top.findViewById(R.id.iv_wine2_1).getVisibility() == View.VISIBLE
						&& top.findViewById(R.id.mShufflingFigure).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** The grid's cell at this place, scrolled to as a user would. */
	static View cell(GridView grid, int position) throws Exception {
		// setSelection brings the position on screen, and the short idle lets the main looper run
		// the layout that creates its child view.
		grid.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Child views exist only for visible positions, so the adapter position becomes a child
		// index by subtracting the first visible one; position 12 with first visible 10 gives
		// child 2.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	@Test
	public void channelTabsShowTheUsersChannelsAndOpenSearchAndTheManager() throws Exception {
		// user-1 with shop type 0 must show exactly these five channels, in this order.
		home("user-1", "0");
		String[] names = { "首页", "热店", "展会", "包装机械", "食品机械" };
		assertEquals(names.length, channels().getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(channels().getChildAt(i)));
		}
		// Tab 3 is a ChannelFragment whose channel id is 1; the tap must also make its radio
		// button the checked one.
		assertEquals("1", channel(3, ChannelFragment.class).channel.id);
		assertTrue(checked(channels().getChildAt(3)));
		first.getView().findViewById(R.id.rl_search_bar).performClick();
		assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
		first.getView().findViewById(R.id.iv_channel_more).performClick();
		// The channel manager is started for a result, so it is read from the for-result queue.
		Intent manage = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ChannelManageActivity.class.getName(), manage.getComponent().getClassName());
		// The manager gets the current channels as one string extra, which must include the last
		// tab's name.
		assertTrue(manage.getStringExtra("channels").contains("食品机械"));
	}

	@Test
	public void homeFeedShowsItsBlocksAndGuessYouLikeLoadsMoreCollectsAndRefreshes() throws Exception {
		// a dealer's "guess you like" is a goods grid, the newest first; ten older goods fill a second page
		for (int i = 0; i < 10; i++) {
			// Each copy keeps goods-2's other fields but gets its own Guid and an early-2023 date;
			// with the three goods already stored, the feed then has 13 in all.
			JSONObject goods = (JSONObject) backend.find("goods", "Guid", "goods-2").clone();
			goods.put("Guid", "more-" + i);
			goods.put("t_AddDate", "2023-01-0" + i + " 08:00:00");
			goods.put("t_ShopGuid", "");
			goods.put("t_TipIds", "");
			backend.insert("goods", goods);
		}
		// Shop type 1 with user-2 is the dealer; the first page must hold exactly ten goods.
		feed("user-2", "1", 10);
		// tv_number must show the row count of the whole topics table.
		waitForText(top, R.id.tv_number, String.valueOf(backend.table("topics").size()));
		((ShufflingFigure<?>) top.findViewById(R.id.mShufflingFigure)).getViewPager().getChildAt(0).performClick();
		Intent shop = next(main);
		assertEquals(ShopDetailsActivity2.class.getName(), shop.getComponent().getClassName());
		// The carousel's first page leads to shop-1, passed as the id extra.
		assertEquals("shop-1", shop.getStringExtra("id"));

		// scrolling to the end loads the next page
		cell(feed.mHeaderGridView, feed.mHeaderGridView.getCount() - 1);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// 13 is the ten copies plus the three stored goods, so the second page has been
				// appended.
				return feed.dataList.size() == 13;
			}
		});
		// After the second page loads, position 2 must be goods-2 itself.
		View cell = cell(feed.mHeaderGridView, 2);
		assertEquals("自动灌装机", textIn(cell, R.id.tv_goods_name));
		cell.findViewById(R.id.ll_goods_bottom).performClick();
		Intent goods = next(main);
		assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("goods-2", goods.getStringExtra("id"));

		// a long press offers to collect it
		cell.findViewById(R.id.ll_goods_bottom).performLongClick();
		// The long press must make the cell's top part, which has the collect button, visible.
		assertEquals(View.VISIBLE, cell.findViewById(R.id.rl_goods_top).getVisibility());
		final View collect = cell.findViewById(R.id.tv_goods_collect);
		collect.performClick();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// The wait ends when the button shows its collected label; the toast and the
				// stored row are checked after it.
				return "已收藏".equals(text(collect));
			}
		});
		assertEquals("收藏产品成功", ShadowToast.getTextOfLatestToast());
		// Collecting must write one collections row for user-2 pointing at goods-2.
		assertEquals("goods-2", backend.find("collections", "t_UserGuid", "user-2").getString("t_AssociateGuid"));

		// a pull reloads the list from the server, which has it collected
		for (int i = 0; i < 10; i++) {
			// Removing the copies leaves three goods, so a list of size 3 can only come from a
			// reload.
			backend.remove("goods", "Guid", "more-" + i);
		}
		// The old first item is kept so that the wait can require a new object, showing the list
		// was rebuilt rather than kept.
		final MainLikeList before = feed.dataList.get(0);
		feed.mPullToRefreshHeaderGridView.setRefreshing();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// The first item must come back marked as collected by the server.
				return feed.dataList.size() == 3 && feed.dataList.get(0) != before && "1".equals(feed.dataList.get(0).iscollection);
			}
		});
		// Clears user-2's collection again before the screen is rebuilt.
		backend.remove("collections", "t_UserGuid", "user-2");

		// the system may rebuild the screen: the dealer's feed is still the goods grid
		recreate();
		// recreate makes a new MainFragment, so feed is pointed at the restored one and waits for
		// its three goods.
		feed = restoredPage(MainFragment.class);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return feed.getView() != null && feed.dataList.size() == 3;
			}
		});
		// Two columns is the goods grid the dealer's feed must keep after the rebuild.
		assertEquals(2, feed.mHeaderGridView.getNumColumns());
	}

	@Test
	public void hotShopsShowPicturesAndAdsOnBothPages() throws Exception {
		home("user-1", "0");
		// Channel 1 is the hot-shops page, which has its own pager of two HotItemFragment pages,
		// one per tab below.
		HotFragment hot = channel(1, HotFragment.class);
		ViewPager pager = (ViewPager) hot.getView().findViewById(R.id.mViewPager);
		String[] ads = { "userad-1", "userad-2" };
		int[] tabs = { R.id.rb_hot_wine, R.id.rb_hot_food_drink };
		for (int i = 0; i < 2; i++) {
			hot.getView().findViewById(tabs[i]).performClick();
			// The page for tab i comes from the inner pager's adapter; the wait needs its view,
			// one data row and a visible carousel.
			final HotItemFragment page = (HotItemFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
			waitForRunningClock(new Condition() {
				@Override
				public boolean ok() {
					return page.getView() != null && page.dataList.size() == 1
							&& page.getView().findViewById(R.id.mShufflingFigure).getVisibility() == View.VISIBLE;
				}
			});
			// Tapping tab i must move the inner pager to page i.
			assertEquals(i, pager.getCurrentItem());
			// Each page's first data row carries its own ad: userad-1 on page 0, userad-2 on page
			// 1.
			assertEquals(ads[i], page.dataList.get(0).get(0).t_ADGuid);
			assertEquals("HOT1", textIn(page.getView(), R.id.tv_hot_index));
			GridView pictures = (GridView) page.getView().findViewById(R.id.gv_hot_item);
			// Clicking the first picture must open shop-5, with the isHot extra set to true.
			pictures.performItemClick(pictures.getChildAt(0), 0, 0);
			Intent shop = next(main);
			assertEquals("shop-5", shop.getStringExtra("id"));
			assertTrue(shop.getBooleanExtra("isHot", false));
		}

		// the system may rebuild the screen: the second page still lists food and drinks
		recreate();
		hot = restoredPage(HotFragment.class);
		// After recreate, the second page is found by the tag FragmentPagerAdapter gives its
		// fragments, android:switcher:<pager id>:<position>, here position 1.
		final HotItemFragment restored = (HotItemFragment) hot.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1");
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return restored.dataList.size() == 1;
			}
		});
		// The restored second page must load the food-and-drink ad, userad-2, again.
		assertEquals("userad-2", restored.dataList.get(0).get(0).t_ADGuid);
	}

	@Test
	public void homeBlocksOpenTheirShopAndGoodsLists() throws Exception {
		// user-1 with shop type 0 has one guess-you-like item.
		feed("user-1", "0", 1);
		top.findViewById(R.id.iv_wine1_1).performClick();
		MainShopListActivity shops = open(main, MainShopListActivity.class);
		// The shop list screen hosts its list fragment in fl_fragment; it must list one shop with
		// three goods pictures.
		final MainShopListFragment shopList = (MainShopListFragment) shops.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return shopList.dataList.size() == 1;
			}
		});
		assertEquals("老王机械厂直营店", shopList.dataList.get(0).t_Name);
		assertEquals(3, shopList.dataList.get(0).goodpic.size());

		// the block's goods are those with its tags, the newest first
		top.findViewById(R.id.iv_wine2_1).performClick();
		// The second block image opens the goods list, which must hold two goods in the order
		// asserted below.
		MainGoodsListActivity goods = open(main, MainGoodsListActivity.class);
		final MainGoodsListFragment goodsList = (MainGoodsListFragment) goods.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return goodsList.dataList.size() == 2;
			}
		});
		assertEquals("小型封口机", goodsList.dataList.get(0).t_Name);
		assertEquals("半自动封口机", goodsList.dataList.get(1).t_Name);
	}

	@Test
	public void newsOpensItsPageAndIsMarkedRead() throws Exception {
		feed("user-1", "0", 1);
		// The first child of the news flipper is the news whose tap opens MyWebViewActivity.
		UpRollViewFlipper news = (UpRollViewFlipper) top.findViewById(R.id.flipper);
		assertEquals("春季展会报名开始", text(news.getChildAt(0)));
		news.getChildAt(0).performClick();
		MyWebViewActivity page = open(main, MyWebViewActivity.class);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// Opening the news must write a messagereads row for msg-2; the next line checks
				// that row's user.
				return backend.find("messagereads", "t_MessageGuid", "msg-2") != null;
			}
		});
		assertEquals("user-1", backend.find("messagereads", "t_MessageGuid", "msg-2").getString("t_UserGuid"));
		// The page loads its text as data, not by URL: the last loadDataWithBaseURL data must
		// contain the title and end with the body.
		WebView web = findByType(page.getWindow().getDecorView(), WebView.class);
		String shown = ((ShadowWebView) shadowOf(web)).getLastLoadDataWithBaseURL().data;
		assertTrue(shown.contains("春季展会报名开始") && shown.endsWith("春季酒类博览会开始报名。"));
	}
}
