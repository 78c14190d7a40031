/*
 * Runs registration across its two screens. stepOne goes from the login screen through
 * RegisterActivity and can first provoke its refusals. It returns the intent for
 * NextRegisterActivity, which carries phone, password and recommend code. registerStepTwo fills
 * nickname, avatar, status and area, then checks the user record that the backend stored. It hands
 * each screen's result back with receiveResult: step 2 to step 1, then step 1 to login. Finally it
 * checks that login logs the new user in and opens the tag choice marked as a registration.
 */
package cn.melvirio.hahaxia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.ui.user.ChooseTagActivity2;
import cn.melvirio.hahaxia.ui.user.LoginActivity;
import cn.melvirio.hahaxia.ui.user.NextRegisterActivity;
import cn.melvirio.hahaxia.ui.user.RegisterActivity;
import cn.melvirio.hahaxia.widget.wheel.WheelView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AccountTest {

	/**
	 * Set by stepOne so that registerStepTwo can return results to the screens that started each
	 * step. registerIntent is what login started, and register is what step 2 answers to.
	 */
	private LoginActivity login;
	private RegisterActivity register;
	private Intent registerIntent;

	/** From the login screen through register step 1; returns step 2's intent. */
	private Intent stepOne(String mobile, boolean mistakes) throws Exception {
		login = loginScreen();
		click(login, R.id.tv_login_register);
		registerIntent = next(login);
		register = build(RegisterActivity.class, registerIntent);
		// Tapping next before any code was requested must be refused first.
		if (mistakes) {
			click(register, R.id.tv_register_next);
			waitForToast("请先获取验证码");
		}
		type(register, R.id.et_register_phone, mobile);
		typeSmsCode(register, R.id.tv_register_code, "获取验证码", R.id.et_register_code);
		if (mistakes) {
			String code = text(register, R.id.et_register_code);
			// The code is tried one character short and then one character too long. For a code
			// "1234" that is "234" and then "12340", and both must be refused before the real code
			// is typed back.
			type(register, R.id.et_register_code, code.substring(1));
			click(register, R.id.tv_register_next);
			waitForToast("请输入正确验证码");
			type(register, R.id.et_register_code, code + "0");
			click(register, R.id.tv_register_next);
			waitForToast("请输入正确验证码");
			type(register, R.id.et_register_code, code);
		}
		type(register, R.id.et_register_pwd1, "abc123");
		type(register, R.id.et_register_recommend_code, "R01");
		click(register, R.id.tv_register_next);
		// The intent that step 1 starts on success, so the caller can read its extras or build
		// step 2 from it.
		return next(register);
	}

	@Test
	public void registerStepOne() throws Exception {
		Intent two = stepOne("13900000001", true);
		assertEquals(NextRegisterActivity.class.getName(), two.getComponent().getClassName());
		assertEquals("13900000001", two.getStringExtra("phone"));
		assertEquals("abc123", two.getStringExtra("pwd"));
		assertEquals("R01", two.getStringExtra("recommendcode"));
	}

	@Test
	public void registerStepTwo() throws Exception {
		// No mistakes here, so step 1 runs straight through on its own number.
		Intent twoIntent = stepOne("13900000002", false);
		final NextRegisterActivity two = build(NextRegisterActivity.class, twoIntent);
		type(two, R.id.et_nick_name, "新来的");
		click(two, R.id.tv_register_over);
		waitForToast("请上传头像");
		// the avatar: picked from the album, then cut square here (no crop app)
		click(two, R.id.iv_add_head_pic);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_album).performClick();
		// The album entry must start a GET_CONTENT pick, whose answer is a file URI to a seeded
		// picture.
		Intent pick = shadowOf(two).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(two).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("stubs/backend/seed/images/pic1.png"))));
		// status: the second of the wheel
		click(two, R.id.tv_choose_status);
		Dialog status = ShadowDialog.getLatestDialog();
		((WheelView) status.findViewById(R.id.mWheelView)).setCurrentItem(1);
		status.findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals("厂家", text(two, R.id.tv_choose_status));
		// area: the second province once the list is there, then its second city
		chooseArea(two, R.id.tv_choose_city);
		assertEquals("广东省深圳市福田区", text(two, R.id.tv_choose_city));

		click(two, R.id.tv_register_over);
		waitForToast("注册成功");
		assertTrue(two.isFinishing());
		JSONObject user = backend.find("users", "t_UserMobile", "13900000002");
		assertEquals("新来的", user.getString("t_NickName"));
		assertEquals("0", user.getString("t_UserStyle"));
		// The city id that the backend stores for the area chosen above.
		assertEquals("4403", user.getString("t_CityId"));
		assertEquals("R01", user.getString("t_RecommendCode"));
		assertFalse(user.getString("t_UserPic").isEmpty());

		// the answer goes back through step 1 to the login screen, which logs in with the new password
		shadowOf(register).receiveResult(twoIntent, shadowOf(two).getResultCode(), shadowOf(two).getResultIntent());
		assertTrue(register.isFinishing());
		shadowOf(login).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		// With that result the login screen logs in by itself and opens the tag choice.
		Intent tags = next(login);
		assertEquals(ChooseTagActivity2.class.getName(), tags.getComponent().getClassName());
		assertTrue(tags.getBooleanExtra("isRegister", false));
		assertTrue(API.isLogin());
		assertEquals(user.getString("Guid"), API.getUserId());
	}
}
