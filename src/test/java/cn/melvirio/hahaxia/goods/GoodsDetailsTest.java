/*
 * Drives the goods detail screen under Robolectric as a logged-in user. Each test opens the screen
 * with an "id" extra and usually waits until the goods name appears. It then clicks views and
 * checks the resulting text, toasts, dialogs, popup windows, started intents or rows in the test
 * backend. The screen fills its views after its requests return, so conditions are polled through
 * waitForRunningClock rather than asserted at once. The last test covers the similar-goods screen,
 * whose fragment's dataList is polled in the same way.
 */
package cn.melvirio.hahaxia.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.GoodsList;
import cn.melvirio.hahaxia.bean.GoodsParams;
import cn.melvirio.hahaxia.ui.MyFragmentActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberCenterActivity;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.hahaxia.ui.first.activity.SimilarityGoodsListActivity;
import cn.melvirio.hahaxia.ui.first.fragment.SimilarityGoodsListFragment;
import cn.melvirio.hahaxia.widget.shuffling.figure.ShufflingFigure;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Goods details (both pages, collect, params, pictures, guess you like, the more menu) and similar goods. */
public class GoodsDetailsTest extends AppTest {

	/**
	 * Reassigned by openGoods in every test, so no test sees another test's screen.
	 */
	private GoodsDetailsActivity activity;

	/**
	 * Runs before each test, so every screen is opened as user-2. The backend rows checked below
	 * are keyed on that user.
	 */
	@Before
	public void user() {
		login("user-2");
	}

	/**
	 * Only builds the screen and does not wait. unknownGoodsSaySo uses it directly because no
	 * goods name ever appears for an unknown id.
	 */
	private void openGoods(String id) throws Exception {
		activity = build(GoodsDetailsActivity.class, new Intent().putExtra("id", id));
	}

	/**
	 * Waiting for the name means the detail data has arrived before a test clicks anything that
	 * depends on it.
	 */
	private void openShown(String id, String name) throws Exception {
		openGoods(id);
		waitForText(activity, R.id.tv_goods_name, name);
	}

	@Test
	public void goodsDetailsShowTheGoodsAndRecordTheVisitAndItsTags() throws Exception {
		// Removing the user's earlier footprint and tag rows makes the size checks exact; a
		// leftover row would make a size 2 and the condition would never hold.
		backend.remove("userfoot", "t_UserGuid", "user-2");
		backend.remove("usertipsanalysis", "t_UserGuid", "user-2");
		openShown("goods-1", "小型封口机");
		waitForText(activity, R.id.tv_shop_name, "老王机械厂直营店");
		waitForText(activity, R.id.tv_shop_goodcount, "3");
		// These rows are written after the page is shown. The check polls until there is exactly
		// one footprint, for goods-1, and exactly one tag row, with tip id "2".
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				List<JSONObject> foot = backend.where("userfoot", "t_UserGuid", "user-2");
				List<JSONObject> tips = backend.where("usertipsanalysis", "t_UserGuid", "user-2");
				return foot.size() == 1 && "goods-1".equals(foot.get(0).getString("t_GoodGuid"))
						&& tips.size() == 1 && "2".equals(tips.get(0).getString("t_TipId"));
			}
		});
	}

	@Test
	public void collectAndUncollectGoods() throws Exception {
		openShown("goods-1", "小型封口机");
		// The collect label is a toggle: this first click collects, so the label, the toast and a
		// single collections row all change.
		activity.findViewById(R.id.tv_goods_collect).performClick();
		waitForText(activity, R.id.tv_goods_collect, "已收藏");
		assertEquals("收藏产品成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, backend.where("collections", "t_UserGuid", "user-2").size());
		// A second click on the same view uncollects, which puts the label back and leaves the
		// user with no collections rows.
		activity.findViewById(R.id.tv_goods_collect).performClick();
		waitForText(activity, R.id.tv_goods_collect, "收藏");
		assertTrue(backend.where("collections", "t_UserGuid", "user-2").isEmpty());
	}

	@Test
	public void pullingUpShowsTheDetailsPage() throws Exception {
		openShown("goods-3", "半自动封口机");
		ViewPager pages = (ViewPager) activity.findViewById(R.id.mViewPager);
		// Item 0 of the pager adapter is the top page. Putting its scroll view into refreshing
		// stands in for the pull-up gesture that moves to the details page.
		View top = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView();
		((PullToRefreshScrollView) top.findViewById(R.id.mPullToRefreshScrollView)).setRefreshing();
		// The bottom radio button turning checked marks the switch. Only after that is the pager
		// expected on item 1, with the web view holding the description HTML.
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return ((RadioButton) activity.findViewById(R.id.rb_goods_bottom)).isChecked();
			}
		});
		assertEquals(1, pages.getCurrentItem());
		WebView web = (WebView) activity.findViewById(R.id.mWebView);
		assertTrue(((ShadowWebView) shadowOf(web)).getLastLoadDataWithBaseURL().data.contains("<p>脚踏式封口，一分钟十二个。</p>"));
	}

	@Test
	public void guessYouLikeOpensTheGoods() throws Exception {
		openShown("goods-1", "小型封口机");
		// This pager, distinct from mViewPager, holds the guess-you-like grids. Its first grid
		// must have child views before one can be clicked.
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return pager.getChildCount() > 0 && ((GridView) pager.getChildAt(0)).getChildCount() > 0;
			}
		});
		GridView grid = (GridView) pager.getChildAt(0);
		assertEquals(3, grid.getAdapter().getCount());
		grid.getChildAt(0).performClick();
		Intent next = nextStartedIntent(activity);
		assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The started detail intent must carry the clicked item's Guid as its id. This ties the
		// adapter's first item to the navigation.
		assertEquals(((GoodsList) grid.getAdapter().getItem(0)).Guid, next.getStringExtra("id"));
	}

	@Test
	public void paramsDialogNamesTheStyleItems() throws Exception {
		openShown("goods-1", "小型封口机");
		activity.findViewById(R.id.tv_goods_params).performClick();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// The dialog appears only after its data loads, and getLatestDialog is null until
				// any dialog exists, so both checks are needed.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
		// The params list is expected to hold the model entry at position 3.
		GoodsParams standard = (GoodsParams) list.getAdapter().getItem(3);
		assertEquals("型号", standard.name);
		assertEquals("FK-100", standard.value);
	}

	@Test
	public void picturesOpenLarge() throws Exception {
		openShown("goods-1", "小型封口机");
		final ShufflingFigure<?> figure = (ShufflingFigure<?>) activity.findViewById(R.id.mShufflingFigure);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// The carousel's pager has no pages until its pictures load, so clicking earlier
				// would have nothing to click.
				return figure.getViewPager().getChildCount() > 0;
			}
		});
		figure.getViewPager().getChildAt(0).performClick();
		Intent next = nextStartedIntent(activity);
		assertEquals(ShowBigImageListActivity.class.getName(), next.getComponent().getClassName());
		// ImageList is a single string extra, checked only for containing the picture path.
		assertTrue(next.getStringExtra("ImageList").contains("/upload/images/pic1.png"));
	}

	@Test
	public void moreMenuOpensTheCollections() throws Exception {
		openShown("goods-1", "小型封口机");
		activity.findViewById(R.id.iv_goods_menu).performClick();
		// The popup is read from the application shadow because the activity keeps no reference to
		// it that the test can reach.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.ll_more_collect).performClick();
		Intent next = nextStartedIntent(activity);
		assertEquals(MyFragmentActivity.class.getName(), next.getComponent().getClassName());
		// A default of 0 means the assertion fails if the "type" extra is missing rather than
		// passing by accident.
		assertEquals(1, next.getIntExtra("type", 0));
	}

	@Test
	public void chatWithoutVipPromptsTheMemberCentre() throws Exception {
		openShown("goods-1", "小型封口机");
		activity.findViewById(R.id.tv_goods_chat).performClick();
		// The hint dialog is read without waiting, so it is expected right after the click.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("暂无权限，请先开通VIP会员", ((TextView) dialog.findViewById(R.id.tv_hint_message)).getText().toString());
		dialog.findViewById(R.id.tv_hint_confirm).performClick();
		assertEquals(MemberCenterActivity.class.getName(), nextStartedIntent(activity).getComponent().getClassName());
	}

	@Test
	public void unknownGoodsSaySo() throws Exception {
		// openGoods rather than openShown, since no name will appear; success is the failure
		// toast.
		openGoods("goods-x");
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return "产品不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void similarGoodsListTheSameStyle() throws Exception {
		SimilarityGoodsListActivity similar = build(SimilarityGoodsListActivity.class, new Intent().putExtra("id", "goods-1"));
		// The list fragment sits in fl_fragment; its dataList is polled until exactly one similar
		// goods is loaded.
		final SimilarityGoodsListFragment list = (SimilarityGoodsListFragment) similar.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return list.dataList.size() == 1;
			}
		});
		assertEquals("半自动封口机", list.dataList.get(0).t_Name);
	}
}
