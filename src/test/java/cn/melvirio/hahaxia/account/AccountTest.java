package cn.melvirio.hahaxia.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.StartActivity;
import cn.melvirio.hahaxia.StartAdActivity;
import cn.melvirio.hahaxia.ui.user.LoginActivity;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: the app from its start, and what a user types and taps. */
public abstract class AccountTest extends AppTest {

	/** Runs the app from its launcher screen (the guide seen before) and waits out the ad; returns the screen that comes next. */
	protected static Intent startApp() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("hahaxia", Context.MODE_PRIVATE).edit()
				.putBoolean("isFrist", false).commit();
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		ActivityController<StartAdActivity> controller = Robolectric.buildActivity(StartAdActivity.class,
				next(start)).setup();
		final Activity ad = controller.get();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return ad.findViewById(R.id.tv_time).isShown();
			}
		});
		// the countdown runs out (its timer ends there, so none is left ticking into a later test)
		Intent intent = next(ad);
		controller.pause().stop().destroy();
		return intent;
	}

	/** The login screen, as the start opens it for a user who is not logged in. */
	protected static LoginActivity loginScreen() throws Exception {
		return build(LoginActivity.class, startApp());
	}

	/** Logs in on the login screen; returns the screen that it opens. */
	protected static Intent logIn(LoginActivity login, String mobile, String pwd) throws Exception {
		type(login, R.id.et_login_phone, mobile);
		type(login, R.id.et_login_pwd, pwd);
		click(login, R.id.tv_login_ok);
		return next(login);
	}

	protected static <T extends Activity> T build(Class<T> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for the message that the app shows. */
	protected static void toast(final String text) throws Exception {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the screen opens another one; returns its intent (the system's permission requests passed over). */
	protected static Intent next(final Activity a) throws Exception {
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

	/** Asks for the SMS code on a register or get-back screen and types the code that the answer carries. */
	protected static void typeSmsCode(Activity a) throws Exception {
		click(a, R.id.tv_register_code);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return !ShadowLog.getLogsForTag("获取验证码").isEmpty();
			}
		});
		List<ShadowLog.LogItem> answers = ShadowLog.getLogsForTag("获取验证码");
		type(a, R.id.et_register_code, JSON.parseObject(answers.get(answers.size() - 1).msg).getString("code"));
	}
}
