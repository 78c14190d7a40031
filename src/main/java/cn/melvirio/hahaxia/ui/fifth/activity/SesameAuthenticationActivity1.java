/*
 * Shows a static authentication page whose title-bar menu item opens MessageAuthenticationActivity
 * and finishes this screen, so going back from the next screen does not return here. Setting up
 * the data posts the string "4" through the shared bus. next() sends the user id and, on a
 * response that passes API.filterJson, opens the same next screen without finishing this one.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 芝麻认证
 */
public class SesameAuthenticationActivity1 extends ZmActivity {
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_white).setTitle("芝麻认证")
				.setMenuText("下一步").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						startActivity(new Intent(mActivity,
								MessageAuthenticationActivity.class));
						finish();
					}
				}).create();
	}

	/**
	 * Navigation waits for the server to accept the request; with no connection the method returns
	 * without sending anything.
	 */
	private void next() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest(null, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("保存下一步", response);
					if (API.filterJson(response)) {
						startActivity(new Intent(mActivity,
								MessageAuthenticationActivity.class));
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("保存下一步", error);
				}
			}));
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_sesame_authentication1);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// The post happens each time initData runs, so a bus subscriber sees one event per setup
		// of this screen.
		BusProvider.getInstance().post("4");
	}

}
