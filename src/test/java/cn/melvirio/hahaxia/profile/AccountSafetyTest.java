package cn.melvirio.hahaxia.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.fifth.activity.AccountAndSafeActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.SettingActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UpdatePhoneActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UpdatePhoneNextActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UpdatePwdActivity;
import cn.melvirio.hahaxia.ui.user.LoginActivity;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AccountSafetyTest extends ProfileTest {

	private static AccountAndSafeActivity accountAndSafety(String userId) throws Exception {
		MainActivity main = meTab(userId);
		click(main, R.id.iv_setting);
		SettingActivity settings = open(main, SettingActivity.class);
		click(settings, R.id.tv_account_safe);
		return open(settings, AccountAndSafeActivity.class);
	}

	/** Asks for an SMS code and types the code that the answer carries. */
	private static void typeSmsCode(Activity a) throws Exception {
		final int asked = ShadowLog.getLogsForTag("发送验证码").size();
		click(a, R.id.tv_update_code);
		until(new Condition() {
			@Override
			public boolean ok() {
				return ShadowLog.getLogsForTag("发送验证码").size() > asked;
			}
		});
		List<ShadowLog.LogItem> answers = ShadowLog.getLogsForTag("发送验证码");
		type(a, R.id.et_update_code, JSON.parseObject(answers.get(answers.size() - 1).msg).getString("code"));
	}

	private static void logIn(String mobile, String pwd, String answer) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_phone, mobile);
		type(login, R.id.et_login_pwd, pwd);
		click(login, R.id.tv_login_ok);
		toast(answer);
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
		toast("两次输入的密码不一致");
		type(pwd, R.id.et_login_pwd3, "654321");
		click(pwd, R.id.tv_login_pwd);
		toast("修改登录密码成功");
		back(safety, pwd);
		logIn("13800000002", "123456", "密码错误");
		logIn("13800000002", "654321", "登录成功");
	}

	@Test
	public void changeMobile() throws Exception {
		AccountAndSafeActivity safety = accountAndSafety("user-1");
		assertEquals("138****0001", text(safety, R.id.tv_update_phone));
		click(safety, R.id.tv_update_phone);
		// the bound mobile's code first
		UpdatePhoneActivity phone = open(safety, UpdatePhoneActivity.class);
		assertEquals("13800000001", text(phone, R.id.et_update_phone));
		click(phone, R.id.tv_update_phone);
		toast("请先获取验证码");
		typeSmsCode(phone);
		click(phone, R.id.tv_update_phone);
		// then the new mobile's
		UpdatePhoneNextActivity next = open(phone, UpdatePhoneNextActivity.class);
		type(next, R.id.et_update_phone, "13900000009");
		typeSmsCode(next);
		click(next, R.id.tv_update_phone);
		toast("修改手机号成功");
		back(phone, next);
		back(safety, phone);
		assertEquals("139****0009", text(safety, R.id.tv_update_phone));
		assertEquals("13900000009", SpUtils.getData(safety, "user_phone", ""));
		logIn("13900000009", "123456", "登录成功");
	}
}
