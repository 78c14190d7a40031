package cn.melvirio.hahaxia.profile;

import android.content.Intent;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the me tab's tests share: the me tab of a logged-in user. */
public abstract class ProfileTest extends AppTest {

	/** The main screen on the me tab, as the start opens it for a logged-in user, once it shows his name. */
	static MainActivity meTab(String userId) throws Exception {
		login(userId);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 4)).setup().get();
		waitForText(main, R.id.tv_title_name, backend.find("users", "Guid", userId).getString("t_NickName"));
		return main;
	}
}
