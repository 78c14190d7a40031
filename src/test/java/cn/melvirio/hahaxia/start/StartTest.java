package cn.melvirio.hahaxia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.GuideActivity;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.StartActivity;
import cn.melvirio.hahaxia.StartAdActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.imageloader.ImageLoaderGlide;
import cn.melvirio.hahaxia.ui.fifth.FifthFragment;
import cn.melvirio.hahaxia.ui.first.FirstFragment;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.hahaxia.ui.fourth.FourthFragment;
import cn.melvirio.hahaxia.ui.second.SecondFragment;
import cn.melvirio.hahaxia.ui.third.ThirdFragment;
import cn.melvirio.hahaxia.ui.user.LoginActivity;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start, as the launcher runs it: the Application, splash, guide, load ad and main screen. */
public class StartTest extends AppTest {

	private static void firstRun(boolean first) {
		RuntimeEnvironment.getApplication().getSharedPreferences("hahaxia", Context.MODE_PRIVATE).edit()
				.putBoolean("isFrist", first).commit();
	}

	private static void login(boolean in) {
		SpUtils.putData(ZmApplication.appContext, "is_login", in);
		SpUtils.putData(ZmApplication.appContext, "user_id", in ? "user-1" : "");
		SpUtils.putData(ZmApplication.appContext, "user_shop_type", "0");
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** The screen that the activity opened last, passing over the system's (permissions). */
	private static String startedScreenName(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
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
		idle(5100);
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
		assertEquals("热店", MyApplication.re_dian);
		assertSame(MyApplication.userProvider, EaseUI.getInstance().getUserProfileProvider());
		assertTrue(EaseUI.getInstance().getSettingsProvider().isSpeakerOpened());
	}

	@Test
	public void splashKeepsHotShopNameAndOpensGuideOnFirstRun() throws Exception {
		JSONObject hot = new JSONObject();
		hot.put("Name", "爆款店");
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
		backend.remove("hotshopnames", "Name", "爆款店");
		idle(2100);
		assertEquals(GuideActivity.class.getName(), startedScreenName(start));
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
		pager.getChildAt(0).performClick();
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
		final StartAdActivity ad = Robolectric.buildActivity(StartAdActivity.class).setup().get();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				idle(100);
				return MainActivity.class.getName().equals(startedScreenName(ad));
			}
		});
		assertTrue(ad.isFinishing());
	}

	@Test
	public void adTapOpensMainThenTheGoods() throws Exception {
		login(true);
		StartAdActivity ad = adShown();
		ad.findViewById(R.id.iv).performClick();
		// the newest first: the goods page opens on top of the main screen
		Intent goods = shadowOf(ad).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("goods-1", goods.getStringExtra("id"));
		assertEquals(MainActivity.class.getName(), startedScreenName(ad));
	}

	@Test
	public void mainTabsShowTheirPagesWithTheirFirstLists() throws Exception {
		login(true);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 4)).setup().get();
		assertTrue(((RadioButton) main.findViewById(R.id.btn_main_tab5)).isChecked());
		int[] tabs = { R.id.btn_main_tab5, R.id.btn_main_tab1, R.id.btn_main_tab2, R.id.btn_main_tab4, R.id.btn_main_tab3 };
		final Class<?>[] pages = { FifthFragment.class, FirstFragment.class, SecondFragment.class, FourthFragment.class,
				ThirdFragment.class };
		// what each tab's first list shows: user-1's name, user-1's first channel, the dealer
		// user-2 nearby, user-1's dynamic, and the messages page's notices
		final String[] texts = { "老王机械厂", "包装机械", "小李商行", "新款封口机到货，欢迎来厂参观。", "系统通知" };
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) main.findViewById(tabs[i])).setChecked(true);
			final int tab = i;
			waitFor(new Condition() {
				@Override
				public boolean ok() {
					idle(50);
					Fragment page = visibleFragment(main);
					return pages[tab].isInstance(page) && showsText(page.getView(), texts[tab]);
				}
			});
		}
	}

	private static Fragment visibleFragment(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible()) {
				return f;
			}
		}
		return null;
	}
}
