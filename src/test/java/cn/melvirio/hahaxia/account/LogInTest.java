/*
 * Checks the login screen's own checks and controls before a real login: an empty phone, the clear
 * icon, the password eye and a wrong password. A correct login for user-1 then opens MainActivity,
 * sets API's login state and user id, and logs the chat client in under API's chat name for that
 * id. It also finishes the login screen.
 */
package cn.melvirio.hahaxia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.ui.user.LoginActivity;

import com.hyphenate.chat.EMClient;

import org.junit.Test;

public class LogInTest extends AccountTest {

	@Test
	public void logIn() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.tv_login_ok);
		waitForToast("请输入手机号");
		// the clear button shows while the field holds text, and empties it
		View clear = login.findViewById(R.id.iv_login_phone_clear);
		type(login, R.id.et_login_phone, "13800000001");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", text(login, R.id.et_login_phone));
		assertEquals(View.INVISIBLE, clear.getVisibility());
		// the eye shows the masked password
		EditText pwd = (EditText) login.findViewById(R.id.et_login_pwd);
		// The field starts as masked text. Checking the box must swap only the variation bits and
		// keep TYPE_CLASS_TEXT.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
		((CheckBox) login.findViewById(R.id.cb_login_pwd)).setChecked(true);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());

		// The clear tap above left the phone empty, so it is typed again.
		type(login, R.id.et_login_phone, "13800000001");
		type(login, R.id.et_login_pwd, "12345");
		click(login, R.id.tv_login_ok);
		waitForToast("密码错误");

		// user-1 chose tags before, so the home screen opens
		assertEquals(MainActivity.class.getName(), logIn(login, "13800000001", "123456").getComponent().getClassName());
		waitForToast("登录成功");
		assertTrue(API.isLogin());
		assertEquals("user-1", API.getUserId());
		assertEquals(API.getChatUsername("user-1"), EMClient.getInstance().getCurrentUser());
		assertTrue(login.isFinishing());
	}
}
