/*
 * Checks the search screen that the home tab's search bar opens: hot keys in a grid, goods and
 * shop results on SearchResultActivity, the saved history, and the refusal of an empty key.
 * openSearch runs before each test, so every test starts on a new SearchActivity for user-1.
 * hotKeys waits until the hot grid shows exactly the given keys in the given order.
 */
package cn.melvirio.hahaxia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.first.activity.SearchActivity;
import cn.melvirio.hahaxia.ui.first.activity.SearchResultActivity;
import cn.melvirio.hahaxia.ui.first.fragment.SearchGoodsListFragment;
import cn.melvirio.hahaxia.ui.first.fragment.SearchShopListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Search from the home tab's search box: hot keys, history, goods and shop results. */
public class SearchTest extends FirstTabTest {

	/**
	 * The screen from openSearch; both tests start their searches on it.
	 */
	private SearchActivity search;

	@Before
	public void openSearch() throws Exception {
		home("user-1", "0");
		first.getView().findViewById(R.id.rl_search_bar).performClick();
		search = open(main, SearchActivity.class);
	}

	private void hotKeys(final String... keys) throws Exception {
		final GridView hot = (GridView) search.findViewById(R.id.gv_search_hot);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// A different child count fails at once, so the loop below never reads past the
				// grid's children.
				if (hot.getChildCount() != keys.length) {
					return false;
				}
				for (int i = 0; i < keys.length; i++) {
					if (!keys[i].equals(text(hot.getChildAt(i)))) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@Test
	public void searchShowsHotKeysAndHistoryAndFindsGoodsAndShops() throws Exception {
		hotKeys("封口机", "灌装机");
		// A goods search for this key must find one goods, whose name the wait checks.
		type(search, R.id.et_search, "灌装");
		click(search, R.id.tv_search);
		SearchResultActivity result = open(search, SearchResultActivity.class);
		final SearchGoodsListFragment goods = (SearchGoodsListFragment) result.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return goods.dataList.size() == 1 && "自动灌装机".equals(goods.dataList.get(0).t_Name);
			}
		});
		// another key on the result screen searches again
		type(result, R.id.et_search, "封口");
		// Searching again from the result screen reuses the same fragment, whose list must then
		// hold two goods.
		click(result, R.id.tv_search);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return goods.dataList.size() == 2;
			}
		});

		// makers have their own hot keys; a tapped one searches the shops
		click(search, R.id.rb_search_shop);
		// Switching the search type to shops must replace the hot grid with one shop key.
		hotKeys("老王");
		((GridView) search.findViewById(R.id.gv_search_hot)).getChildAt(0).performClick();
		SearchResultActivity shops = open(search, SearchResultActivity.class);
		final SearchShopListFragment shopList = (SearchShopListFragment) shops.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// The null check is there because the shop list can still be null when the wait
				// begins.
				return shopList.dataList != null && shopList.dataList.size() == 1;
			}
		});
		assertEquals("老王机械厂直营店", shopList.dataList.get(0).t_Name);

		// both keys are kept for the next search
		GridView history = (GridView) Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.gv_search_history);
		// Joins the history items, each followed by ';', so 灌装 and 老王 give "灌装;老王;" and each key
		// ends at a ';'.
		String keys = "";
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			keys += history.getAdapter().getItem(i) + ";";
		}
		// The history is read from a new SearchActivity, so both keys must have been saved beyond
		// the first screen.
		assertTrue(keys, keys.contains("灌装;") && keys.contains("老王;"));
	}

	@Test
	public void emptySearchIsRefused() {
		// With nothing typed, the search must show a toast and start no screen.
		click(search, R.id.tv_search);
		assertEquals("输入您需要的信息", ShadowToast.getTextOfLatestToast());
		assertNull(nextStartedIntent(search));
	}
}
