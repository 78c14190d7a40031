/*
 * Collects a sign-up form (name, sex, phone, ID card number, remark) for the item whose id the
 * intent carries, and checks the fields in a fixed order. When every check passes and the network
 * is up, it posts the fields to API.AddUserEnrol through a Volley request. A success reply sets
 * RESULT_OK and closes the screen; a failed reply or a request error shows a message and leaves
 * the form open.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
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

public class TogetherSetOutJoinActivity extends ZmActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private EditText et_together_name, et_together_phone, et_together_card, et_together_remark;
	private RadioButton rb_together_man, rb_together_woman;
	private TextView tv_together_confirm;

	/**
	 * 0 until a sex button is checked, then 1 for man or 2 for woman; it is sent as Chinese text,
	 * not as a number.
	 */
	private int sex;
	/**
	 * Sent to the server as enterpriseGuid.
	 */
	private String id;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("我要报名").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_together_set_out_join);
	}

	@Override
	public void initView() {
		et_together_name = (EditText) findViewById(R.id.et_together_name);
		rb_together_man = (RadioButton) findViewById(R.id.rb_together_man);
		rb_together_man.setOnCheckedChangeListener(this);
		rb_together_woman = (RadioButton) findViewById(R.id.rb_together_woman);
		rb_together_woman.setOnCheckedChangeListener(this);
		et_together_phone = (EditText) findViewById(R.id.et_together_phone);
		et_together_card = (EditText) findViewById(R.id.et_together_card);
		et_together_remark = (EditText) findViewById(R.id.et_together_remark);
		tv_together_confirm = (TextView) findViewById(R.id.tv_together_confirm);
		tv_together_confirm.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checked events change sex, so it keeps the value of the last button checked.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_together_man:
				sex = 1;
				break;
			case R.id.rb_together_woman:
				sex = 2;
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_together_confirm:
			confirmTogether();
			break;
		}
	}

	/**
	 * The first failing check shows a short message and stops. For example, a valid name, sex and
	 * phone with a 17-character card number fails only the card length check.
	 */
	private void confirmTogether() {
		if (AtyUtils.isTextEmpty(et_together_name)) {
			AtyUtils.showShort(mActivity, "请输入真实姓名", false);
		} else if (sex == 0) {
			AtyUtils.showShort(mActivity, "请选择性别", false);
		} else if (AtyUtils.isTextEmpty(et_together_phone)) {
			AtyUtils.showShort(mActivity, "请输入联系方式", false);
		} else {
			String phone = AtyUtils.getText(et_together_phone);
			if (!AtyUtils.isMobile(phone)) {
				AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
			} else if (AtyUtils.isTextEmpty(et_together_card)) {
				AtyUtils.showShort(mActivity, "请输入身份证号", false);
			} else {
				String card = AtyUtils.getText(et_together_card);
				// Only the length is checked: 18 characters pass, whatever they are.
				if (card.length() != 18) {
					AtyUtils.showShort(mActivity, "请输入正确的身份证号", false);
				} else {
					// With no network no request is built; ZmNetUtils.setNetworkConnect is called
					// instead.
					if (ZmNetUtils.isNetworkConnect(mActivity)) {
						// The loading dialog is dismissed in both the success and the error
						// listener.
						showLoading("正在提交报名信息，请稍后...");
						// The map starts with userGuid from API.getUserId, and the other fields
						// are added to it.
						Map<String, String> params = API.getParams("userGuid", API.getUserId());
						params.put("enterpriseGuid", id);
						params.put("realname", AtyUtils.getText(et_together_name));
						// Maps 1 to 男 and 2 to 女; sex is never 0 here because the check above
						// stops that case.
						params.put("sex", sex == 1 ? "男" : "女");
						params.put("linkphone", phone);
						params.put("cardno", card);
						// The remark is optional and is sent even when empty.
						params.put("remark", AtyUtils.getText(et_together_remark));
						ZmStringRequest request = new ZmStringRequest(API.AddUserEnrol, params, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								dismissLoading();
								AtyUtils.i("提交报名信息", response);
								// API.filterJson decides success from the reply text; otherwise
								// the reply is passed to API.showErrorMsg.
								if (API.filterJson(response)) {
									AtyUtils.showShort(mActivity, "提交报名信息成功", false);
									// RESULT_OK with an empty intent tells the caller the sign-up
									// went through.
									setResult(Activity.RESULT_OK, new Intent());
									finish();
								} else {
									API.showErrorMsg(mActivity, response);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Reached on a Volley error, such as a timeout or a failed
								// connection; the form stays open so the user can retry.
								dismissLoading();
								AtyUtils.e("提交报名信息", error);
								AtyUtils.showShort(mActivity, "提交报名信息失败，请稍后再试！", false);
							}
						});
						ZmNetUtils.request(request);
					} else {
						ZmNetUtils.setNetworkConnect(mActivity);
					}
				}
			}
		}
	}

}
