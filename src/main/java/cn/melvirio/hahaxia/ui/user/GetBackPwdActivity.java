/*
 * Lets a user reset a password by phone. getCode checks the number, stores it in phone, starts a
 * 60-second countdown on the code button and asks the SMS service for a code; the code from a
 * successful reply is kept in code. getBackPwdOk then requires a received code, a phone field
 * still equal to the number the code went to, a typed code equal to the stored one and two
 * matching passwords before posting the number and the new password. On success it returns
 * RESULT_OK with phone and pwd extras and finishes. The countdown runs on a java.util.Timer whose
 * ticks are posted to the UI thread, and onDestroy cancels that timer.
 */
package cn.melvirio.hahaxia.ui.user;

import android.content.Intent;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GetBackPwdActivity extends ZmActivity implements View.OnClickListener {

    private ImageView iv_register_phone_clear;
    private EditText et_register_phone;
    private TextView tv_register_code;
    private ImageView iv_register_code_clear;
    private EditText et_register_code;
    private ImageView iv_register_pwd_clear1;
    private EditText et_register_pwd1;
    private CheckBox cb_register_pwd1;
    private ImageView iv_register_pwd_clear2;
    private EditText et_register_pwd2;
    private CheckBox cb_register_pwd2;
    private TextView tv_get_back_ok;

    /**
     * Number the latest code request was sent to. It is set before the request goes out, so it
     * holds a value even when the reply fails; getBackPwdOk refuses to submit once the phone field
     * differs from it.
     */
    private String phone;
    /**
     * Code taken from a successful SMS reply. It stays null until a reply arrives, and
     * getBackPwdOk reports that as 请先获取验证码.
     */
    private String code;
    /**
     * New password, read when the form is submitted so the response callback can put it into the
     * result Intent.
     */
    private String pwd;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_white)
                .setTitle("找回密码")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_get_back_pwd);
    }

    @Override
    public void initView() {
        // 手机
        iv_register_phone_clear = (ImageView) findViewById(R.id.iv_register_phone_clear);
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        // Each EditTextWatcher gets its field together with that field's clear icon; the same
        // pairing is repeated for every input below.
        et_register_phone.addTextChangedListener(new EditTextWatcher(et_register_phone, iv_register_phone_clear));

        tv_register_code = (TextView) findViewById(R.id.tv_register_code);
        tv_register_code.setOnClickListener(this);
        // 验证码
        iv_register_code_clear = (ImageView) findViewById(R.id.iv_register_code_clear);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        et_register_code.addTextChangedListener(new EditTextWatcher(et_register_code, iv_register_code_clear));
        // 密码
        iv_register_pwd_clear1 = (ImageView) findViewById(R.id.iv_register_pwd_clear1);
        et_register_pwd1 = (EditText) findViewById(R.id.et_register_pwd1);
        et_register_pwd1.addTextChangedListener(new EditTextWatcher(et_register_pwd1, iv_register_pwd_clear1));
        cb_register_pwd1 = (CheckBox) findViewById(R.id.cb_register_pwd1);
        cb_register_pwd1.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_register_pwd1));
        // 确认密码
        iv_register_pwd_clear2 = (ImageView) findViewById(R.id.iv_register_pwd_clear2);
        et_register_pwd2 = (EditText) findViewById(R.id.et_register_pwd2);
        et_register_pwd2.addTextChangedListener(new EditTextWatcher(et_register_pwd2, iv_register_pwd_clear2));
        cb_register_pwd2 = (CheckBox) findViewById(R.id.cb_register_pwd2);
        cb_register_pwd2.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_register_pwd2));

        tv_get_back_ok = (TextView) findViewById(R.id.tv_get_back_ok);
        tv_get_back_ok.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_code:// 获取验证码
                getCode();
                break;
            case R.id.tv_get_back_ok:// 找回密码
                getBackPwdOk();
                break;
        }
    }

    /**
     * 找回密码
     */
    private void getBackPwdOk() {
        // The checks run in this order and only the first one that fails shows a message, so a
        // missing code is reported before any field content is examined.
        if (TextUtils.isEmpty(code)) {
            AtyUtils.showShort(mActivity, "请先获取验证码", false);
        } else if (AtyUtils.isTextEmpty(et_register_phone)) {
            AtyUtils.showShort(mActivity, "请输入手机号", false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
        } else if (!TextUtils.equals(phone, AtyUtils.getText(et_register_phone))) {
            AtyUtils.showShort(mActivity, "更换手机号需重新获取验证码", false);
        } else if (AtyUtils.isTextEmpty(et_register_code)) {
            AtyUtils.showShort(mActivity, "请输入验证码", false);
        } else if (!TextUtils.equals(code, AtyUtils.getText(et_register_code))) {
            AtyUtils.showShort(mActivity, "请输入正确的验证码", false);
        } else if (AtyUtils.isTextEmpty(et_register_pwd1)) {
            AtyUtils.showShort(mActivity, "请输入密码", false);
        } else if (AtyUtils.isTextEmpty(et_register_pwd2)) {
            AtyUtils.showShort(mActivity, "请确认密码", false);
        } else if (!AtyUtils.isSameText(et_register_pwd1, et_register_pwd2)) {
            AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
        } else if (ZmNetUtils.isNetworkConnect(mActivity)) {
            pwd = AtyUtils.getText(et_register_pwd1);
            showLoading("正在找回密码，请稍后...");
            String url = "http://api.example/WebService/User_WebService.asmx/ForgetPwd";
            // The request sends the number saved by getCode rather than re-reading the field; the
            // check above has already made the two equal.
            Map<String, String> params = API.getParams("userMobile", phone);
            params.put("userPwd", pwd);
            ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {

                @Override
                public void onResponse(String result) {
                    dismissLoading();
                    AtyUtils.i("找回密码", result);
                    // Only when API.filterJson accepts the reply are phone and pwd handed back;
                    // otherwise the user stays on this screen with the form intact.
                    if (API.filterJson(result)) {
                        Intent data = new Intent();
                        data.putExtra("phone", phone);
                        data.putExtra("pwd", pwd);
                        AtyUtils.showShort(mActivity, "找回密码成功", false);
                        // RESULT_OK and the extras let a caller that started this screen for a
                        // result fill in its own login form.
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        API.showErrorMsg(mActivity, result);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    AtyUtils.e("找回密码", error);
                    AtyUtils.showShort(mActivity, "找回密码失败，请稍后再试！", false);
                }
            }));
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        if (AtyUtils.isTextEmpty(et_register_phone)) {
            AtyUtils.showShort(mActivity, "请输入手机号", false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
        } else if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // phone is saved and the countdown started before the reply arrives, so the button
            // stays locked even if the request then fails; a failed request leaves code as it was.
            phone = AtyUtils.getText(et_register_phone);
            countDown(tv_register_code);
            showLoading("正在获取验证码，请稍后...");
            String url = "http://api.example/WebService/SMS_WebService.asmx/SendSMS";
            Map<String, String> params = API.getParamsSms(phone, 3);
            ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {

                @Override
                public void onResponse(String result) {
                    dismissLoading();
                    AtyUtils.i("获取验证码", result);
                    if (API.filterJson(result)) {
                        // Only the code field of the parsed VerifyCode is kept, so each later
                        // successful request replaces the earlier code.
                        VerifyCode vc = JSON.parseObject(result, VerifyCode.class);
                        code = vc.code;
                    } else {
                        API.showErrorMsg(mActivity, result);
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

    /**
     * 倒计时
     */
    private int time;

    /**
     * Holds the most recent timer so onDestroy can cancel it; each countDown call that passes its
     * guard replaces this reference.
     */
    private Timer countDownTimer;

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from posting text and colour changes to the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void countDown(final TextView tv_tip) {
        String tip = "获取验证码";
        // A timer starts only while the button shows its idle label, so a tap while it reads, for
        // example, 42s后重发 starts no second timer; getCode still sends the SMS request in either
        // case.
        if (tip.equals(tv_tip.getText().toString().trim())) {
            time = 60;
            tv_tip.setEnabled(false);
            final Timer timer = new Timer();
            countDownTimer = timer;
            // The first tick comes after 1000 ms and then one every 1000 ms. run executes on the
            // Timer's thread, so every view change is posted to the TextView.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tv_tip.post(new Runnable() {
                        public void run() {
                            // Trace: time starts at 60. The first tick shows 60s后重发 and leaves 59,
                            // because the decrement happens after the value is read. The sixtieth
                            // tick shows 1s后重发 and leaves 0, and the sixty-first restores the
                            // label, the colour and the enabled state, about 61 s after the tap.
                            if (time <= 0) {
                                tv_tip.setEnabled(true);
                                tv_tip.setText("获取验证码");
                                tv_tip.setTextColor(getResources().getColor(R.color.colorTheme));
                                // Cancels the timer captured by this task, so it stops this
                                // countdown's own Timer even if countDownTimer has since been
                                // replaced.
                                timer.cancel();
                            } else {
                                tv_tip.setEnabled(false);
                                tv_tip.setText(new StringBuilder(String.valueOf(Integer.toString(time--))).append("s后重发").toString());
                                tv_tip.setTextColor(getResources().getColor(R.color.colorTextHint));
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

}
