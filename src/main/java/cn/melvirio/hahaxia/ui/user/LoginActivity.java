/*
 * Signs a user in with phone and password, then logs the same user into the EaseUI chat service
 * before leaving the screen. login checks the fields, posts them with the JPush registration ID,
 * saves the first parsed UserInfo and calls loginChat. loginChat repeats a chat logout or
 * registration until a chat login reports -1, and only then stores is_login and picks the next
 * screen from isRegister and user.isaddUserTips. A registration started from here returns phone
 * and pwd, which onActivityResult fills in and submits with isRegister true.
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

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.UserInfo;
import cn.melvirio.hahaxia.jpush.JPushUtils;
import cn.melvirio.hahaxia.listener.EditOnCheckedChangeListener;
import cn.melvirio.hahaxia.listener.EditTextWatcher;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.controller.EaseChatUtils;
import com.hyphenate.easeui.listener.chat.ChatLoginListener;
import com.hyphenate.easeui.listener.chat.ChatLogoutListener;
import com.hyphenate.easeui.listener.chat.ChatRegisterListener;

import java.util.Map;

/**
 * 账号登录
 */
public class LoginActivity extends ZmActivity implements View.OnClickListener {

    private ImageView iv_login_phone_clear;
    private EditText et_login_phone;
    private ImageView iv_login_pwd_clear;
    private EditText et_login_pwd;
    private CheckBox cb_login_pwd;
    private TextView tv_login_ok;
    private TextView tv_login_register;
    private TextView tv_login_find_pwd;

    /**
     * Set only by a successful login reply. loginChat reads it when isRegister is false, so it
     * must be assigned before loginChat runs, as login ensures.
     */
    private UserInfo user;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_login);
    }

    @Override
    public void initView() {
        // 手机
        iv_login_phone_clear = (ImageView) findViewById(R.id.iv_login_phone_clear);
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_phone.addTextChangedListener(new EditTextWatcher(et_login_phone, iv_login_phone_clear));
        // 密码
        iv_login_pwd_clear = (ImageView) findViewById(R.id.iv_login_pwd_clear);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        et_login_pwd.addTextChangedListener(new EditTextWatcher(et_login_pwd, iv_login_pwd_clear));
        cb_login_pwd = (CheckBox) findViewById(R.id.cb_login_pwd);
        cb_login_pwd.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_login_pwd));

        tv_login_ok = (TextView) findViewById(R.id.tv_login_ok);
        tv_login_ok.setOnClickListener(this);

        tv_login_register = (TextView) findViewById(R.id.tv_login_register);
        tv_login_register.setOnClickListener(this);

        tv_login_find_pwd = (TextView) findViewById(R.id.tv_login_find_pwd);
        tv_login_find_pwd.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_ok:
                login(false);
                break;
            case R.id.tv_login_find_pwd:
                startActivity(new Intent(mActivity, GetBackPwdActivity.class));
                break;
            case R.id.tv_login_register:
                // Request code 1 is the one onActivityResult matches; GetBackPwdActivity is
                // started with startActivity, so its result extras are not read here.
                startActivityForResult(new Intent(mActivity, RegisterActivity.class), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs request code 1, RESULT_OK and non-null data; otherwise the fields are left as they
        // are and no login starts.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            et_login_phone.setText(data.getStringExtra("phone"));
            et_login_pwd.setText(data.getStringExtra("pwd"));
            // Passing true sends the newly registered user to ChooseTagActivity2 with the
            // isRegister extra once the chat login succeeds.
            login(true);
        }
    }

    private void login(final boolean isRegister) {
        // Only the first failing check shows a message; no request is sent unless every check
        // passes and the network is connected.
        if (AtyUtils.isTextEmpty(et_login_phone)) {
            AtyUtils.showShort(mActivity, "请输入手机号", false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_login_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
        } else if (AtyUtils.isTextEmpty(et_login_pwd)) {
            AtyUtils.showShort(mActivity, "请输入登录密码", false);
        }

        else if (ZmNetUtils.isNetworkConnect(mActivity)) {
            showLoading("正在登录，请稍后...");
            String url = "http://api.example/WebService/User_WebService.asmx/Login";
            Map<String, String> params = API.getParams("userMobile", AtyUtils.getText(et_login_phone));
            params.put("userPwd", AtyUtils.getText(et_login_pwd));
            params.put("Rid", JPushUtils.getInstance().getRegistrationID());// 极光推送注册ID
            ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {

                @Override
                public void onResponse(String json) {
                    dismissLoading();
                    AtyUtils.i("账号密码登录", json);

                    if (API.filterJson(json)) {
                        // Only element 0 of the parsed list is used. saveUserInfoData runs before
                        // loginChat, which builds the chat username from API.getUserId().
                        user = API.parseJson(json, UserInfo.class).get(0);
                        user.saveUserInfoData(mActivity);
                        loginChat(isRegister);
                    } else {
                        API.showErrorMsg(mActivity, json);
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoading();
                    AtyUtils.i("账号密码登录", error.toString());
                    AtyUtils.showShort(mActivity, "登录失败，请稍后再试！", false);

                }
            }));
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    /**
     * 登录环信
     */
    private void loginChat(final boolean isRegister) {
        showLoading("正在登录，请稍后...");
        // Each call, including each retry, shows the loading dialog again, and every loginResult
        // branch dismisses it first.
        EaseChatUtils.getInstance(this).loginChat(API.getChatUsername(API.getUserId()), "CHAT_PASSWORD", new ChatLoginListener() {

            @Override
            public void loginResult(int code, String result) {
                dismissLoading();
                AtyUtils.i("登录环信", result);
                // A result of 200 leads to a chat logout followed by a fresh loginChat call,
                // whatever the logout returns.
                if (code == 200) {
                    // 退出后重新登录
                    EaseChatUtils.getInstance(mActivity).logoutChat(true, new ChatLogoutListener() {

                        @Override
                        public void logoutResult(int code, String result) {
                            loginChat(isRegister);
                        }
                    });
                } else if (code == 204) {
                    // 注册后重新登录
                    EaseChatUtils.getInstance(mActivity).registerChat(API.getChatUsername(API.getUserId()), "CHAT_PASSWORD", new ChatRegisterListener() {

                        @Override
                        public void registerResult(int code, String result) {
                            if (code == -1) {
                                loginChat(isRegister);
                            } else {
                                AtyUtils.showShort(mActivity, result, false);
                            }
                        }
                    });
                } else if (code == -1) {
                    // 登录成功
                    SpUtils.putData(mActivity, "is_login", true);
                    AtyUtils.showShort(mActivity, "登录成功", false);
                    // Example: with isRegister false and isaddUserTips "0", ChooseTagActivity2
                    // opens without the extra; any other value, null included, opens MainActivity.
                    if (isRegister) {
                        startActivity(new Intent(mActivity, ChooseTagActivity2.class).putExtra("isRegister", true));
                    } else {
                        if (TextUtils.equals(user.isaddUserTips, "0")) {
                            startActivity(new Intent(mActivity, ChooseTagActivity2.class));
                        } else {
                            startActivity(new Intent(mActivity, MainActivity.class));// 进入首页
                        }
                    }
                    // finish is called after each of the three startActivity branches, closing the
                    // login screen.
                    finish();
                } else {
                    // Any other code shows the listener's text and keeps the user here, with
                    // is_login unchanged.
                    AtyUtils.showShort(mActivity, result, false);
                }
            }
        });
    }

    @Override
    public boolean enableSliding() {
        return false;
    }

}
