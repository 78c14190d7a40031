/*
 * Shows an agreement checkbox with a colored label and a button that sends the current user's id
 * to an authentication endpoint. The request goes out only when the box is checked and the network
 * check passes. A response accepted by API.filterJson opens a new progress dialog, and request
 * errors are only logged.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.dialog.ProgressDialog;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpannableStringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 芝麻认证
 * 
 *
 */
public class SesameAuthenticationActivity extends ZmActivity {

	private CheckBox cb_ischecked;
	private TextView tv_authentication;
	private ProgressDialog  progressDialog;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_white)
		.setTitle("芝麻认证")
		.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_sesame_authentication);
	}

	@Override
	public void initView() {
		cb_ischecked = (CheckBox) findViewById(R.id.cb_ischecked);
		// The label is built from two text pieces with a color from resources, so setText receives
		// the styled result rather than a plain string.
		cb_ischecked.setText(SpannableStringUtils.getBuilder("同意")
				.append("《芝麻信用协议授权条款》")
				.setForegroundColor(getResources().getColor(R.color.mayicolor))
				.create());
		tv_authentication = (TextView) findViewById(R.id.tv_authentication);
		tv_authentication.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is sent until the box is checked; the unchecked case only shows a short
				// message.
				if (!cb_ischecked.isChecked()) {
					AtyUtils.showShort(mActivity, "请同意《芝麻信用协议授权条款》", false);
				}else{
					// This branch has no else, so when the connection check fails the click ends
					// here without a request.
					if (ZmNetUtils.isNetworkConnect(mActivity)) {
						Map<String, String> params = API.getParams("userGuid", API.getUserId());
						ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/AuthZhiMa", params, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								AtyUtils.i("获取用户蚂蚁认证信息", response);
								// Only a response accepted by API.filterJson leads to the dialog;
								// any other response is logged above and otherwise ignored.
								if (API.filterJson(response)) {
									new ProgressDialog(mActivity).showDialog();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								AtyUtils.e("获取用户蚂蚁认证信息", error);
							}
						}));
					}
				}
			}
		});
	}

	@Override
	public void initData() {

	}

}
