/*
 * Drives password recovery from the login screen. The reset screen is filled with phone, SMS code
 * and two passwords, and a mismatch is refused by toast. Once they match, it reports success and
 * finishes. The same login screen then rejects the old password and accepts the new one.
 */
package cn.melvirio.hahaxia.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.ui.user.GetBackPwdActivity;
import cn.melvirio.hahaxia.ui.user.LoginActivity;

import org.junit.Test;

public class GetBackPwdTest extends AccountTest {

	@Test
	public void getBackPassword() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.tv_login_find_pwd);
		// The reset screen is built from the intent that the login link started, so it receives
		// exactly what the login screen sends.
		GetBackPwdActivity find = build(GetBackPwdActivity.class, shadowOf(login).getNextStartedActivity());
		type(find, R.id.et_register_phone, "13800000002");
		typeSmsCode(find, R.id.tv_register_code, "获取验证码", R.id.et_register_code);
		type(find, R.id.et_register_pwd1, "654321");
		type(find, R.id.et_register_pwd2, "654320");
		click(find, R.id.tv_get_back_ok);
		waitForToast("两次输入的密码不一致");
		type(find, R.id.et_register_pwd2, "654321");
		click(find, R.id.tv_get_back_ok);
		waitForToast("找回密码成功");
		assertTrue(find.isFinishing());

		// back on the login screen the old password fails and the new one works
		type(login, R.id.et_login_phone, "13800000002");
		type(login, R.id.et_login_pwd, "123456");
		click(login, R.id.tv_login_ok);
		waitForToast("密码错误");
		logIn(login, "13800000002", "654321");
		waitForToast("登录成功");
		assertTrue(API.isLogin());
	}
}
