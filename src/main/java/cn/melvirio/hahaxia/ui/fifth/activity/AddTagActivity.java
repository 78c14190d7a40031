/*
 * Lets the user create a custom tag and post it to the tag web service. The "sort" extra read in
 * initIntent goes into the request. Tapping the save view runs addTag, which checks the input
 * first, then the network, then sends the request through Volley behind a loading indicator. A
 * successful reply finishes the screen with RESULT_OK and an empty intent so the caller can react.
 * Failures keep the screen open and show a message.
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

/**
 * 自定义标签
 */
public class AddTagActivity extends ZmActivity {

    private EditText et_tag;
    private TextView tv_keep;
    private int sort;

    @Override
    public void initIntent(Intent intent) {
        // Defaults to 1 when the caller passes no extra; addTag sends it as text, so 3 becomes
        // "3".
        sort = intent.getIntExtra("sort", 1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_white)
                .setTitle("自定义标签")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_tag);
    }

    @Override
    public void initView() {
        et_tag = (EditText) findViewById(R.id.et_tag);
        tv_keep = (TextView) findViewById(R.id.tv_keep);
        tv_keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTag();
            }
        });
    }

    /**
     * Nothing to load; the screen starts with an empty input.
     */
    @Override
    public void initData() {

    }

    private void addTag() {
        // Validation comes first, so an empty name never shows the loader or touches the network.
        if (AtyUtils.isTextEmpty(et_tag)) {
            AtyUtils.showShort(mActivity, "请填写自定义标签名称", false);
        } else if (ZmNetUtils.isNetworkConnect(mActivity)) {
            showLoading("正在添加自定义标签，请稍后...");
            Map<String, String> params = API.getParams("userGuid", API.getUserId());
            // An empty tipId and type "1" are sent as fixed values with every add request.
            params.put("tipId", "");
            params.put("UserTipName", AtyUtils.getText(et_tag));
            params.put("sort", sort + "");
            params.put("type", "1");
            ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserTips_WebService.asmx/AddUserTip", params,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String json) {
                            // The loader is dismissed before the reply is checked, so it closes on
                            // both outcomes.
                            dismissLoading();
                            AtyUtils.i("添加自定义标签", json);
                            // filterJson decides success from the reply body; a delivered response
                            // whose body fails it goes to showErrorMsg instead of finishing.
                            if (API.filterJson(json)) {
                                setResult(Activity.RESULT_OK, new Intent());
                                finish();
                            } else {
                                API.showErrorMsg(mActivity, json);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport errors also close the loader, then show a generic message and
                    // leave the typed name for another try.
                    dismissLoading();
                    AtyUtils.i("添加自定义标签", error.toString());
                    AtyUtils.showShort(mActivity, "添加自定义标签失败，请稍后再试！", false);
                }
            }));
        } else {
            // Without a connection nothing is sent and the offline case is passed to the helper.
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }
}
