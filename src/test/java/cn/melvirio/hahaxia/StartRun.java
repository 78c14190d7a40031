package cn.melvirio.hahaxia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.hahaxia.ui.user.LoginActivity;

import backend.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B test -Pstart), no part of the test run: starts the backend stand-in,
 * points the http proxy at it and runs the app from the manifest's launcher under Robolectric,
 * following each activity that a screen starts, and acting as the user where a screen waits for
 * one: taps through the guide, logs in the seeded user, opens each tab of the main screen. Prints
 * each screen's class and visible texts and writes a PNG of it to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.startAsProxy();
		File dir = new File("target/start");
		dir.mkdirs();
		for (File old : dir.listFiles()) {
			// the PNGs of an earlier run
			old.delete();
		}
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		for (int n = 1; intent != null && n <= 8; n++) {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) cls, intent).setup();
			Activity activity = controller.get();
			Intent next = waitNext(activity);
			show(activity, new File(dir, n + "_" + cls.getSimpleName() + ".png"), "== " + n + " " + cls.getName());
			if (next == null && activity instanceof GuideActivity) {
				// the user taps the guide's last picture
				System.out.println("   (taps the picture)");
				AppTest.findByType(activity.getWindow().getDecorView(), ViewPager.class).getChildAt(0).performClick();
				next = waitNext(activity);
			} else if (next == null && activity instanceof LoginActivity) {
				// the seeded user (stubs/backend/seed/users.json) logs in
				System.out.println("   (logs in as 13800000001)");
				((TextView) activity.findViewById(R.id.et_login_phone)).setText("13800000001");
				((TextView) activity.findViewById(R.id.et_login_pwd)).setText("123456");
				activity.findViewById(R.id.tv_login_ok).performClick();
				next = waitNext(activity);
			} else if (activity instanceof MainActivity) {
				// each of the five tabs
				int[] tabs = { R.id.btn_main_tab1, R.id.btn_main_tab2, R.id.btn_main_tab3, R.id.btn_main_tab4, R.id.btn_main_tab5 };
				for (int i = 0; i < tabs.length; i++) {
					((RadioButton) activity.findViewById(tabs[i])).setChecked(true);
					waitNext(activity);
					show(activity, new File(dir, n + "_" + cls.getSimpleName() + "_tab" + (i + 1) + ".png"), "== " + n + " "
							+ cls.getName() + " tab " + (i + 1));
				}
			}
			if (activity.isFinishing()) {
				// as the system does with a finished screen
				controller.pause().stop().destroy();
			}
			intent = next;
		}
		backend.stop();
	}

	/**
	 * Runs up to 8 s of the app's time, answering requests as they come back, until the screen
	 * opens another of the app's screens; the system's (permissions, browser) are only named.
	 */
	private static Intent waitNext(Activity activity) throws Exception {
		for (int i = 0; i < 160; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null) {
					return next;
				}
				System.out.println("   (asks the system: " + next.getAction() + ")");
			}
		}
		return null;
	}

	private static void show(Activity activity, File png, String title) throws Exception {
		System.out.println(title);
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		save(root, png);
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void save(View view, File file) throws Exception {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
