package cn.melvirio.hahaxia.dynamic;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.utils.SpUtils;

import backend.Backend;

import org.junit.Before;

import org.robolectric.RuntimeEnvironment;

/** The dynamics tab and the screens it opens, for a logged-in member (seed: user-1, user-2). */
public abstract class DynamicsTest extends AppTest {

	/** Each test starts from the seed. */
	@Before
	public void freshBackend() throws Exception {
		backend.stop();
		backend = Backend.startAsProxy();
	}

	/** The user logged in, with the nickname that login keeps too. */
	static void loginWithNickName(String userId, String nickName) {
		login(userId);
		SpUtils.putData(ZmApplication.appContext, "user_nick_name", nickName);
	}

	/** The main screen opened on the dynamics tab. */
	static MainActivity main() {
		return build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 3));
	}

	/** The tab's page i (0 follow, 1 video, 2 recommend). */
	static Fragment page(MainActivity main, int i) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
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
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				for (int i = 0; i < list.getChildCount(); i++) {
					View child = list.getChildAt(i);
					if (content.equals(textIn(child, id))) {
						row[0] = child;
						return true;
					}
				}
				return false;
			}
		});
		return row[0];
	}
}
