/*
 * Shows the advertising contact screen, where tapping each of three customer-service labels dials
 * its own fixed phone number through AtyUtils.callPhone. initView makes this activity the click
 * listener of all three labels, and onClick picks the number by view id. initData has nothing to
 * load.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

/**
 * 广告投放
 */
public class AdvertisementCenterActivity extends ZmActivity implements
		View.OnClickListener {

	private TextView customer_service1;
	private TextView customer_service2;
	private TextView customer_service3;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setTitle("广告投放")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_advertisement_center);
	}

	@Override
	public void initView() {
		customer_service1 = (TextView) findViewById(R.id.customer_service1);
		customer_service1.setOnClickListener(this);
		customer_service2 = (TextView) findViewById(R.id.customer_service2);
		customer_service2.setOnClickListener(this);
		customer_service3 = (TextView) findViewById(R.id.customer_service3);
		customer_service3.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}
	@Override
	public void onClick(View v) {
		// Clicks from any view other than the three labels fall through the switch and do nothing.
		switch(v.getId()){
		case R.id.customer_service1:
			//  打电话
			AtyUtils.callPhone(mActivity,  "13800000001");
			break;
		case R.id.customer_service2:
			//  打电话
			AtyUtils.callPhone(mActivity, "13800000002");
			break;
		case R.id.customer_service3:
			//  打电话
			AtyUtils.callPhone(mActivity, "13800000003");
			break;
		}
	}
}
