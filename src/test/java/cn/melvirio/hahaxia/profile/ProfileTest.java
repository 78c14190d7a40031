package cn.melvirio.hahaxia.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.utils.SpUtils;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the me tab's tests share: the me tab of a logged-in user, and what the user taps and types. */
public abstract class ProfileTest extends AppTest {

	static void login(String userId) {
		SpUtils.putData(ZmApplication.appContext, "is_login", true);
		SpUtils.putData(ZmApplication.appContext, "user_id", userId);
	}

	/** The main screen on the me tab, as the start opens it for a logged-in user, once it shows his name. */
	static MainActivity meTab(String userId) throws Exception {
		login(userId);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 4)).setup().get();
		untilText(main, R.id.tv_title_name, backend.find("users", "Guid", userId).getString("t_NickName"));
		return main;
	}

	/** Waits, letting the main looper's clock run, until the condition holds. */
	static void until(final Condition condition) throws Exception {
		waitFor(new Condition() {
			@Override
			public boolean ok() throws Exception {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return condition.ok();
			}
		});
	}

	static void untilText(final Activity a, final int id, final String text) throws Exception {
		until(new Condition() {
			@Override
			public boolean ok() {
				return text.equals(text(a, id));
			}
		});
	}

	/** Waits for the message that the app shows. */
	static void toast(final String text) throws Exception {
		until(new Condition() {
			@Override
			public boolean ok() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The screen that a tap opened, built from the intent that opened it. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the result of the finished screen back to the one that opened it. */
	static void back(Activity to, final Activity from) throws Exception {
		until(new Condition() {
			@Override
			public boolean ok() {
				return from.isFinishing();
			}
		});
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The shown TextView under the view that reads the text, or null. */
	static TextView find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view of the type under the view, or null. */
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

	/** Taps the shown text on the screen, e.g. a title bar's menu. */
	static void tap(Activity a, String text) {
		find(a.getWindow().getDecorView(), text).performClick();
	}
}
