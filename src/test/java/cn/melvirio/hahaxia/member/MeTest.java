package cn.melvirio.hahaxia.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import backend.Backend;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.wxapi.WXPay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The me tab's screens, opened from the me tab, or from the screen that opens them, by user-1. */
public abstract class MeTest extends AppTest {

	@Before
	public void logIn() throws Exception {
		// a fresh store for each test: what one test pays for is not another's
		backend.stop();
		backend = Backend.startAsProxy();
		SpUtils.putData(ZmApplication.appContext, "is_login", true);
		SpUtils.putData(ZmApplication.appContext, "user_id", "user-1");
		// each test is a new process: WXPay keeps the application of the first screen that asked for it
		ReflectionHelpers.setStaticField(WXPay.class, "instance", null);
	}

	/** The main screen on the me tab, once it shows user-1. */
	static MainActivity meTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(ZmApplication.appContext, MainActivity.class).putExtra("position", 4)).setup().get();
		untilText(main, R.id.tv_title_name, "老王机械厂");
		return main;
	}

	/** Taps the view with this id and builds the screen that the tap opens. */
	static <T extends Activity> T open(Activity from, int id, Class<T> type) throws Exception {
		from.findViewById(id).performClick();
		return next(from, type);
	}

	/** Builds the screen that the activity has just started. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished screen's result to the screen that started it. */
	static void back(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Waits, letting the main looper's clock run (delayed posts, layout), until the condition holds. */
	static void until(final Condition condition) throws Exception {
		waitFor(new Condition() {
			@Override
			public boolean ok() throws Exception {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return condition.ok();
			}
		});
	}

	static void untilText(final Activity activity, final int id, final String text) throws Exception {
		until(new Condition() {
			@Override
			public boolean ok() {
				return text.equals(text(activity.getWindow().getDecorView(), id));
			}
		});
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The list of the screen's list fragment, once it shows this many rows. */
	static AbsListView rows(FragmentActivity screen, int count) throws Exception {
		return rows(((RefreshListViewFragment<?>) screen.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).mListView,
				count);
	}

	static AbsListView rows(final AbsListView list, final int count) throws Exception {
		until(new Condition() {
			@Override
			public boolean ok() {
				List<Integer> items = items(list);
				return items.size() == count
						&& (count == 0 || list.getChildCount() > items.get(count - 1) - list.getFirstVisiblePosition());
			}
		});
		return list;
	}

	/** The row of the list's i-th item (headers, footers and empty cells aside). */
	static View row(AbsListView list, int i) {
		return list.getChildAt(items(list).get(i) - list.getFirstVisiblePosition());
	}

	private static List<Integer> items(AbsListView list) {
		List<Integer> items = new ArrayList<Integer>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) {
				items.add(i);
			}
		}
		return items;
	}

	/** The shown view under root that reads the text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the title bar's menu that reads the text. */
	static void menu(Activity screen, String text) {
		find(screen.getWindow().getDecorView(), text).performClick();
	}

	/** Confirms the hint dialog on top. */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
	}
}
