/*
 * Shows the about page and lets the user call the service number printed on screen. initView binds
 * the three text views and puts a click handler on the phone view. initData later copies that
 * view's text into phone, and the handler reads it only at click time. An empty number makes the
 * tap do nothing; otherwise a cancel/call hint dialog opens, and confirming it dials the number.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends ZmActivity {

    /**
     * Bound in initView; only the phone view gets a listener here.
     */
    private TextView tv_platform_wx, tv_platform_email, tv_platform_phone;
    private String phone;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).
                setBackImage(R.drawable.back_white)
                .setTitle("关于我们").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_about_us);
    }

    @Override
    public void initView() {
        tv_platform_wx = (TextView) findViewById(R.id.tv_platform_wx);
        tv_platform_email = (TextView) findViewById(R.id.tv_platform_email);
        tv_platform_phone = (TextView) findViewById(R.id.tv_platform_phone);
        tv_platform_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // phone is still null before initData runs and empty when the layout text is
                // blank; in both cases the dialog is skipped.
                if (!TextUtils.isEmpty(phone)) {
                    new DefaultHintDialog(mActivity).showHintDialog("取消", "拨打", "服务电话", phone, new DefaultHintDialogListener() {

                        @Override
                        public void clickConfirmButton() {
                            AtyUtils.callPhone(mActivity, phone);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        // The number comes from the layout's text rather than stored data, so initView must
        // already have bound tv_platform_phone.
        phone = AtyUtils.getText(tv_platform_phone);
    }
}
