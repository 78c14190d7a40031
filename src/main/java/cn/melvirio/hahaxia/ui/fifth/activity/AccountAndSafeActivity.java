/*
 * Account and security hub: one row opens the password screen and the other opens the phone-change
 * screen. initData reads the stored phone from preferences under "user_phone" and shows it
 * formatted. It has to run after initView because it writes to tv_update_phone. When the
 * phone-change screen returns RESULT_OK with an intent, initData runs again so the row shows the
 * newly stored number.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;

/**
 * 账户与安全
 */
public class AccountAndSafeActivity extends ZmActivity implements View.OnClickListener {
    private TextView tv_update_pwd, tv_update_phone;
    private String phone;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("账户与安全")
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_account_and_safe);
    }

    @Override
    public void initView() {
        tv_update_pwd = (TextView) findViewById(R.id.tv_update_pwd);
        tv_update_pwd.setOnClickListener(this);
        tv_update_phone = (TextView) findViewById(R.id.tv_update_phone);
        tv_update_phone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Defaults to an empty string, so the cast and formatMobile get a non-null value when
        // nothing is stored.
        phone = (String) SpUtils.getData(mActivity, "user_phone", "");
        AtyUtils.i("wxy", phone);
        tv_update_phone.setText(AtyUtils.formatMobile(phone));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_pwd:
                startActivity(new Intent(mActivity, UpdatePwdActivity.class));
                break;
            case R.id.tv_update_phone:
                // Request code 1 is matched in onActivityResult; the password screen is started
                // without a result because nothing on this screen depends on it.
                startActivityForResult(new Intent(mActivity, UpdatePhoneActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A null intent is ignored even with RESULT_OK, so the phone-change screen must
                // return an intent for the row to refresh.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    initData();
                }
                break;

            default:
                break;
        }
    }
}
