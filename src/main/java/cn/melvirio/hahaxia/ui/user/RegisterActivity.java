/*
 * First registration step: it validates a phone number, requests an SMS code and keeps the code
 * the server returns. nextRegister compares the typed code with that stored value locally, then
 * starts NextRegisterActivity with request code 1, passing phone, password and recommend code as
 * extras. When that step returns RESULT_OK, onActivityResult hands the same data to this
 * activity's own caller and finishes. A Timer drives a 60-second resend countdown on the code
 * button, and onDestroy cancels it.
 */
package cn.melvirio.hahaxia.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.VerifyCode;
import cn.melvirio.hahaxia.listener.EditOnCheckedChangeListener;
import cn.melvirio.hahaxia.listener.EditTextWatcher;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpannableStringUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends ZmActivity implements View.OnClickListener {

	private ImageView iv_register_phone_clear, iv_back, iv_register_code_clear,
			iv_register_pwd_clear1, iv_register_pwd_clear2;
	private EditText et_register_phone, et_register_code, et_register_pwd1,
			et_register_recommend_code;
	private CheckBox cb_register_pwd1, cb_register_pwd2;
	private TextView tv_register_code, tv_register_agree, tv_register_next;

	/**
	 * Counts down from 60. It is read and decremented only inside the Runnable posted to the
	 * button, so every access runs on the UI thread.
	 */
	private int time;// 60s后重发验证码
	/**
	 * phone is captured when a code is requested. code is set only after a successful SMS
	 * response, so it stays null before that.
	 */
	private String phone, code;// 手机号、验证码
	private Timer timer;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitlebarColor(
						ContextCompat.getColor(this, R.color.colorWhite))
				.setBackImage(R.drawable.back_black).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_register);
	}

	@Override
	public void initView() {
		iv_register_phone_clear = (ImageView) findViewById(R.id.iv_register_phone_clear);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		// Each watcher pairs an input with its clear icon.
		et_register_phone.addTextChangedListener(new EditTextWatcher(
				et_register_phone, iv_register_phone_clear));

		tv_register_code = (TextView) findViewById(R.id.tv_register_code);
		tv_register_code.setOnClickListener(this);

		iv_register_code_clear = (ImageView) findViewById(R.id.iv_register_code_clear);
		et_register_code = (EditText) findViewById(R.id.et_register_code);
		et_register_code.addTextChangedListener(new EditTextWatcher(
				et_register_code, iv_register_code_clear));

		iv_register_pwd_clear1 = (ImageView) findViewById(R.id.iv_register_pwd_clear1);
		et_register_pwd1 = (EditText) findViewById(R.id.et_register_pwd1);
		et_register_pwd1.addTextChangedListener(new EditTextWatcher(
				et_register_pwd1, iv_register_pwd_clear1));
		cb_register_pwd1 = (CheckBox) findViewById(R.id.cb_register_pwd1);
		cb_register_pwd1
				.setOnCheckedChangeListener(new EditOnCheckedChangeListener(
						et_register_pwd1));

		iv_register_pwd_clear2 = (ImageView) findViewById(R.id.iv_register_pwd_clear2);
		et_register_recommend_code = (EditText) findViewById(R.id.et_register_recommend_code);
		et_register_recommend_code.addTextChangedListener(new EditTextWatcher(
				et_register_recommend_code, iv_register_pwd_clear2));
		cb_register_pwd2 = (CheckBox) findViewById(R.id.cb_register_pwd2);
		// This listener is bound to the recommend-code field, not to a second password field.
		cb_register_pwd2
				.setOnCheckedChangeListener(new EditOnCheckedChangeListener(
						et_register_recommend_code));

		tv_register_agree = (TextView) findViewById(R.id.tv_register_agree);
		tv_register_agree.setOnClickListener(this);
		tv_register_next = (TextView) findViewById(R.id.tv_register_next);
		tv_register_next.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The agreement text is built from two spans: the lead-in in the hint color and the
		// agreement name in the theme color.
		tv_register_agree.setText(SpannableStringUtils.getBuilder("注册即表示同意《")
				.setForegroundColor(getResources().getColor(R.color.colorTextHint))
				.append("哈哈侠协议》")
				.setForegroundColor(getResources().getColor(R.color.colorTheme))
				.create());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_register_code:// 获取验证码
			getCode();
			break;
		case R.id.tv_register_next:// 下一步
			nextRegister();
			break;
		default:
			break;
		}
	}

	// 下一步
	private void nextRegister() {
		// Checks run in order, and only the first failure is reported. Checking code first means
		// the typed code can only be compared after a server code has arrived.
		if (TextUtils.isEmpty(code)) {
			AtyUtils.showShort(mActivity, "请先获取验证码", false);
		} else if (AtyUtils.isTextEmpty(et_register_phone)) {
			AtyUtils.showShort(mActivity, "请输入手机号", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else if (AtyUtils.isTextEmpty(et_register_code)) {
			AtyUtils.showShort(mActivity, "请获取验证码", false);
		} else if (!AtyUtils.getText(et_register_code).equals(code)) {
			AtyUtils.showShort(mActivity, "请输入正确验证码", false);
		} else if (AtyUtils.isTextEmpty(et_register_pwd1)) {
			AtyUtils.showShort(mActivity, "请设置密码", false);
		} else {
			Intent intent = new Intent(mActivity, NextRegisterActivity.class);
			// This sends the phone number stored when the code was requested, not a fresh read of
			// the field.
			intent.putExtra("phone", phone);
			intent.putExtra("pwd", AtyUtils.getText(et_register_pwd1));
			intent.putExtra("recommendcode",
					AtyUtils.getText(et_register_recommend_code));
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 1 that carries data is forwarded. A back press from
		// the second step leaves this screen open.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	// 获取验证码
	private void getCode() {
		if (AtyUtils.isTextEmpty(et_register_phone)) {
			AtyUtils.showShort(mActivity, "请输入手机号", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			phone = AtyUtils.getText(et_register_phone);
			// The countdown starts before the request is sent, so the button is disabled even if
			// the SMS call later fails.
			countDown(tv_register_code);
			showLoading("正在发送验证码，请稍后...");
			ZmNetUtils.request(new ZmStringRequest(
					"http://backend.example/WebService/SMS_WebService.asmx/SendSMS",
					API.getParamsSms(phone, 1), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissLoading();
					AtyUtils.i("获取验证码", response);
					if (API.filterJson(response)) {
						VerifyCode verifyCode = JSON.parseObject(response,
								VerifyCode.class);
						// Keeps the code for nextRegister. On failure code keeps its previous
						// value.
						code = verifyCode.code;
					} else {
						API.showErrorMsg(mActivity, response);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.e("获取验证码", error);
					AtyUtils.showShort(mActivity, "获取验证码失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	// 60s后重发
	private void countDown(final TextView textView) {
		// The countdown starts only while the button shows its idle label. The disabled button
		// cannot deliver another click during a countdown anyway.
		if ("获取验证码".equals(textView.getText().toString().trim())) {
			time = 60;
			textView.setEnabled(false);
			timer = new Timer();
			// TimerTask runs on a background thread, so every view update is posted to the
			// button's UI thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					textView.post(new Runnable() {
						@Override
						public void run() {
							// The post-decrement shows the value before lowering it. The first
							// tick, after 1 s, shows "60s后重发". Tick 60 shows "1s后重发" and leaves
							// time at 0. Tick 61 restores the label and cancels the timer, so the
							// button re-enables after about 61 s.
							if (time <= 0) {
								textView.setEnabled(true);
								textView.setText("获取验证码");
								textView.setTextColor(getResources().getColor(
										R.color.colorTheme));
								timer.cancel();
							} else {
								textView.setEnabled(false);
								textView.setText(String.valueOf(Integer
										.toString(time--))
										+ "s后重发");
								textView.setTextColor(getResources().getColor(
										R.color.colorTextHint));
							}
						}
					});
				}
			}, 1000, 1000);
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling here stops further posts to a destroyed activity's view. timer is null if no
		// code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
