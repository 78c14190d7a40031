package cn.melvirio.hahaxia.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.StartActivity;
import cn.melvirio.hahaxia.StartAdActivity;
import cn.melvirio.hahaxia.ui.user.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
}
