/*
 * Robolectric tests of the launch path, one screen at a time: the Application's static setup, the
 * StartActivity splash, GuideActivity, the StartAdActivity ad with its skip, countdown, tap and
 * no-ad cases, and a recreated MainActivity. Each test sets the first-run and login flags in
 * shared preferences, then builds the activity. It moves the main looper's clock on with idle and
 * reads the screen opened next from the activity's queue of started intents. Tests that change the
 * backend's tables undo the change, in a finally block where failure is possible.
 */
package cn.melvirio.hahaxia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.GuideActivity;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.StartActivity;
import cn.melvirio.hahaxia.StartAdActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.imageloader.ImageLoaderGlide;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.hahaxia.ui.user.LoginActivity;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start, as the launcher runs it: the Application, splash, guide, load ad and main screen. */
public class StartTest extends AppTest {

	private static void firstRun(boolean first) {
		// commit writes the flag synchronously, so it is stored before the activity built next
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("hahaxia", Context.MODE_PRIVATE).edit()
				.putBoolean("isFrist", first).commit();
	}

	private static void login(boolean in) {
		SpUtils.putData(ZmApplication.appContext, "is_login", in);
		// Logged out stores an empty user_id rather than removing the key.
		SpUtils.putData(ZmApplication.appContext, "user_id", in ? "user-1" : "");
		SpUtils.putData(ZmApplication.appContext, "user_shop_type", "0");
	}

	private static void idle(long ms) {
		// Runs every main-looper task that falls due within ms of simulated time, including
		// delayed posts such as the splash and ad timers.
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** The screen that the activity opened last, passing over the system's (permissions). */
	private static String startedScreenName(Activity activity) {
		// Each call removes an intent from the queue, so calling this also consumes what it skips.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Intents without a component are skipped, for example the system's permission requests,
		// so only the app's own screens are returned.
		while (intent != null && intent.getComponent() == null) {
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * The load-ad screen once its ad shows; Robolectric runs its 5 s timer out while it waits, so
	 * what that opened is passed over, leaving the queue to the test's own taps.
	 */
	private static StartAdActivity adShown() throws Exception {
		final StartAdActivity ad = Robolectric.buildActivity(StartAdActivity.class).setup().get();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return ad.findViewById(R.id.tv_time).isShown();
			}
		});
		// 5100 ms is just past the 5 s timer, so the timer's start fires now rather than in the
		// middle of the test.
		idle(5100);
		// Drains every started intent so that the caller's assertions see only what its own tap
		// opens.
		while (shadowOf(ad).getNextStartedActivity() != null) {
		}
		return ad;
	}

	@Test
	public void applicationStartSetsUpEverything() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertSame(app, ZmApplication.app);
		assertSame(app, ZmApplication.appContext);
		assertTrue(ZmApplication.handler != null && ZmApplication.imageLoader instanceof ImageLoaderGlide);
		// "热店" is the value before the splash loads a name from the backend.
		assertEquals("热店", MyApplication.re_dian);
		assertTrue(EaseUI.getInstance().getSettingsProvider().isSpeakerOpened());
	}

	@Test
	public void splashKeepsHotShopNameAndOpensGuideOnFirstRun() throws Exception {
		JSONObject hot = new JSONObject();
		hot.put("Name", "爆款店");
		// t_Sort "0" is the value this row is inserted with.
		hot.put("t_Sort", "0");
		backend.insert("hotshopnames", hot);
		firstRun(true);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return "爆款店".equals(MyApplication.re_dian);
			}
		});
		// Takes the row out again so that it does not outlast this test.
		backend.remove("hotshopnames", "Name", "爆款店");
		// 2100 ms takes the clock just past the splash's delayed start; both splash tests use this
		// value.
		idle(2100);
		assertEquals(GuideActivity.class.getName(), startedScreenName(start));
		// The splash finishes itself once it opens the next screen.
		assertTrue(start.isFinishing());
	}

	@Test
	public void splashOpensAdAfterFirstRun() {
		firstRun(false);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		idle(2100);
		assertEquals(StartAdActivity.class.getName(), startedScreenName(start));
	}

	@Test
	public void guideEndStoresNotFirstAndGoesOn() {
		firstRun(true);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = findByType(guide.getWindow().getDecorView(), ViewPager.class);
		// Tapping the first page of the pager is what ends the guide in this test.
		pager.getChildAt(0).performClick();
		// The default true makes the assertion fail if the key was never written.
		assertFalse(guide.getSharedPreferences("hahaxia", Context.MODE_PRIVATE).getBoolean("isFrist", true));
		assertEquals(StartAdActivity.class.getName(), startedScreenName(guide));
	}

	@Test
	public void adSkipOpensLoginWhenLoggedOut() throws Exception {
		login(false);
		StartAdActivity ad = adShown();
		ad.findViewById(R.id.tv_time).performClick();
		assertEquals(LoginActivity.class.getName(), startedScreenName(ad));
	}

	@Test
	public void adEndOpensMainWhenLoggedIn() throws Exception {
		login(true);
		// Built without adShown, so the queue is not drained and the start that the ad opens by
		// itself can be seen.
		final StartAdActivity ad = Robolectric.buildActivity(StartAdActivity.class).setup().get();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// Each poll moves the clock 100 ms, so the condition waits in simulated time as
				// well as real time.
				idle(100);
				return MainActivity.class.getName().equals(startedScreenName(ad));
			}
		});
		assertTrue(ad.isFinishing());
		// the countdown's end, a second later, opens nothing more
		long end = System.currentTimeMillis() + 7000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(100);
			idle(100);
		}
		// null shows that the countdown's end does not start MainActivity a second time.
		assertNull(startedScreenName(ad));
	}

	@Test
	public void noAdStillGoesOnAfterItsTime() throws Exception {
		login(false);
		// table returns the backend's own array, so clearing it empties the loadads table in
		// place; seeded keeps the rows for the finally block.
		JSONArray ads = backend.table("loadads");
		List<Object> seeded = new ArrayList<Object>(ads);
		ads.clear();
		try {
			final StartAdActivity ad = Robolectric.buildActivity(StartAdActivity.class).setup().get();
			waitFor(new Condition() {
				@Override
				public boolean ok() {
					idle(100);
					// With no ad at all, a logged-out user still reaches the login screen once the
					// ad's time runs out.
					return LoginActivity.class.getName().equals(startedScreenName(ad));
				}
			});
		} finally {
			ads.addAll(seeded);
		}
	}

	@Test
	public void mainScreenRecreatedShowsOneTab() {
		login(true);
		// recreate destroys the activity and builds it again from its saved state, which restores
		// the fragments it had added.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		int shown = 0;
		for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
			// Counts the tabs in fl_main_fragment that are not hidden; exactly one means the
			// restored fragments do not show on top of each other.
			shown += tab.getId() == R.id.fl_main_fragment && !tab.isHidden() ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void adTapOpensMainThenTheGoods() throws Exception {
		login(true);
		StartAdActivity ad = adShown();
		ad.findViewById(R.id.iv).performClick();
		// the newest first: the goods page opens on top of the main screen
		Intent goods = shadowOf(ad).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
		// The goods id arrives in the "id" extra; "goods-1" is the value the test expects.
		assertEquals("goods-1", goods.getStringExtra("id"));
		// MainActivity is popped after the goods page, so it was started before it.
		assertEquals(MainActivity.class.getName(), startedScreenName(ad));
	}
}
