/*
 * Tests the account and safety screens reached from the me tab's settings. accountAndSafety opens
 * the chain of screens for a given user. logIn opens a fresh login screen and checks the toast it
 * answers with. The password change is checked by a mismatch, a success, and then logins with the
 * old and new passwords. The mobile change needs the bound number's code and then the new
 * number's. It is checked on screen, in stored preferences and by a login.
 */
package cn.melvirio.hahaxia.profile;

import static org.junit.Assert.assertEquals;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.fifth.activity.AccountAndSafeActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.SettingActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UpdatePhoneActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UpdatePhoneNextActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UpdatePwdActivity;
import cn.melvirio.hahaxia.ui.user.LoginActivity;
import cn.melvirio.hahaxia.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountSafetyTest extends ProfileTest {

	/**
	 * Each step clicks an entry and takes the activity that the click started, so the order of
	 * screens must match the app's.
	 */
	private static AccountAndSafeActivity accountAndSafety(String userId) throws Exception {
		MainActivity main = meTab(userId);
		click(main, R.id.iv_setting);
		SettingActivity settings = open(main, SettingActivity.class);
		click(settings, R.id.tv_account_safe);
		return open(settings, AccountAndSafeActivity.class);
	}

	private static void logIn(String mobile, String pwd, String answer) throws Exception {
		// A new LoginActivity for each attempt keeps one attempt's typed fields out of the next.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_phone, mobile);
		type(login, R.id.et_login_pwd, pwd);
		click(login, R.id.tv_login_ok);
		waitForToast(answer);
	}

	@Test
	public void changePassword() throws Exception {
		AccountAndSafeActivity safety = accountAndSafety("user-2");
		click(safety, R.id.tv_update_pwd);
		UpdatePwdActivity pwd = open(safety, UpdatePwdActivity.class);
		type(pwd, R.id.et_login_pwd1, "123456");
		type(pwd, R.id.et_login_pwd2, "654321");
		type(pwd, R.id.et_login_pwd3, "654312");
		click(pwd, R.id.tv_login_pwd);
		// The second and third fields differ in their last two digits, so the change is refused.
		waitForToast("两次输入的密码不一致");
		type(pwd, R.id.et_login_pwd3, "654321");
		click(pwd, R.id.tv_login_pwd);
		waitForToast("修改登录密码成功");
		back(pwd, safety);
		// user-2 logs in with 13800000002; after the change, the old password gives the error
		// toast.
		logIn("13800000002", "123456", "密码错误");
		logIn("13800000002", "654321", "登录成功");
	}

	@Test
	public void changeMobile() throws Exception {
		AccountAndSafeActivity safety = accountAndSafety("user-1");
		// The middle four digits are masked: 13800000001 shows as 138****0001.
		assertEquals("138****0001", text(safety, R.id.tv_update_phone));
		click(safety, R.id.tv_update_phone);
		// the bound mobile's code first
		UpdatePhoneActivity phone = open(safety, UpdatePhoneActivity.class);
		assertEquals("13800000001", text(phone, R.id.et_update_phone));
		click(phone, R.id.tv_update_phone);
		// Submitting before a code was asked for is refused with this toast.
		waitForToast("请先获取验证码");
		typeSmsCode(phone, R.id.tv_update_code, "发送验证码", R.id.et_update_code);
		click(phone, R.id.tv_update_phone);
		// then the new mobile's
		UpdatePhoneNextActivity next = open(phone, UpdatePhoneNextActivity.class);
		type(next, R.id.et_update_phone, "13900000009");
		typeSmsCode(next, R.id.tv_update_code, "发送验证码", R.id.et_update_code);
		click(next, R.id.tv_update_phone);
		waitForToast("修改手机号成功");
		back(next, phone);
		back(phone, safety);
		assertEquals("139****0009", text(safety, R.id.tv_update_phone));
		// The new number is also written to the shared preferences under user_phone.
		assertEquals("13900000009", SpUtils.getData(safety, "user_phone", ""));
		logIn("13900000009", "123456", "登录成功");
	}
}
