package cn.melvirio.hahaxia.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.ui.first.FirstFragment;
import cn.melvirio.hahaxia.utils.SpUtils;

import java.time.Duration;

import org.robolectric.Robolectric;

/** The home tab as a logged-in user reaches it from the start: the main screen's first tab. */
public abstract class FirstTabTest extends AppTest {

	MainActivity main;
	FirstFragment first;

	/** Logs the user in as login does (id and shop type) and opens the main screen on its home tab. */
	void home(String user, String shopType) throws Exception {
		SpUtils.putData(ZmApplication.appContext, "is_login", true);
		SpUtils.putData(ZmApplication.appContext, "user_id", user);
		SpUtils.putData(ZmApplication.appContext, "user_shop_type", shopType);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FirstFragment) {
				first = (FirstFragment) f;
			}
		}
		until(new Condition() {
			@Override
			public boolean ok() {
				// the strip is built once the first channel is checked
				return channels().getChildCount() > 3 && channels().getCheckedRadioButtonId() != View.NO_ID;
			}
		});
	}

	RadioGroup channels() {
		return (RadioGroup) first.getView().findViewById(R.id.rg_channel);
	}

	/** Taps the channel tab at this place and gives its page once the page is built. */
	<T extends Fragment> T channel(int place, Class<T> type) throws Exception {
		channels().getChildAt(place).performClick();
		ViewPager pager = (ViewPager) first.getView().findViewById(R.id.mViewPager);
		final Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(place);
		until(new Condition() {
			@Override
			public boolean ok() {
				return page.getView() != null;
			}
		});
		return type.cast(page);
	}

	/** Waits, letting the main looper's clock run (delayed posts, layout, animations), until the condition holds. */
	static void until(final Condition condition) throws Exception {
		waitFor(new Condition() {
			@Override
			public boolean ok() throws Exception {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return condition.ok();
			}
		});
	}

	/** The screen that the activity started last, passing over the system's. */
	static Intent started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent;
	}

	/** Opens the screen that the activity started, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity activity) throws Exception {
		Intent intent = started(activity);
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static boolean checked(View view) {
		return ((RadioButton) view).isChecked();
	}
}
