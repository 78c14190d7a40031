/*
 * Drives the main screen's dynamics tab with Robolectric against the seeded backend, which
 * DynamicsTest restarts before each test. The single test checks that the pager starts on its
 * middle page and moves to page 2 when the recommend button is checked, and that page 2 then fills
 * with the two seeded dynamics while the follow page stays empty. It then checks that the add
 * button's popup opens AddDynamicActivity2 with the video title and closes itself. Last, it checks
 * that a rebuilt screen's recommend page loads the same rows again.
 */
package cn.melvirio.hahaxia.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.ui.fourth.activity.AddDynamicActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The dynamics tab: its three pages and the more menu that posts a dynamic of a chosen type. */
public class DynamicsTabTest extends DynamicsTest {

	@Test
	public void tabShowsItsPagesAndTheMoreMenuPostsOfTheChosenType() throws Exception {
		// The login and nickname are stored before main() builds the screen, so the screen is
		// created for a logged-in member.
		loginWithNickName("user-2", "小李商行");
		final MainActivity main = main();
		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
		// main() opens the dynamics tab (position 3), and inside that tab the pager starts on page
		// 1, the video page.
		assertEquals(1, pager.getCurrentItem());
		((RadioButton) main.findViewById(R.id.btn_choose_recommend)).setChecked(true);
		assertEquals(2, pager.getCurrentItem());
		final RefreshListViewFragment<?> recommend = (RefreshListViewFragment<?>) page(main, 2);
		// The list is filled by a backend request, so its size is polled rather than asserted at
		// once.
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return recommend.dataList.size() == 2;
			}
		});
		// row() waits until the seeded text is rendered in a child of the list view, so this
		// checks the screen as well as dataList.
		row(recommend.mListView, "新款封口机到货，欢迎来厂参观。");
		assertTrue(((RefreshListViewFragment<?>) page(main, 0)).dataList.isEmpty());// he follows no one yet

		click(main, R.id.iv_add_dynamic);
		// The popup is not reachable from the activity's view tree, so the application shadow
		// hands back the one the add button just showed.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.ll_more_video).performClick();
		assertEquals("拍小视频", open(main, AddDynamicActivity2.class).getIntent().getStringExtra("title"));
		// Choosing an entry must also dismiss the popup.
		assertTrue(!pop.isShowing());

		// the system may rebuild the screen: the recommend page still lists the recommended
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
		((RadioButton) screen.get().findViewById(R.id.btn_choose_recommend)).setChecked(true);
		// recreate() destroys and rebuilds the activity. The tab fragment is looked up again by
		// its tag "tab3", so the restored instance is checked and not a fresh one from the
		// adapter.
		Fragment tab = screen.recreate().get().getSupportFragmentManager().findFragmentByTag("tab3");
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
		// position 2 finds the recommend page the system restored.
		final RefreshListViewFragment<?> restored = (RefreshListViewFragment<?>) tab.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":2");
		// The restored fragment must issue its own request; its size is polled until both seeded
		// rows are back.
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return restored.dataList.size() == 2;
			}
		});
	}
}
