/*
 * Verifies the user's stored phone number by SMS code and then reports that number to the server
 * as authenticated. Tapping the get-code button starts a 60-second countdown on that button and
 * requests a code, which the server returns and the activity keeps in code. Tapping next checks
 * that a code was received and that the typed code matches it, then calls next(). On server
 * success, next() posts "5" on the event bus and closes the screen. onDestroy stops any countdown
 * that is still running.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.VerifyCode;
import cn.melvirio.hahaxia.event.BusProvider;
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
 * 描述：手机认证
 */
public class MessageAuthenticationActivity extends ZmActivity implements View.OnClickListener {
	private TextView tv_phone; //手机号
	private EditText et_code; //验证码
	private TextView tv_get_code; //获取验证码
	private TextView tv_next; //下一步
	
	/**
	 * Phone read from preferences in initData, and the code returned by the SMS request; the code
	 * stays null until a send succeeds, which blocks next.
	 */
	private String phone;
	private String code;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white).setTitle("手机认证").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_message_authentication);
	}
	
	@Override
	public void initView() {
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_get_code.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		// The phone defaults to an empty string when none is stored, and that value is still used
		// for the SMS and authentication requests.
		phone = (String) SpUtils.getData(mActivity, "user_phone", "");
		tv_phone.setText(AtyUtils.formatMobile(phone));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_get_code:
				getCode();
				break;
			case R.id.tv_next:
				// The checks run in order: a code must have been received, the field must be
				// non-empty, and the input must equal the received code exactly.
				if(TextUtils.isEmpty(code)){
					AtyUtils.showShort(mActivity, "请先获取验证码", false);
					return;
				}
				if(AtyUtils.isTextEmpty(et_code)){
					AtyUtils.showShort(mActivity, "请输入验证码", false);
					return;
				}
				if(!AtyUtils.getText(et_code).equals(code)){
					AtyUtils.showShort(mActivity, "请输入正确的验证码", false);
					return;
				}
				next();
				break;
			default:
				break;
		}
	}
	
	/** 手机认证 */
	private void next() {
		if (!ZmNetUtils.isNetworkConnect(mActivity)) {
			return;
		}
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		params.put("UserTel", phone);
		ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/UserAuthentication_WebService.asmx/AuthMyTle", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				AtyUtils.i("短信认证", json);
				if (API.filterJson(json)) {
					// Other screens subscribed to the bus receive "5" as the signal that phone
					// authentication succeeded.
					BusProvider.getInstance().post("5");
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.e("获取用户营业执照信息", error);
			}
		}));
	}
	
	/** 短信验证 */
	private void getCode() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// The countdown starts before the request, so the button stays disabled even if
			// sending fails.
			countDown(tv_get_code);
			showLoading("正在发送验证码，请稍后...");
			// The second argument 5 is passed unchanged to getParamsSms.
			Map<String, String> params = API.getParamsSms(phone,5);
			AtyUtils.i("正在发送验证码，请稍后...", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/SMS_WebService.asmx/SendSMS", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String json) {
					dismissLoading();
					AtyUtils.i("发送验证码", json);
					if (API.filterJson(json)) {
						VerifyCode verifyCode = JSON.parseObject(json, VerifyCode.class);
						code = verifyCode.code;
					} else {
						API.showErrorMsg(mActivity, json);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.e("发送验证码", error);
					AtyUtils.showShort(mActivity, "发送验证码失败，请稍后再试！", false);
				}
			}));
		} else {
			// With no connection, no countdown starts and the network prompt from ZmNetUtils is
			// shown.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
	
	/**
	 * time is the remaining seconds and is only changed inside the posted UI-thread runnable.
	 * countDownTimer keeps the last timer so onDestroy can cancel it.
	 */
	private int time;
	private Timer countDownTimer;
	/** 倒计时 */
	private void countDown(final TextView tv_ok) {
		// A new countdown starts only while the button shows its idle text, so repeated taps
		// during a countdown do not add timers.
		if ("发送验证码".equals(tv_ok.getText().toString().trim())) {
			time = 60;
			tv_ok.setEnabled(false);
			final Timer timer = new Timer();
			countDownTimer = timer;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The timer thread posts each tick to the button so the view is changed on the
					// UI thread.
					tv_ok.post(new Runnable() {
						@Override
						public void run() {
							// Tick 1 shows 60s and leaves time at 59, and tick 60 shows 1s and
							// leaves it at 0. Tick 61 restores the button and cancels the timer,
							// about 61 seconds after the tap.
							if (time <= 0) {
								tv_ok.setEnabled(true); // 恢复按钮 默认为true
								tv_ok.setText("发送验证码");
								tv_ok.setTextColor(getResources().getColor(R.color.colorTheme));
								timer.cancel();
								return;
							}
							tv_ok.setEnabled(false); // 取消按钮 默认为true
							tv_ok.setText(String.valueOf(Integer.toString(time--)) + "s后重新获取");
							tv_ok.setTextColor(getResources().getColor(R.color.colorTextHint));
						}
					});
				}
			}, 1000, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops further ticks from being posted to a destroyed activity's views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}
}
