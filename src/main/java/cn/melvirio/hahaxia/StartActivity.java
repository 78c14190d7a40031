/*
 * Runs the splash screen: a full-screen image fades in over two seconds, then the app goes to
 * GuideActivity on first run or to StartAdActivity otherwise, based on the isFrist flag in the
 * hahaxia preferences. While the fade runs, and only when a network is available, it fetches a hot
 * shop name into MyApplication.re_dian. Navigation does not wait for that reply. JPush is told
 * about each resume and pause.
 */
package cn.melvirio.hahaxia;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class StartActivity extends ZmActivity {

    private ImageView iv;

    @Override
    public void initContent(Bundle savedInstanceState) {
        iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(R.drawable.start_hahaxia);
        setContent(iv);
    }

    @Override
    public void initView() {
        String[] permissions = {
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
        };
        requestPermissions(permissions, null);
        // The request is asynchronous and may finish after this activity has closed; its only
        // effect is writing a shared static field.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            ZmStringRequest zsr = new ZmStringRequest("http://api.example/WebService/HotShopName.asmx/GetHotShopName",
                    API.getParams(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("获取热店名称", response);
                    // If the reply fails filterJson, re_dian keeps whatever value it already had.
                    if (API.filterJson(response)) {
                        try {
                            // Reads result[0].Name; a missing or empty result array throws, which
                            // falls back to the default label below.
                            MyApplication.re_dian = JSON.parseObject(response).getJSONArray("result").getJSONObject(0).getString("Name");
                        } catch (Exception e) {
                            MyApplication.re_dian = "热店";
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("获取热店名称", error);
                }
            });
            ZmNetUtils.request(zsr);
        }
    }

    @Override
    public void initData() {
        // Alpha goes from 0.1 to 1.0 over 2000 ms, and the end of this animation decides when to
        // leave.
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(2000);
        iv.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Defaults to true, so a fresh install with no stored value shows the guide;
                // GuideActivity sets it to false on its last page.
                boolean isFrist = getSharedPreferences("hahaxia", MODE_PRIVATE).getBoolean("isFrist", true);
                if (isFrist) {
                    // 第一次安装进入引导页面
                    startActivity(new Intent(StartActivity.this, GuideActivity.class));
                    StartActivity.this.finish();
                } else {
                    // 调启动页
                    startActivity(new Intent(StartActivity.this, StartAdActivity.class));
                    StartActivity.this.finish();
                }
            }
        });
    }

    @Override
    public boolean enableSliding() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
