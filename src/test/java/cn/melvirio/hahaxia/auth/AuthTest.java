package cn.melvirio.hahaxia.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.widget.wheel.WheelView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's screens as a logged-in user reaches them, and what he types and taps there. */
public abstract class AuthTest extends AppTest {

	/** Logs the seeded user in, with the keys that the login leaves (UserInfo.saveUserInfoData). */
	static void login(String id) {
		JSONObject user = backend.find("users", "Guid", id);
		Context context = ZmApplication.appContext;
		SpUtils.putData(context, "is_login", true);
		SpUtils.putData(context, "user_id", id);
		SpUtils.putData(context, "user_phone", user.getString("t_UserMobile"));
		SpUtils.putData(context, "user_shop_type", user.getString("t_UserStyle"));
		SpUtils.putData(context, "user_is_vip", user.getString("t_VIPLevel"));
	}

	/** The main screen on a tab (4: Me), as the start opens it for a logged-in user. */
	static MainActivity main(int position) {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", position)).setup().get();
	}

	/** Taps an entry of the Me tab once it shows the user; returns the screen that it opens. */
	static <T extends Activity> T fromMe(int id, Class<T> type) throws Exception {
		final MainActivity main = main(4);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return !text(main, R.id.tv_title_name).isEmpty();
			}
		});
		click(main, id);
		return next(main, type);
	}

	/** Waits until the screen opens another one of the type, and builds that. */
	static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return screen;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void untilText(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return text.equals(text(a, id));
			}
		});
	}

	static void toast(final String text) throws Exception {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Taps the title bar's menu, found by its text. */
	static void menu(Activity a, String text) {
		find(a.getWindow().getDecorView(), text).performClick();
	}

	/** The view under this one that reads the text, or null. */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The picker's answer: a picture from the gallery. */
	static Intent picture() {
		return new Intent().setData(Uri.fromFile(new File("stubs/backend/seed/images/pic1.png")));
	}

	/** Taps the picture and picks one from the album (ZmImageActivity's upload dialog). */
	static void pick(Activity a, int id) {
		click(a, id);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_album).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picture());
	}

	/** Chooses 广东省深圳市福田区 in the area wheels that the view opens. */
	static void area(Activity a, int id) throws Exception {
		click(a, id);
		final Dialog area = ShadowDialog.getLatestDialog();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				((WheelView) area.findViewById(R.id.mWheelView1)).setCurrentItem(1);
				return ((WheelView) area.findViewById(R.id.mWheelView1)).getCurrentItem() == 1;
			}
		});
		((WheelView) area.findViewById(R.id.mWheelView2)).setCurrentItem(1);
		area.findViewById(R.id.tv_dialog_confirm).performClick();
	}
}
