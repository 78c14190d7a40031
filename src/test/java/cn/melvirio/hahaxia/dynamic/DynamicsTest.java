package cn.melvirio.hahaxia.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.ui.fourth.FourthFragment;
import cn.melvirio.hahaxia.utils.SpUtils;

import backend.Backend;

import java.time.Duration;

import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The dynamics tab and the screens it opens, for a logged-in member (seed: user-1, user-2). */
public abstract class DynamicsTest extends AppTest {

	/** Each test starts from the seed. */
	@Before
	public void freshBackend() throws Exception {
		backend.stop();
		backend = Backend.startAsProxy();
	}

	static void login(String userId, String nickName) {
		SpUtils.putData(ZmApplication.appContext, "is_login", true);
		SpUtils.putData(ZmApplication.appContext, "user_id", userId);
		SpUtils.putData(ZmApplication.appContext, "user_nick_name", nickName);
	}

	/** The main screen opened on the dynamics tab. */
	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 3)).setup().get();
	}

	static FourthFragment tab(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FourthFragment) {
				return (FourthFragment) f;
			}
		}
		return null;
	}

	/** The tab's page i (0 follow, 1 video, 2 recommend). */
	static Fragment page(MainActivity main, int i) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that the activity started last, passing over the system's (permissions). */
	static Intent started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null && intent.getAction() == null) {
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent;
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

	static void toast(final String text) throws Exception {
		until(new Condition() {
			@Override
			public boolean ok() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The row of the list that shows the dynamic's text, once it is there. */
	static View row(ListView list, String content) throws Exception {
		return child(list, R.id.tv_dynamic_content, content);
	}

	/** The cell of the video grid that shows the video's text, once it is there. */
	static View cell(GridView grid, String content) throws Exception {
		return child(grid, R.id.tv_video_content, content);
	}

	private static View child(final ViewGroup list, final int id, final String content) throws Exception {
		final View[] row = new View[1];
		until(new Condition() {
			@Override
			public boolean ok() {
				for (int i = 0; i < list.getChildCount(); i++) {
					View child = list.getChildAt(i);
					if (child.findViewById(id) != null && content.equals(text(child, id))) {
						row[0] = child;
						return true;
					}
				}
				return false;
			}
		});
		return row[0];
	}

	/** The first view of the type under the view. */
	static <V extends View> V find(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			V found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Whether a shown TextView under the view reads the text. */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
