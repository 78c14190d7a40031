/*
 * Lets the user change their bound mobile number in two steps: first request an SMS code for the
 * typed number, then submit that number together with the code. getCode checks the number, records
 * it in phone, starts a 60-second countdown on the code button and sends the SMS request. The code
 * from the reply is kept in code. updatePhone sends the change only when a code has arrived, the
 * field still holds the number the code was sent to, and the typed code equals the stored one. On
 * success it saves the number locally and finishes with RESULT_OK, and onDestroy cancels the
 * countdown timer that countDown creates.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.VerifyCode;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UpdatePhoneNextActivity extends ZmActivity implements View.OnClickListener {

	private TextView tv_update_tip;
	private EditText et_update_phone;
	private EditText et_update_code;
	private TextView tv_update_code;
	private TextView tv_update_phone;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_white).setTitle("修改手机号")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_update_phone);
	}

	@Override
	public void initView() {
		tv_update_tip = (TextView) findViewById(R.id.tv_update_tip);
		et_update_phone = (EditText) findViewById(R.id.et_update_phone);
		tv_update_code = (TextView) findViewById(R.id.tv_update_code);
		et_update_code = (EditText) findViewById(R.id.et_update_code);
		tv_update_phone = (TextView) findViewById(R.id.tv_update_phone);

		tv_update_code.setOnClickListener(this);
		tv_update_phone.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// INVISIBLE rather than GONE keeps the tip's space in the layout while hiding it.
		tv_update_tip.setVisibility(View.INVISIBLE);
		tv_update_phone.setText("确定");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_update_phone:
			updatePhone();
			break;
		case R.id.tv_update_code:
			getCode();
			break;
		}
	}

	/**
	 * Stays null until an SMS reply passes API.filterJson, so updatePhone refuses to submit before
	 * then.
	 */
	private String code;// 验证码
	/**
	 * Set before the SMS request is sent, so it holds the number even when sending fails.
	 */
	private String phone;// 使用验证码的手机号

	/**
	 * 获取修改手机号的验证码
	 */
	private void getCode() {
		if (AtyUtils.isTextEmpty(et_update_phone)) {
			AtyUtils.showShort(mActivity, "请输入手机号", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_update_phone))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// Captured now so that updatePhone can detect a number edited after the code was
			// requested.
			phone = AtyUtils.getText(et_update_phone);
			// The countdown starts before the reply arrives, so the button stays locked even if
			// the request fails.
			countDown(tv_update_code);
			showLoading("正在发送验证码，请稍后...");
			Map<String, String> params = API.getParamsSms(phone, 1);
			ZmStringRequest request = new ZmStringRequest("http://service.example/WebService/SMS_WebService.asmx/SendSMS",
					params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissLoading();
							AtyUtils.i("发送验证码", response);
							if (API.filterJson(response)) {
								VerifyCode verifyCode = JSON.parseObject(
										response, VerifyCode.class);
								// Kept for updatePhone, which compares the typed code against this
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
							AtyUtils.e("发送验证码", error);
							AtyUtils.showShort(mActivity, "发送验证码失败，请稍后再试！", false);
						}
					});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private int time;
	private Timer timer;

	/**
	 * 倒计时
	 */
	private void countDown(final TextView tv) {
		String content = tv.getText().toString().trim();
		// Only the idle label starts a countdown; while counting, the label reads "Ns后重新获取", so a
		// repeated call creates no second timer.
		if ("获取验证码".equals(content)) {
			time = 60;
			tv.setEnabled(false);
			timer = new Timer();
			// TimerTask runs on a background thread, so every view change is posted to the UI
			// thread, where time is also read and decremented; the first tick comes after 1 s,
			// then every 1 s.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					tv.post(new Runnable() {

						@Override
						public void run() {
							// Starting from 60, the ticks show 60s down to 1s, leaving time at 0,
							// and the following tick restores the idle label and stops the timer,
							// about 61 s in.
							if (time <= 0) {
								tv.setEnabled(true);
								tv.setText("获取验证码");
								tv.setTextColor(getResources().getColor(
										R.color.colorTheme));
								timer.cancel();
							} else {
								tv.setEnabled(false);
								tv.setText(String.valueOf(Integer.toString(time--)
										+ "s后重新获取"));
								tv.setTextColor(getResources().getColor(
										R.color.colorTextHint));
							}
						}
					});
				}
			}, 1000, 1000);
		}
	}

	/**
	 * 修改手机号
	 */
	private void updatePhone() {
		// Checks run in order and stop at the first failure, each showing a single toast.
		if (TextUtils.isEmpty(code)) {
			AtyUtils.showShort(mActivity, "请先获取验证码", false);
		} else if (AtyUtils.isTextEmpty(et_update_phone)) {
			AtyUtils.showShort(mActivity, "请输入手机号", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_update_phone))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else if (!AtyUtils.getText(et_update_phone).equals(phone)) {
			AtyUtils.showShort(mActivity, "更换手机号需重新获取验证码", false);
		} else if (AtyUtils.isTextEmpty(et_update_code)) {
			AtyUtils.showShort(mActivity, "请输入验证码", false);
		} else if (!AtyUtils.getText(et_update_code).equals(code)) {
			AtyUtils.showShort(mActivity, "请输入正确的验证码", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在修改手机号，请稍后...");
			Map<String, String> params = API.getParams("userGuid",
					API.getUserId());
			// Sends the number recorded in getCode, which the check above has shown equals the
			// field's text.
			params.put("userMobile", phone);
			ZmStringRequest request = new ZmStringRequest("http://service.example/WebService/User_WebService.asmx/EditUserMobile", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissLoading();
							AtyUtils.i("修改手机号", response);
							if (API.filterJson(response)) {
								// The local copy under "user_phone" is updated only after the
								// server accepts the change.
								SpUtils.putData(mActivity, "user_phone", phone);
								AtyUtils.showShort(mActivity, "修改手机号成功", false);
								setResult(RESULT_OK,new Intent());
								finish();
							} else {
								API.showErrorMsg(mActivity, response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.e("修改手机号", error);
							AtyUtils.showShort(mActivity, "修改手机号失败，请稍后再试！", false);
						}
					});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	@Override
	protected void onDestroy() {
		// The timer is null if no code was ever requested; cancelling stops ticks from posting to
		// the views of a destroyed screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
