package cn.melvirio.hahaxia.member;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;

import backend.Backend;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.wxapi.WXPay;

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
		login("user-1");
		// each test is a new process: WXPay keeps the application of the first screen that asked for it
		ReflectionHelpers.setStaticField(WXPay.class, "instance", null);
	}

	/** The main screen on the me tab, once it shows user-1. */
	static MainActivity meTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(ZmApplication.appContext, MainActivity.class).putExtra("position", 4)).setup().get();
		waitForText(main, R.id.tv_title_name, "老王机械厂");
		return main;
	}

	/** Taps the view with this id and builds the screen that the tap opens. */
	static <T extends Activity> T open(Activity from, int id, Class<T> type) throws Exception {
		click(from, id);
		return open(from, type);
	}

	/** The list of the screen's list fragment, once it shows this many rows. */
	static AbsListView rows(FragmentActivity screen, int count) throws Exception {
		return rows(((RefreshListViewFragment<?>) screen.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).mListView,
				count);
	}

	static AbsListView rows(final AbsListView list, final int count) throws Exception {
		waitForRunningClock(new Condition() {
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

	/** Confirms the hint dialog on top. */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
	}
}
