/*
 * Shows a launch ad for about five seconds, then opens MainActivity when logged in or
 * LoginActivity otherwise. initData requests the ad list and passes the first entry to setData, or
 * null on error or an empty list. setData loads the ad image, starts a skip countdown and wires
 * clicks. In both cases it starts a 5-second animation on rl whose end performs the navigation, so
 * the wait begins only after the request has answered or failed. The skip label and the countdown
 * also lead to that same exit.
 */
package cn.melvirio.hahaxia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.LoadAdList;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.ui.user.LoginActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartAdActivity extends ZmActivity implements Animation.AnimationListener, View.OnClickListener {

    private View rl;
    private ImageView iv;
    private TextView tv_time;
    /**
     * Seconds left on the skip label; read and decremented only on the UI thread via post.
     */
    private int time;
    /**
     * The ad on screen, or null when there is none; onClick uses it to pick the ad's target.
     */
    private LoadAdList dataBean;
    /**
     * Kept so that exits can stop the countdown; null when none is running or after
     * cancelCountDown.
     */
    private Timer countTimer;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_start_ad);
    }

    @Override
    public void initView() {
        String[] permissions = {
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
        };
        requestPermissions(permissions, null);
        rl = findViewById(R.id.rl);
        iv = (ImageView) findViewById(R.id.iv);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    public void initData() {
        ZmStringRequest zsr = new ZmStringRequest("http://api.example/WebService/LoadAd_WebService.asmx/GetLoadAdList",
                API.getParams(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AtyUtils.i("获取APP加载广告列表", response);
                if (API.filterJson(response)) {
                    List<LoadAdList> datas = API.parseJson(response, LoadAdList.class);
                    // When filterJson fails or the list is empty, setData(null) runs without an ad.
                    if (datas != null && datas.size() > 0) {
                        setData(datas.get(0));
                        return;
                    }
                }
                setData(null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AtyUtils.e("获取APP加载广告列表", error);
                setData(null);
            }
        });
        ZmNetUtils.request(zsr);
    }

    private void setData(LoadAdList dataBean) {
        this.dataBean = dataBean;
        if (dataBean != null) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setOnClickListener(this);
            // Called before any text change, so the label still holds its initial text when
            // countDown checks it.
            countDown(tv_time);
            Glide.with(mActivity).load("http://api.example/upload/images/" + dataBean.t_Pic).into(iv);
            iv.setOnClickListener(this);
        }
        // Alpha stays at 1.0, so nothing visibly changes; the 5000 ms run only serves as the delay
        // before onAnimationEnd navigates.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        aa.setDuration(5000);
        aa.setAnimationListener(this);
        rl.startAnimation(aa);
    }

    private void countDown(final TextView textView) {
        // The countdown only starts when the label reads exactly 跳过5s.
        if ("跳过5s".equals(textView.getText().toString().trim())) {
            time = 5;
            final Timer timer = new Timer();
            countTimer = timer;
            // First tick after 1 s, then every second: the label shows 5, 4, 3, 2 and 1 at seconds
            // 1 to 5, and at second 6 time is 0, so it simulates a skip tap.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on a background thread; post moves the update to the UI
                    // thread, where views may be touched.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (time <= 0) {
                                // Same effect as tapping the skip label, which routes to
                                // onAnimationEnd.
                                onClick(textView);
                                timer.cancel();
                            } else {
                                textView.setText("跳过" + Integer.toString(time--) + "s");
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    private void cancelCountDown() {
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    @Override
    public boolean enableSliding() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv:
                if (dataBean != null) {
                    // Types 1 and 2 open goods or shop details with the ad's id, but only for a
                    // logged-in user; otherwise the tap does nothing and the timed exit still
                    // follows.
                    if (TextUtils.equals(dataBean.t_Type, "1")) {
                        if (API.isLogin()) {
                            // MainActivity is started first so it sits below the detail screen in
                            // the back stack.
                            startActivity(new Intent(this, MainActivity.class));
                            startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id", dataBean.t_AssociateGuid));
                            cancelCountDown();
                            finish();
                        }
                    } else if (TextUtils.equals(dataBean.t_Type, "2")) {
                        if (API.isLogin()) {
                            startActivity(new Intent(this, MainActivity.class));
                            startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id", dataBean.t_AssociateGuid));
                            cancelCountDown();
                            finish();
                        }
                    } else if (TextUtils.equals(dataBean.t_Type, "3")) {
                        // Type 3 hands t_AssociateGuid to openBrowser; this screen does not
                        // finish, so its countdown and animation keep running.
                        AtyUtils.openBrowser(mActivity, dataBean.t_AssociateGuid);
                    }
                }
                break;
            case R.id.tv_time:
                onAnimationEnd(null);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Stops the countdown so it cannot fire a second navigation after this one.
        cancelCountDown();
        if (API.isLogin()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.start_alpha, R.anim.end_alpha);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
