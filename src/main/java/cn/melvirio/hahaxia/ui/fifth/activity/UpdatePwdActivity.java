/*
 * Changes the login password from three fields: the old password, the new one and its
 * confirmation. updatePwd checks the fields, then posts the user id with the old and new
 * passwords. On success it stores the new password in mCache under "pwd", sets RESULT_OK and
 * finishes. A server rejection or network error shows a message and leaves the screen open.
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
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class UpdatePwdActivity extends ZmActivity {

	private EditText et_login_pwd1;
	private EditText et_login_pwd2;
	private EditText et_login_pwd3;
	private TextView tv_login_pwd;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("修改登录密码")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_update_pwd);
	}

	@Override
	public void initView() {
		et_login_pwd1 = (EditText) findViewById(R.id.et_login_pwd1);
		et_login_pwd2 = (EditText) findViewById(R.id.et_login_pwd2);
		et_login_pwd3 = (EditText) findViewById(R.id.et_login_pwd3);
		tv_login_pwd = (TextView) findViewById(R.id.tv_login_pwd);

		tv_login_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updatePwd();
			}
		});
	}

	@Override
	public void initData() {

	}

	/**
	 * Checks stop at the first failure; the new password needs at least 6 characters (for example
	 * "12345" is rejected), and the confirmation must match it exactly.
	 */
	protected void updatePwd() {
		if (AtyUtils.isTextEmpty(et_login_pwd1)) {
			AtyUtils.showShort(mActivity, "请输入旧密码", false);
		} else if (AtyUtils.isTextEmpty(et_login_pwd2)) {
			AtyUtils.showShort(mActivity, "请输入新密码", false);
		} else if (AtyUtils.getText(et_login_pwd2).length() < 6) {
			AtyUtils.showShort(mActivity, "请输入新密码,长度不低于6位", false);
		} else if (AtyUtils.isTextEmpty(et_login_pwd3)) {
			AtyUtils.showShort(mActivity, "请确认新密码", false);
		} else if (!TextUtils.equals(AtyUtils.getText(et_login_pwd2),
				AtyUtils.getText(et_login_pwd3))) {
			AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在修改登录密码，请稍后...");
			Map<String, String> params = API.getParams("userGuid",
					API.getUserId());
			// The client only checks that the old password is non-empty; it is sent for the server
			// to check.
			params.put("oldUserPwd", AtyUtils.getText(et_login_pwd1));
			params.put("userPwd", AtyUtils.getText(et_login_pwd2));
			ZmStringRequest request = new ZmStringRequest(
					"http://service.example/WebService/User_WebService.asmx/EditPwdbyGuid", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissLoading();
							AtyUtils.i("修改登录密码", response);
							if (API.filterJson(response)) {
								// The field is read again when the reply arrives, so the cached
								// value is whatever the field holds at that moment.
								mCache.put("pwd", AtyUtils.getText(et_login_pwd2));
								AtyUtils.showShort(mActivity, "修改登录密码成功", false);
								setResult(RESULT_OK, new Intent());
								finish();
							} else {
								API.showErrorMsg(mActivity, response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.e("修改登录密码", error);
							AtyUtils.showShort(mActivity, "修改登录密码失败，请稍后再试！",
									false);
						}
					});
			ZmNetUtils.request(request);
		} else {
			// Without a network connection no request is built.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
