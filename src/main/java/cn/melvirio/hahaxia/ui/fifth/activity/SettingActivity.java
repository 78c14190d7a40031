/*
 * Settings screen that routes seven tappable rows through one shared onClick switch on view id,
 * either to sub-screens or to actions. On setup it shows the current cache size and the version
 * name. Clearing the cache checks the size before and after. Logging out asks for confirmation,
 * clears stored preferences, and after a one-second pause calls logoutChat. The version check
 * offers a download when the server's number exceeds the installed version code; the download
 * needs storage permission, starts at once on Wi-Fi, and asks first on other networks.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.Version;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.dialog.DownLoadDialog;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.runtimepermissions.PermissionsResultAction;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class SettingActivity extends ZmActivity implements
        View.OnClickListener {

    private TextView mTv_account_safe;
    private TextView mTv_help_center;
    private TextView mTv_about_we;
    private TextView mTv_clear_cache;
    private TextView mTv_upgrade_app;
    private TextView mTv_feed_back;
    private TextView mTv_out_app;
    private int VersionCode;
    /**
     * The version name read in initData and shown in the upgrade row's text.
     */
    private String VersionName;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("系统设置")
                .setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_setting);

    }

    @Override
    public void initView() {
        mTv_account_safe = (TextView) findViewById(R.id.tv_account_safe);
        mTv_account_safe.setOnClickListener(this);
        mTv_help_center = (TextView) findViewById(R.id.tv_help_center);
        mTv_help_center.setOnClickListener(this);
        mTv_about_we = (TextView) findViewById(R.id.tv_about_we);
        mTv_about_we.setOnClickListener(this);
        mTv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
        mTv_clear_cache.setOnClickListener(this);
        mTv_upgrade_app = (TextView) findViewById(R.id.tv_upgrade_app);
        mTv_upgrade_app.setOnClickListener(this);
        mTv_feed_back = (TextView) findViewById(R.id.tv_feed_back);
        mTv_feed_back.setOnClickListener(this);
        mTv_out_app = (TextView) findViewById(R.id.tv_out_app);
        mTv_out_app.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Computing the cache size can throw. The exception is only printed, so the row keeps its
        // layout text and the version lines below still run.
        try {
            mTv_clear_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        VersionCode = AtyUtils.getVersionCode(mActivity);
        VersionName = AtyUtils.getVersionName(mActivity);
        // For example, a version name of 2.1 is shown as the fixed prefix directly followed by
        // 2.1.
        mTv_upgrade_app.setText("当前版本" + VersionName);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one row registered in initView; an id not listed falls to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.tv_feed_back:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.tv_account_safe:
                startActivity(new Intent(mActivity, AccountAndSafeActivity.class));
                break;
            case R.id.tv_help_center:
                startActivity(new Intent(mActivity, HelpCenterActivity.class));
                break;
            case R.id.tv_about_we:
                startActivity(new Intent(mActivity, AboutUsActivity.class));
                break;
            case R.id.tv_clear_cache:

                clearCache();
                break;
            case R.id.tv_upgrade_app:
                versionUpdate();
                break;
            case R.id.tv_out_app:
                outApp();
                break;
            default:
                break;
        }
    }

    private void outApp() {
        new DefaultHintDialog(mActivity).showHintDialog("我再想想", "去意已决", "退出", "确定退出哈哈侠？", new DefaultHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                // Preferences are cleared right away while the loading indicator shows. The last
                // step waits about 1000 ms before it dismisses the indicator and calls
                // logoutChat(true).
                showLoading("正在退出，请稍后...");
                SpUtils.clearData(mActivity);
                // The Handler uses the looper of the thread running this callback. runOnUiThread
                // keeps dismissLoading and logoutChat on the UI thread, and if the callback is
                // already on that thread the block runs directly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                logoutChat(true);
                            }
                        });
                    }
                }, 1000);
            }
        });
    }

    /**
     * 版本更新
     */
    private void versionUpdate() {
        // Without a connection the method returns without sending a request.
        if (ZmNetUtils.isNetworkConnect(SettingActivity.this)) {
            Map<String, String> params = API.getParams();
            ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Config_WebService.asmx/GetVersion", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("获取版本信息", response);
                    if (API.filterJson(response)) {
                        // Only the first element of the parsed list is read.
                        final Version version = API.parseJson(response, Version.class).get(0);
                        // ver starts at 1 and stays 1 when the version number is empty or is not a
                        // whole number, because the empty catch keeps the earlier value; e.g. "15"
                        // gives 15, while "1.5" throws and keeps 1.
                        int ver = 1;
                        try {
                            if (TextUtils.isEmpty(version.t_VersionNumber))
                                ver = 1;
                            else
                                ver = Integer.parseInt(version.t_VersionNumber);
                        } catch (NumberFormatException e) {
                        }
                        // The server value is compared with the installed version code, not the
                        // name. With an installed code of 14, a server value of 15 opens the
                        // update dialog, while 14 or lower shows the already-latest message.
                        if (ver > AtyUtils.getVersionCode(mActivity)) {
                            new DefaultHintDialog(mActivity).showHintDialog("暂不更新",
                                    "立即更新", version.t_Title, version.t_Content,
                                    new DefaultHintDialogListener() {
                                        @Override
                                        public void clickConfirmButton() {
                                            // Storage write permission is requested first. Only
                                            // onGranted goes on to the download; a refusal shows a
                                            // hint and stops.
                                            String[] permissions = {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            SettingActivity.this.requestPermissions(permissions, new PermissionsResultAction() {
                                                @Override
                                                public void onGranted() {
                                                    // The download address is the fixed upload path with
                                                    // the server-provided file path appended.
                                                    showDowmloadDialog("http://backend.example/upload/images/" + version.t_AndroidPath);
                                                }

                                                @Override
                                                public void onDenied(String permission) {
                                                    AtyUtils.showShort(mActivity, "请开启文件下载权限", true);
                                                }
                                            });
                                        }
                                    });
                        } else {
                            AtyUtils.showShort(mActivity, "已经是最新版！", true);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("获取版本信息", error);
                }
            }));
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        try {
            // The check compares the formatted size text, not a number, so the early exit happens
            // only when the formatter returns exactly that zero string.
            if (TextUtils.equals(AtyUtils.getTotalCacheSize(this),"0.0Byte")){
                AtyUtils.showShort(mActivity, "已清除全部缓存!", true);
                return;
            }
            // The size is measured again after clearing. The label and the image toast update only
            // if the size now reads as zero; otherwise nothing visible changes.
            AtyUtils.clearAllCache(mActivity);
            if (TextUtils.equals(AtyUtils.getTotalCacheSize(this),"0.0Byte")){
                mTv_clear_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
                // The toast is centered and its view is replaced by an image, so the text passed
                // to makeText is not what appears.
                Toast toast = Toast.makeText(mActivity, "清除成功啦！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                ImageView imageCodeProject = new ImageView(mActivity);
                imageCodeProject.setImageResource(R.drawable.delete_cache);
                toast.setView(imageCodeProject);
                toast.show();
            }
        } catch (Exception e) {
            // Any exception from measuring or clearing is only printed.
            e.printStackTrace();
        }
    }

    /*
    *显示下载对话框
    * @param url下载地址
    */
    private void showDowmloadDialog(final String url) {
        if (ZmNetUtils.isNetworkConnect(mActivity)) {// 网络正常
            // On Wi-Fi the download starts directly with true. On other networks the user confirms
            // first, and the download then gets false.
            if (ZmNetUtils.isWifi(mActivity)) {
                new DownLoadDialog(mActivity).download(url, true);
            } else {
                new DefaultHintDialog(mActivity).showHintDialog("当前不是Wifi网络，是否继续下载？", new DefaultHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        new DownLoadDialog(mActivity).download(url, false);
                    }
                });
            }
        } else {
            // With no connection this calls ZmNetUtils.setNetworkConnect instead of downloading.
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }
}
