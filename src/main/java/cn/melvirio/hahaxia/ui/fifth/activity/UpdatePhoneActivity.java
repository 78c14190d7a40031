/*
 * Lets a user confirm the stored phone number by SMS before moving to the screen for the new
 * number. The stored number is shown read-only. Requesting a code starts a 60-second countdown on
 * the button and sends an SMS request, and the code returned in the response is kept in memory.
 * Moving on compares the typed code with that kept value on the device, then opens
 * UpdatePhoneNextActivity for a result. An OK result with data is passed back up and this screen
 * finishes.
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

/**
 * 修改手机号码
 * 
 *
 */
public class UpdatePhoneActivity extends ZmActivity implements View.OnClickListener {

	private TextView tv_update_tip;
	private EditText et_update_phone;
	private TextView tv_update_code;
	private EditText et_update_code;
	private TextView tv_update_phone;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("修改手机号")
				.setBackImage(R.drawable.back_white).create();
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
		tv_update_tip.setVisibility(View.VISIBLE);
		// The number is read from preferences under user_phone with an empty default, and it is
		// the same value later sent in the SMS request.
		phone = (String) SpUtils.getData(mActivity, "user_phone", "");
		et_update_phone.setText(phone);
		// Removing the key listener and disabling the field stop the user from editing the number
		// the SMS is sent to.
		et_update_phone.setKeyListener(null);
		et_update_phone.setEnabled(false);

		tv_update_phone.setText("下一步");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_update_code:
			getCode();
			break;
		case R.id.tv_update_phone:
			// The checks run in order: no code received yet, empty input, then an exact string
			// match with the code from the response. Only when all three pass does the next screen
			// open.
			if (TextUtils.isEmpty(code)) {
				AtyUtils.showShort(mActivity, "请先获取验证码", false);
			} else if (AtyUtils.isTextEmpty(et_update_code)) {
				AtyUtils.showShort(mActivity, "请输入验证码", false);
			} else if (!AtyUtils.getText(et_update_code).equals(code)) {
				AtyUtils.showShort(mActivity, "请输入正确的验证码", false);
			} else {
				Intent intent = new Intent(mActivity,
						UpdatePhoneNextActivity.class);
				// Request code 1 is matched again in onActivityResult.
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data is passed on; a cancel or missing data leaves this
		// screen open.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private String phone;
	private String code;

	private void getCode() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// The countdown starts before the request is sent, so the button stays locked even if
			// sending fails.
			countDown(tv_update_code);
			showLoading("正在发送验证码，请稍后...");
			Map<String, String> params = API.getParamsSms(phone, 4);
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/SMS_WebService.asmx/SendSMS", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissLoading();
							AtyUtils.i("发送验证码", response);
							if (API.filterJson(response)) {
								VerifyCode VerifyCode = JSON.parseObject(
										response, VerifyCode.class);
								// Each new response overwrites the previous code, so only the
								// latest code sent is accepted.
								code = VerifyCode.code;
							}else {
								API.showErrorMsg(mActivity, response);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.e("发送验证码", error);
							AtyUtils.showShort(mActivity, "发送验证码失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private int time;
	private Timer countDownTimer;

	/**
	 * Cancelling stops the timer thread so it posts nothing more to the text view after the screen
	 * is gone.
	 */
	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void countDown(final TextView textView) {
		// The start depends on the button text. While a countdown shows seconds, another call does
		// nothing, so timers cannot stack.
		if ("获取验证码".equals(textView.getText().toString().trim())) {
			time = 60;
			textView.setEnabled(false);
			final Timer timer = new Timer();
			countDownTimer = timer;
			// The first tick comes after 1000 ms and then one every 1000 ms. The timer thread only
			// posts to the view, so all field and view changes run on the UI thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					textView.post(new Runnable() {
						@Override
						public void run() {
							// time is decremented after it is shown, so ticks display 60 down to
							// 1. The tick after 1 sees 0, restores the button and cancels the
							// timer, about 61 seconds in all.
							if (time <= 0) {
								textView.setEnabled(true);
								textView.setText("获取验证码");
								textView.setTextColor(getResources().getColor(
										R.color.colorTheme));
								timer.cancel();
							} else {
								textView.setEnabled(false);
								textView.setText(new StringBuilder(
										Integer.toString(time--))
										.append("s后重新获取").toString());
								textView.setTextColor(getResources().getColor(
										R.color.colorTextHint));
							}
						}
					});
				}
			}, 1000, 1000);
		}
	}

}
