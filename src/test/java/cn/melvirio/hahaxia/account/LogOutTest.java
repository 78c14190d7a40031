/*
 * Logs user-1 in, then drives the settings screen's exit entry through its dialog: cancel keeps
 * the login and confirm drops it. The rest of the logout runs later on the main looper and ends in
 * System.exit. NoExit is installed only around that idle, so the exit becomes an exception that
 * records its status. The test then checks the status, the killed process, the cleared chat user
 * and user id, and that a fresh start asks to log in.
 */
package cn.melvirio.hahaxia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.ui.fifth.activity.SettingActivity;
import cn.melvirio.hahaxia.ui.user.LoginActivity;

import com.hyphenate.chat.EMClient;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class LogOutTest extends AccountTest {

	/**
	 * Stops the app's System.exit, which would end the test's JVM (the app's process here), and
	 * keeps its status.
	 */
	static class NoExit extends SecurityManager {
		/**
		 * Stays null unless checkExit runs, so the later assertion of 0 also proves that the exit
		 * happened.
		 */
		Integer status;

		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("exit " + status);
		}

		/**
		 * Allowing every other permission keeps this manager from blocking other calls, including
		 * the setSecurityManager(null) that removes it.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}
	}

	@Test
	public void logOut() throws Exception {
		logIn(loginScreen(), "13800000001", "123456");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.tv_out_app);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_cancel).performClick();
		assertTrue(API.isLogin());
		click(setting, R.id.tv_out_app);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
		assertFalse(API.isLogin());
		// a second later the chat logs out and the app ends
		NoExit noExit = new NoExit();
		System.setSecurityManager(noExit);
		try {
			shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
			// Reached only if two seconds of idling pass without the exit throwing.
			fail("the app did not end");
		} catch (RuntimeException e) {
			// the app's exit, stopped
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), noExit.status);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(EMClient.getInstance().getCurrentUser());
		assertTrue(setting.isFinishing());
		assertEquals("", API.getUserId());
		// the next start asks to log in
		assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
	}
}
