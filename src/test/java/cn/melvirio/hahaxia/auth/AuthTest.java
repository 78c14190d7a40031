package cn.melvirio.hahaxia.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Me tab's screens as a logged-in user reaches them, and what he types and taps there. */
public abstract class AuthTest extends AppTest {

	/** Logs the seeded user in, with the keys that the login leaves (UserInfo.saveUserInfoData). */
	static void loginWithUserInfo(String id) {
		JSONObject user = backend.find("users", "Guid", id);
		Context context = ZmApplication.appContext;
		login(id);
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
		return openSettled(main, type);
	}

	/** Waits until the screen opens another one of the type, builds that and waits for the answers that it asked for. */
	static <T extends Activity> T openSettled(Activity from, Class<T> type) throws Exception {
		final Set<Object> before = unanswered();
		T screen = open(from, type);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return before.containsAll(unanswered());
			}
		});
		return screen;
	}

	/** The requests of the app's queue (ZmNetUtils) whose answers it has not delivered yet. */
	private static Set<Object> unanswered() {
		Object queue = ReflectionHelpers.getStaticField(ZmNetUtils.class, "mRequestQueue");
		Set<?> sent = queue == null ? Collections.emptySet() : ReflectionHelpers.<Set<?>>getField(queue, "mCurrentRequests");
		synchronized (sent) {
			return new HashSet<Object>(sent);
		}
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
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
}
