/*
 * Loads the user's authentication and credit record, then shows either a default maximum amount or
 * the available and total approved amounts. It also labels the apply button from t_AuthState. The
 * click handler branches on the same businessLicense field that the response sets. Before any
 * response arrives, that field is null, so a tap opens AuthenticationCenterActivity with request
 * code 101. A String event of "6" received by setIsOk runs initData again, which refreshes the
 * screen.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.BusinessLicense;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpannableStringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class CreditActivity extends ZmActivity {

    private TextView tv_money_number;
    private TextView tv_number;
    private TextView tv_fast_ask_for;
    /**
     * Stays null until the first successful response. It is then replaced on every reload.
     */
    private BusinessLicense businessLicense;
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_credit);
    }

    @Override
    public void initView() {
        tv_money_number = (TextView) findViewById(R.id.tv_money_number);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_fast_ask_for = (TextView) findViewById(R.id.tv_fast_ask_for);
        tv_fast_ask_for.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers the case where the screen is tapped before data has loaded, as well as a
                // record with no state.
                if (businessLicense == null || TextUtils.isEmpty(businessLicense.t_AuthState)) {
                    startActivityForResult(new Intent(mActivity, AuthenticationCenterActivity.class), 101);

                } else {
                    switch (businessLicense.t_AuthState) {
                        case "0":
                            startActivityForResult(new Intent(mActivity, AuthenticationCenterActivity.class), 101);
                            break;
                        case "1":
                            startActivity(new Intent(mActivity, AuthenticationActivityAskFor.class));
                            break;
                        // For state "2", and for any state not listed, a tap does nothing.
                        case "2":
                        break;
                        case "3":
                            startActivityForResult(new Intent(mActivity, AuthenticationCenterActivity.class), 101);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Without a network nothing happens here: no request, no message, and the views keep their
        // layout defaults.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> params = API.getParams("userGuid", API.getUserId());
            AtyUtils.i("获取用户信用赊信息", params.toString());
            ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/GetAuthenticationInfo",
                    params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("获取用户信用赊信息", response);
                    if (API.filterJson(response)) {
                        // Only the first record of the parsed list is used.
                        businessLicense = API.parseJson(response, BusinessLicense.class).get(0);
                        // This is an exact string comparison. Only "0.00" selects the
                        // default-limit view, while "0" or "0.0" would fall to the else branch.
                        if (TextUtils.equals(businessLicense.t_TotalAmount, "0.00")) {
                            tv_number.setText("最高可申请额度（元）");
                            tv_money_number.setText("200000.00");
                        } else {
                            // Builds, for example, "当前可用500.00元/总批复额度1000.00元" from
                            // t_SurplusAmount 500.00 and t_TotalAmount 1000.00. It applies a 0.8f
                            // proportion through SpannableStringUtils, and the separate amount
                            // view is hidden.
                            tv_number.setText(SpannableStringUtils.getBuilder("当前可用" + businessLicense.t_SurplusAmount + "元").append("/总批复额度" + businessLicense.t_TotalAmount + "元").setProportion(0.8f).create());
                            tv_money_number.setVisibility(View.GONE);
                        }
                        if (businessLicense == null || TextUtils.isEmpty(businessLicense.t_AuthState)) {
                            tv_fast_ask_for.setText("立即申请");
                        } else {
                            // The labels here match the click branches: states "0" and "3" offer a
                            // new application, "1" is pending, and "2" is approved.
                            switch (businessLicense.t_AuthState) {
                                case "0":
                                    tv_fast_ask_for.setText("立即申请");
                                    break;
                                case "1":
                                    tv_fast_ask_for.setText("正在审核...");
                                    break;
                                case "2":
                                    tv_fast_ask_for.setText("审核已通过");
                                    break;
                                case "3":
                                    tv_fast_ask_for.setText("重新申请");
                                    break;
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged. The labels and the stored businessLicense keep
                    // their previous values.
                    AtyUtils.e("获取用户信用赊信息", error);
                }
            }));
        }
    }

    @Subscribe
    public void setIsOk(String  isOK) {
        if (isOK != null) {
            switch (isOK) {
                case "6":
                    initData();
                    break;
            }
        }
    }
}
