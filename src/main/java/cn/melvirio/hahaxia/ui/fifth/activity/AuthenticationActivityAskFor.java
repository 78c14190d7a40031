/*
 * Shows the authentication-application layout under a title bar with a back image and, when
 * initData runs, posts the string "6" on the event bus obtained from BusProvider.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;

public class AuthenticationActivityAskFor extends ZmActivity{

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_white)
		.setTitle("认证申请").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_authentication_ing);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		BusProvider.getInstance().post("6");
	}
}
