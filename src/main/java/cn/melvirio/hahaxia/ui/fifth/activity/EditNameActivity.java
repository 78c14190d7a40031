/*
 * Single screen for entering a name, working in one of two modes chosen by the int extra "type".
 * In mode 1, a non-empty entry is returned straight to the caller as the "name" extra. In mode 2,
 * the entry is sent to the friend web service as a remark name for friendID. If the response
 * passes API.filterJson, EditRemarkState(true) is posted on the bus and the result is returned.
 * initTitlebar and initView both depend on initIntent having already set type and t_UserStyle.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.obj.EditRemarkState;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class EditNameActivity extends ZmActivity {

    /**
     * Defaults to 0 when the extra is missing. In that case neither switch matches, so the screen
     * has no title and the confirm button has no listener.
     */
    private int type;
    private TextView tv_edit_name_ok;
    private EditText et_name;
    private String friendID;
    private String t_UserStyle;

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        type = intent.getIntExtra("type", 0);
        friendID = intent.getStringExtra("friendID");
        t_UserStyle = intent.getStringExtra("t_UserStyle");
    }

    @Override
    public BaseTitlebar initTitlebar() {

        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(EditNameActivity.this).setBackImage(R.drawable.back_white);
        switch (type) {
            case 1:
                builder.setTitle("填写名称");

                break;
            case 2:
                builder.setTitle("设置备注");
                break;
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_edit_name);
    }

    @Override
    public void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        // TextUtils.equals handles null, so a missing t_UserStyle gets the 10-character limit.
        // Only the exact value "0" allows 15.
        if (TextUtils.equals(t_UserStyle, "0")) {
            et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        } else {
            et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        }

        tv_edit_name_ok = (TextView) findViewById(R.id.tv_edit_name_ok);
        // Each mode gets its own listener, set once here.
        switch (type) {
            case 1:
                tv_edit_name_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AtyUtils.getText(et_name).isEmpty()) {
                            AtyUtils.showShort(mActivity, "请填写名称", false);
                        } else {
                            setResult(RESULT_OK, new Intent().putExtra("name", AtyUtils.getText(et_name)));
                            finish();
                        }
                    }
                });
                break;
            case 2:
                tv_edit_name_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mode 2 rejects empty input before any request is sent.
                        if (AtyUtils.getText(et_name).isEmpty()) {
                            AtyUtils.showShort(mActivity, "请填写名称", false);
                        } else {
                            editRemarkName();
                        }
                    }
                });
                break;
        }
    }

    private void editRemarkName() {
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // Sends friendGuid, remarkName and the current userGuid. The remark is the text at the
            // moment of the tap.
            Map<String, String> params = API.getParams("friendGuid", friendID);
            params.put("remarkName", AtyUtils.getText(et_name));
            params.put("userGuid", API.getUserId());
            ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Friend_WebService.asmx/EditRemarkName"
                    , params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // If the response fails filterJson, nothing is posted and the screen stays
                    // open without a message.
                    if (API.filterJson(response)) {
                        BusProvider.getInstance().post(new EditRemarkState(true));
                        // Reads et_name again when the response arrives. The returned name is
                        // therefore whatever is in the field at that moment.
                        setResult(RESULT_OK, new Intent().putExtra("name", AtyUtils.getText(et_name)));
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }));
        } else {
            // With no network, the request is skipped and the screen stays open.
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    /**
     * Has nothing to load, because all input comes from the Intent extras read in initIntent.
     */
    @Override
    public void initData() {

    }
}
