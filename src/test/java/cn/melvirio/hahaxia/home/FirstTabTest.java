package cn.melvirio.hahaxia.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.ui.first.FirstFragment;
import cn.melvirio.hahaxia.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The home tab as a logged-in user reaches it from the start: the main screen's first tab. */
public abstract class FirstTabTest extends AppTest {

	ActivityController<MainActivity> screen;
	MainActivity main;
	FirstFragment first;

	/** Logs the user in as login does (id and shop type) and opens the main screen on its home tab. */
	void home(String user, String shopType) throws Exception {
		login(user);
		SpUtils.putData(ZmApplication.appContext, "user_shop_type", shopType);
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		main = screen.get();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FirstFragment) {
				first = (FirstFragment) f;
			}
		}
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// the strip is built once the first channel is checked
				return channels().getChildCount() > 3 && channels().getCheckedRadioButtonId() != View.NO_ID;
			}
		});
	}

	/** Rebuilds the main screen as the system does (its state saved and restored) and finds its home tab again. */
	void recreate() {
		main = screen.recreate().get();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			first = f instanceof FirstFragment ? (FirstFragment) f : first;
		}
	}

	/** The home tab's last page of the type, such as the one the system restored after recreate. */
	<T extends Fragment> T restoredPage(Class<T> type) {
		T page = null;
		for (Fragment f : first.getChildFragmentManager().getFragments()) {
			page = type.isInstance(f) ? type.cast(f) : page;
		}
		return page;
	}

	RadioGroup channels() {
		return (RadioGroup) first.getView().findViewById(R.id.rg_channel);
	}

	/** Taps the channel tab at this place and gives its page once the page is built. */
	<T extends Fragment> T channel(int place, Class<T> type) throws Exception {
		channels().getChildAt(place).performClick();
		ViewPager pager = (ViewPager) first.getView().findViewById(R.id.mViewPager);
		final Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(place);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return page.getView() != null;
			}
		});
		return type.cast(page);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static boolean checked(View view) {
		return ((RadioButton) view).isChecked();
	}
}
