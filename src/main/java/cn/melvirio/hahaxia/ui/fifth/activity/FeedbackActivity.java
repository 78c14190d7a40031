/*
 * Lets the user type free-text feedback and posts it, with the current user's id, to a feedback
 * web service. A loading indicator covers the request. If API.filterJson accepts the reply, the
 * screen returns RESULT_OK to its caller and closes. Otherwise it shows the server's error
 * message, or a generic failure toast on a network error.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class FeedbackActivity extends ZmActivity {
	
	/**
	 * Its trimmed-or-raw text, as AtyUtils.getText returns it, is sent as the "contents"
	 * parameter.
	 */
	private EditText et_feed_back;
	private TextView tv_feed_back;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white)
				.setTitle("意见反馈").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_feed_back);
	}

	@Override
	public void initView() {
		et_feed_back = (EditText) findViewById(R.id.et_feed_back);
		tv_feed_back = (TextView) findViewById(R.id.tv_feed_back);
		// The submit chain runs in a fixed order: the empty-input check, then the connectivity
		// check, then the request, so no request is ever built for empty input or while offline.
		tv_feed_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (AtyUtils.isTextEmpty(et_feed_back)) {
					AtyUtils.showShort(mActivity, "请输入您的意见和建议", false);
				} else {
					if (ZmNetUtils.isNetworkConnect(mActivity)) {
						// The loading indicator opened here is closed as the first step of both
						// the success and the error listener, so it never outlives the request.
						showLoading("正在提交意见反馈，请稍后...");
						Map<String, String> params = API.getParams("userGuid", API.getUserId());
						params.put("contents", AtyUtils.getText(et_feed_back));
						ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/FeedBack_WebService.asmx/AddFeedBack", params,
								new Response.Listener<String>() {

									@Override
									public void onResponse(String s) {
										dismissLoading();
										AtyUtils.i("提交意见反馈", s);
										if (API.filterJson(s)) {
											AtyUtils.showShort(mActivity, "提交意见反馈成功", false);
											// The Intent carries no extras; the caller can only
											// read the result code.
											setResult(Activity.RESULT_OK, new Intent());
											finish();
										} else {
											API.showErrorMsg(mActivity, s);
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										dismissLoading();
										AtyUtils.e("提交意见反馈", error);
										AtyUtils.showShort(mActivity, "提交意见反馈失败，请稍后再试！", false);
									}
								}));
					} else {
						// When offline, no loading indicator is shown and no request is queued.
						ZmNetUtils.setNetworkConnect(mActivity);
					}
				}
			}
		});
	}

	/**
	 * The screen needs no data before the user submits.
	 */
	@Override
	public void initData() {
		
	}
}
