/*
 * Shows the user's shop certification status, passed in the "status" extra (0 when absent), and
 * offers the next step. initData picks the icon, message and button label for status 0, 1 or 3.
 * onClick opens AddUserCertificationActivity with request code 4 for status 0 or 3, or goes back
 * for 1. When that screen returns RESULT_OK with data, this screen switches to the in-review
 * state, passes the data back to its own caller and finishes.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;

public class UserCertificationActivity extends ZmActivity implements
		View.OnClickListener {

	private int status;
	private ImageView iv_certification_logo;
	private TextView tv_certification_msg;
	private TextView tv_certification;

	@Override
	public void initIntent(Intent intent) {
		status = intent.getIntExtra("status", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_white).setTitle("开通店铺").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_certification);
	}

	@Override
	public void initView() {
		iv_certification_logo = (ImageView) findViewById(R.id.iv_certification_logo);
		tv_certification_msg = (TextView) findViewById(R.id.tv_certification_msg);
		tv_certification = (TextView) findViewById(R.id.tv_certification);

		tv_certification.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Any other value, such as 2, keeps the layout's default views, and onClick then does
		// nothing for it.
		switch (status) {
		case 0:
			iv_certification_logo
					.setImageResource(R.drawable.icon_certification_success);
			tv_certification_msg.setText("开通店铺，需提交认证信息");
			tv_certification.setText("立即认证");
			break;
		case 1:
			iv_certification_logo
					.setImageResource(R.drawable.icon_certification_success);
			tv_certification_msg.setText("认证中！");
			tv_certification.setText("返回");
			break;
		case 3:
			iv_certification_logo
					.setImageResource(R.drawable.icon_certification_failed);
			tv_certification_msg.setText("认证失败！");
			tv_certification.setText("重新认证");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_certification) {
			switch (status) {
			case 0:
				// Request code 4 is the one onActivityResult matches; the current status goes
				// along as an extra.
				startActivityForResult(new Intent(mActivity,
						AddUserCertificationActivity.class).putExtra("status",
						status), 4);
				break;
			case 1:
				back(v);
				break;
			case 3:
				startActivityForResult(new Intent(mActivity,
						AddUserCertificationActivity.class).putExtra("status",
						status), 4);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel or a missing result Intent leaves the status and the screen unchanged.
		if (requestCode == 4) {
			if (resultCode == RESULT_OK && data != null) {
				// Status 1 is the in-review state; the view is refreshed, then the returned data
				// is passed on to the caller.
				status = 1;
				initData();
				
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

}
