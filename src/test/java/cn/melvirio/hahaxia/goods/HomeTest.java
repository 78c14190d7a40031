package cn.melvirio.hahaxia.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.utils.SpUtils;

import java.time.Duration;

import org.robolectric.Robolectric;

/** The home tab's screens, opened as their callers open them, for a logged-in user. */
public abstract class HomeTest extends AppTest {

	static void login(String userId) {
		SpUtils.putData(ZmApplication.appContext, "is_login", true);
		SpUtils.putData(ZmApplication.appContext, "user_id", userId);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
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

	/** Waits until the view with this id shows the text. */
	static void untilText(final Activity activity, final int id, final String text) throws Exception {
		until(new Condition() {
			@Override
			public boolean ok() {
				View view = activity.findViewById(id);
				return view instanceof TextView && text.equals(((TextView) view).getText().toString());
			}
		});
	}

	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
