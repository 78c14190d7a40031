/*
 * Tests a home channel page and the channel manager through the first tab set up by FirstTabTest.
 * shows polls the channel fragment's goods names against an exact ordered list, and pick opens a
 * header filter popup and taps an option by position. The manager test adds, drags and removes
 * channels. After each step it checks the tab titles and the user's channel rows in the backend,
 * then goes back to the chosen channel's page.
 */
package cn.melvirio.hahaxia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.GoodsList;
import cn.melvirio.hahaxia.ui.first.activity.ChannelManageActivity;
import cn.melvirio.hahaxia.ui.first.fragment.ChannelFragment;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A channel's page with its filters, and the channel manager. */
public class ChannelTest extends FirstTabTest {

	private ChannelFragment page;

	/** Waits until the channel's goods are these, in this order. */
	private void shows(final String... names) throws Exception {
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				List<String> list = new ArrayList<String>();
				for (GoodsList goods : page.dataList) {
					list.add(goods.t_Name);
				}
				return list.equals(Arrays.asList(names));
			}
		});
	}

	/** Opens the filter of the header's check box and picks the option at this place. */
	private void pick(int box, int option) throws Exception {
		((CheckBox) page.getView().findViewById(box)).setChecked(true);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
						&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
			}
		});
		RadioGroup options = (RadioGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rg_pop);
		options.getChildAt(option).performClick();
	}

	@Test
	public void channelPageShowsItsPicturesAndFiltersItsGoodsByAreaProvinceAndStyle() throws Exception {
		// Copies goods-3 into a new row with another id, name, province and area, and no shop, so
		// the filters have one goods to tell apart. The row is removed again at the end.
		JSONObject other = (JSONObject) backend.find("goods", "Guid", "goods-3").clone();
		other.put("Guid", "goods-bj");
		other.put("t_Name", "北京封口机");
		other.put("t_ProvinceId", "11");
		other.put("t_ProduceAreaId", "2");
		other.put("t_ShopGuid", "");
		backend.insert("goods", other);
		home("user-1", "0");
		page = channel(3, ChannelFragment.class);
		shows("小型封口机", "半自动封口机", "北京封口机");
		waitForVisible(page.getView(), R.id.mShufflingFigure);

		// Options are chosen by position in the popup, so a change in option order changes what
		// these calls pick.
		pick(R.id.cb_channel_city, 2);// 山东
		shows("北京封口机");
		pick(R.id.cb_channel_city, 0);// 不限
		shows("小型封口机", "半自动封口机", "北京封口机");
		pick(R.id.cb_channel_provice, 2);// 广东省
		shows("小型封口机", "半自动封口机");
		assertEquals("广东省", ((CheckBox) page.getView().findViewById(R.id.cb_channel_provice)).getText().toString());

		// the style dialog: 型号 FK-50
		page.getView().findViewById(R.id.tv_channel_style).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return ((ListView) dialog.findViewById(R.id.mListView)).getChildCount() > 2;
			}
		});
		GridView models = (GridView) ((ListView) dialog.findViewById(R.id.mListView)).getChildAt(1).findViewById(R.id.gv_choose_child);
		models.getChildAt(1).performClick();
		dialog.findViewById(R.id.tv_choose_confirm).performClick();
		shows("半自动封口机");
		backend.remove("goods", "Guid", "goods-bj");
	}

	@Test
	public void channelPageComesBackWhenTheScreenIsRecreated() throws Exception {
		home("user-1", "0");
		channel(3, ChannelFragment.class);
		// After the screen is rebuilt, the restored channel page must load its goods again.
		recreate();
		page = restoredPage(ChannelFragment.class);
		shows("小型封口机", "半自动封口机");
	}

	@Test
	public void channelManagerAddsReordersAndRemovesChannelsAndTheTabsFollow() throws Exception {
		// user-2 keeps 食品机械; 包装机械 is the other channel
		home("user-2", "1");
		first.getView().findViewById(R.id.iv_channel_more).performClick();
		// The manager is opened for a result, so the intent is read from the started-for-result
		// record.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ChannelManageActivity manage = build(ChannelManageActivity.class, intent);
		final GridView mine = (GridView) manage.findViewById(R.id.mDragGridView);
		final GridView others = (GridView) manage.findViewById(R.id.mOtherGridView);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// Four of the user's cells and one other cell must exist before any clicks.
				return mine.getChildCount() == 4 && others.getChildCount() == 1;
			}
		});
		assertEquals("包装机械", textIn(others.getChildAt(0), R.id.text_item));

		// Clicking the other channel moves it into the user's channels. The tabs gain it at the
		// end, and the other grid empties.
		others.performItemClick(others.getChildAt(0), 0, 0);
		tabs("首页", "热店", "展会", "食品机械", "包装机械");
		assertEquals(0, others.getAdapter().getCount());

		// a long press and a drag put 包装机械 first
		drag(mine, 4, 3);
		tabs("首页", "热店", "展会", "包装机械", "食品机械");
		// The new order is saved as sort values: style 1 becomes "1" and style 3 becomes "2".
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return "1".equals(mine("1").getString("t_Sort")) && "2".equals(mine("3").getString("t_Sort"));
			}
		});

		// in edit mode a tap removes 食品机械
		assertEquals("完成", text(manage, R.id.tv_channel_text));
		// In edit mode a tap removes the channel, which deletes its backend row.
		mine.performItemClick(mine.getChildAt(4), 4, 4);
		tabs("首页", "热店", "展会", "包装机械");
		assertNull(mine("3"));

		// out of edit mode a tap goes back to that channel's page
		click(manage, R.id.tv_channel_text);
		// After edit mode is left, a tap selects the channel, and going back shows the pager at
		// item 3.
		mine.performItemClick(mine.getChildAt(3), 3, 3);
		back(manage, main);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return ((ViewPager) first.getView().findViewById(R.id.mViewPager)).getCurrentItem() == 3;
			}
		});
	}

	/**
	 * Returns user-2's channel row for this style id, or null if it has none.
	 */
	private JSONObject mine(String styleId) {
		for (JSONObject row : backend.where("userchannels", "t_UserGuid", "user-2")) {
			if (styleId.equals(row.getString("t_StyleId"))) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Polls the channel tab strip until its titles match these names exactly and in order.
	 */
	private void tabs(final String... names) throws Exception {
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < channels().getChildCount(); i++) {
					list.add(text(channels().getChildAt(i)));
				}
				return list.equals(Arrays.asList(names));
			}
		});
	}

	/** Presses the cell long, moves the finger onto the other one and lifts it. */
	private static void drag(GridView grid, int from, int to) throws Exception {
		View a = grid.getChildAt(from);
		View b = grid.getChildAt(to);
		touch(grid, MotionEvent.ACTION_DOWN, a);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(grid, MotionEvent.ACTION_MOVE, b);
		touch(grid, MotionEvent.ACTION_UP, b);
	}

	/**
	 * Taps at the cell's centre. Cell positions are relative to the grid, so for left 100 and
	 * width 50 the x is 125 in the grid's coordinates.
	 */
	private static void touch(GridView grid, int action, View cell) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, cell.getLeft() + cell.getWidth() / 2f,
				cell.getTop() + cell.getHeight() / 2f, 0);
		grid.dispatchTouchEvent(event);
		// The obtained event is recycled back to the pool once the grid has handled it.
		event.recycle();
	}
}
