package cn.melvirio.hahaxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import backend.Backend;

import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.ui.user.LoginActivity;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.widget.wheel.WheelView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the backend stand-in runs on a free loopback port for each test class
 * and the JVM's http proxy points at it, so the app's requests reach it unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static Backend backend;

	public interface Condition {
		boolean ok() throws Exception;
	}

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.startAsProxy();
	}

	/**
	 * Lets the answers still on their way arrive, then takes every window down as the system does
	 * when its screens end, so that a countdown or an answer that comes later reaches no view in
	 * the next test.
	 */
	@After
	public void closeWindows() throws Exception {
		settle();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	/** Idles the main looper for a moment, so that answers still on their way arrive. */
	public static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Idles the main looper (where Volley delivers) until the condition holds, 10 s at most. */
	public static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.ok()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits, letting the main looper's clock run (delayed posts, layout, animations), until the condition holds. */
	public static void waitForRunningClock(final Condition condition) throws Exception {
		waitFor(new Condition() {
			@Override
			public boolean ok() throws Exception {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return condition.ok();
			}
		});
	}

	/** Waits until the view with this id under the view shows the text. */
	public static void waitForText(final View view, final int id, final String text) throws Exception {
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return text.equals(textIn(view, id));
			}
		});
	}

	public static void waitForText(Activity a, int id, String text) throws Exception {
		waitForText(a.getWindow().getDecorView(), id, text);
	}

	/** Waits until the view with this id under the view is visible, as its own answer makes it. */
	public static void waitForVisible(final View view, final int id) throws Exception {
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return view.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	public static void waitForVisible(Activity a, int id) throws Exception {
		waitForVisible(a.getWindow().getDecorView(), id);
	}

	/** Waits for the message that the app shows. */
	public static void waitForToast(final String text) throws Exception {
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The user as the app keeps him logged in (seed: stubs/backend/seed/users.json). */
	public static void login(String userId) {
		SpUtils.putData(ZmApplication.appContext, "is_login", true);
		SpUtils.putData(ZmApplication.appContext, "user_id", userId);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id under the view, or null. */
	public static String textIn(View view, int id) {
		View text = view.findViewById(id);
		return text instanceof TextView ? ((TextView) text).getText().toString() : null;
	}

	/** The shown TextView under the view that reads the text, or null. */
	public static TextView find(View view, String text) {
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

	public static boolean showsText(View view, String text) {
		return find(view, text) != null;
	}

	/** The first view of the type under the view, or null. */
	public static <T extends View> T findByType(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = findByType(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the shown text on the screen, e.g. a title bar's menu. */
	public static void tap(Activity a, String text) {
		find(a.getWindow().getDecorView(), text).performClick();
	}

	/** The intent that the screen started last, as it is, or null. */
	public static Intent nextStartedIntent(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Waits until the screen opens another one; returns its intent (the system's permission requests passed over). */
	public static Intent next(final Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				Intent intent = shadowOf(a).getNextStartedActivity();
				if (intent != null && intent.getComponent() != null) {
					next[0] = intent;
				}
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Logs in on the login screen; returns the screen that it opens. */
	public static Intent logIn(LoginActivity login, String mobile, String password) throws Exception {
		type(login, R.id.et_login_phone, mobile);
		type(login, R.id.et_login_pwd, password);
		click(login, R.id.tv_login_ok);
		return next(login);
	}

	/** Asks for an SMS code and types the code that the answer (logged under the tag) carries. */
	public static void typeSmsCode(Activity a, int askButton, final String answerTag, int codeField) throws Exception {
		final int asked = ShadowLog.getLogsForTag(answerTag).size();
		click(a, askButton);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return ShadowLog.getLogsForTag(answerTag).size() > asked;
			}
		});
		List<ShadowLog.LogItem> answers = ShadowLog.getLogsForTag(answerTag);
		type(a, codeField, JSON.parseObject(answers.get(answers.size() - 1).msg).getString("code"));
	}

	/** Chooses 广东省深圳市福田区 in the area wheels that the view opens. */
	public static void chooseArea(Activity a, int id) throws Exception {
		click(a, id);
		final Dialog area = ShadowDialog.getLatestDialog();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				((WheelView) area.findViewById(R.id.mWheelView1)).setCurrentItem(1);
				return ((WheelView) area.findViewById(R.id.mWheelView1)).getCurrentItem() == 1;
			}
		});
		((WheelView) area.findViewById(R.id.mWheelView2)).setCurrentItem(1);
		area.findViewById(R.id.tv_dialog_confirm).performClick();
	}

	/** Pays on the screen by Alipay, which answers paid, and waits until the screen has finished. */
	public static void payWithAlipay(final Activity pay, int payButton) throws Exception {
		click(pay, R.id.rb_pay_ali);
		PayTask.setNextResultPaidForTest(true);
		click(pay, payButton);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return pay.isFinishing();
			}
		});
	}

	/** Builds the screen of the type from the intent, which, when it names a screen, names this one. */
	public static <T extends Activity> T build(Class<T> type, Intent intent) {
		if (intent.getComponent() != null) {
			assertEquals(type.getName(), intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the screen opens another one, of the type, and builds that. */
	public static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
		return build(type, next(from));
	}

	/** Waits until the finished screen has finished and hands its result to the screen that started it. */
	public static void back(final Activity from, Activity to) throws Exception {
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return from.isFinishing();
			}
		});
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}
