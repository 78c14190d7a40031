/*
 * Tests user-1's collected goods in two places. The first is the me tab's collections screen, with
 * a hot page and a goods page grouped by day. The second is the all-goods screen reached from a
 * goods' menu popup. collect puts collection rows straight into the backend before a screen opens.
 * left builds a wait on how many rows user-1 still has, so each delete is confirmed in the store
 * and not only on screen.
 */
package cn.melvirio.hahaxia.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.MyFragmentActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.MyCollectActivity;
import cn.melvirio.hahaxia.ui.fifth.fragment.MyCollectFragment;
import cn.melvirio.hahaxia.ui.fifth.fragment.MyCollectHotFragment;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The collected goods, by day on the me tab's collections and all together from a goods' menu. */
public class CollectTest extends MeTest {

	/**
	 * The type is up to the caller: the first test stores one type-6 row and two type-0 rows,
	 * which land on different pages.
	 */
	private static void collect(String goods, String type) {
		JSONObject row = new JSONObject();
		row.put("t_UserGuid", "user-1");
		row.put("t_AssociateGuid", goods);
		row.put("t_Type", type);
		row.put("t_Remark", "产品");
		backend.insert("collections", row);
	}

	private static Condition left(final int count) {
		return new Condition() {
			@Override
			public boolean ok() {
				// Counts every collections row of user-1, whatever its type.
				return backend.where("collections", "t_UserGuid", "user-1").size() == count;
			}
		};
	}

	@Test
	public void collectionsAreGroupedByDayAndDeletedInEditMode() throws Exception {
		collect("goods-1", "6");
		collect("goods-2", "0");
		collect("goods-3", "0");
		MyCollectActivity screen = open(meTab(), R.id.ll_collect_next, MyCollectActivity.class);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.mViewPager);
		MyCollectHotFragment hot = (MyCollectHotFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		// The hot page lists one group whose inner goods grid holds one cell.
		AbsListView hotCells = rows((AbsListView) row(rows(hot.mListView, 1), 0).findViewById(R.id.gv_goods), 1);
		assertEquals("小型封口机", textIn(row(hotCells, 0), R.id.tv_goods_name));

		// The goods tab moves the pager to page 1, the goods grouped by day.
		screen.findViewById(R.id.tv_collect_goods).performClick();
		MyCollectHotFragment goods = (MyCollectHotFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		AbsListView days = rows(goods.mListView, 1);
		// The day header shows today in MM月dd日 form, since collect stores no date of its own.
		assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), textIn(row(days, 0), R.id.tv_collect_time));
		tap(screen, "编辑");
		// In edit mode, tapping the first of the day's two cells selects it for the delete below.
		row(rows((AbsListView) row(days, 0).findViewById(R.id.gv_goods), 2), 0).performClick();
		goods.getView().findViewById(R.id.tv_delete).performClick();
		// One of three rows deleted leaves 2.
		waitForRunningClock(left(2));
		// The day then holds a single cell, the goods that was not selected.
		assertEquals("半自动封口机", textIn(row(rows((AbsListView) row(rows(days, 1), 0).findViewById(R.id.gv_goods), 1), 0),
				R.id.tv_goods_name));
	}

	@Test
	public void theGoodsMenuOpensAllCollectedGoodsWhichAreDeletedTogether() throws Exception {
		collect("goods-2", "0");
		collect("goods-3", "0");
		GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
				new Intent().putExtra("id", "goods-1")).setup().get();
		details.findViewById(R.id.iv_goods_menu).performClick();
		// The menu opens as a popup window, found through the application's shadow, and its
		// collect item opens the all-goods screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_more_collect).performClick();
		MyFragmentActivity screen = open(details, MyFragmentActivity.class);
		MyCollectFragment collect = (MyCollectFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		// Only the two collected goods are listed, not the goods-1 being viewed.
		AbsListView grid = rows(collect.mHeaderGridView, 2);
		assertEquals("自动灌装机", textIn(row(grid, 0), R.id.tv_goods_name));
		tap(screen, "编辑");
		collect.getView().findViewById(R.id.tv_choose_all).performClick();
		collect.getView().findViewById(R.id.tv_delete).performClick();
		// Choose-all and delete remove every row, so the wait is for 0.
		waitForRunningClock(left(0));
		// The grid must then show no items.
		rows(grid, 0);
	}
}
