/*
 * Routes ShareSDK's platform callbacks to the app. Each of the three callbacks logs the event and
 * then handles a share action or action value 8, which this class treats as authorization. For
 * those, it posts a Runnable to the activity's UI thread that shows a short Chinese toast and
 * passes the outcome to the optional share or auth listener. Any other action value is only
 * logged. The activity and both listeners are fixed at construction and read by every callback;
 * either listener may be null and is then skipped.
 */
package cn.melvirio.hahaxia.share;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享或授权回调监听器接口（分享或授权成功或失败或取消后，会调用此接口，已处理好线程相关代码）
 */
public final class MyPlatformActionListener implements PlatformActionListener {

    public static final String TAG = "PlatformActionListener";

    /**
     * Serves as the Context for each toast and as the way onto the UI thread through
     * runOnUiThread; no callback null-checks it, so it must be non-null.
     */
    private Activity activity;
    
    /**
     * May be null; all three share branches check it before calling it.
     */
    private OnSharedFinishListener onSharedFinishListener;// 与分享相关的回调监听器

    /**
     * May be null; all three value-8 branches check it before calling it.
     */
    private OnAuthFinishListener onAuthFinishListener;// 与授权相关的回调监听器
    
    /**
     * 构造函数
     * 
     * @param activity
     *            Activity对象
     */
    public MyPlatformActionListener(Activity activity) {
        // Delegates to the full constructor with both listeners null, so callbacks only log and
        // show toasts.
        this(activity, null, null);
    }
    
    /**
     * 构造函数
     * 
     * @param activity
     *            Activity对象
     * @param onSharedFinishListener
     *            与分享相关的回调监听器
     */
    public MyPlatformActionListener(Activity activity, OnSharedFinishListener onSharedFinishListener) {
        // Leaves the auth listener null, so the value-8 branches show their toast but notify
        // nobody.
        this(activity, onSharedFinishListener, null);
    }
    
    /**
     * 构造函数
     * 
     * @param activity
     *            Activity对象
     * @param onAuthFinishListener
     *            与授权相关的回调监听器
     */
    public MyPlatformActionListener(Activity activity, OnAuthFinishListener onAuthFinishListener) {
        // Leaves the share listener null, so share results produce only a toast.
        this(activity, null, onAuthFinishListener);
    }

    /**
     * 构造函数
     * 
     * @param activity
     *            Activity对象
     * @param onSharedFinishListener
     *            与分享相关的回调监听器
     * @param onAuthFinishListener
     *            与授权相关的回调监听器
     */
    public MyPlatformActionListener(Activity activity, OnSharedFinishListener onSharedFinishListener, OnAuthFinishListener onAuthFinishListener) {
        this.activity = activity;
        this.onSharedFinishListener = onSharedFinishListener;
        this.onAuthFinishListener = onAuthFinishListener;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Log.i(TAG, "onComplete");
        Log.i(TAG, "action：" + action);
        // Action values other than Platform.ACTION_SHARE and 8 fall through the switch with no
        // toast and no listener call.
        switch (action) {
        case Platform.ACTION_SHARE:// 分享的回调
            // runOnUiThread is used because both the Toast and the listener code touch the UI; it
            // runs the Runnable at once if already on the UI thread and otherwise queues it.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    if (onSharedFinishListener != null) {
                        onSharedFinishListener.onSharedComplete();
                    }
                }
            });
            break;
        case 8:// 授权的回调
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
                    if (onAuthFinishListener != null) {
                        // The Platform received by onComplete is handed on unchanged, so the
                        // listener gets the same platform object that finished authorization.
                        onAuthFinishListener.onAuthComplete(platform);
                    }
                }
            });
            break;
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Log.i(TAG, "onError");
        Log.i(TAG, "action：" + action);
        // The throwable is logged before the switch, so errors for unhandled action values are
        // still recorded.
        Log.i(TAG, t.toString());
        switch (action) {
        case Platform.ACTION_SHARE:// 分享的回调
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    if (onSharedFinishListener != null) {
                        onSharedFinishListener.onSharedError();
                    }
                }
            });
            break;
        case 8:// 授权的回调
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                    if (onAuthFinishListener != null) {
                        onAuthFinishListener.onAuthError();
                    }
                }
            });
            break;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.i(TAG, "onCancel");
        Log.i(TAG, "action：" + action);
        // Dispatches the same way as onComplete and onError; a cancel carries no result or error,
        // so only the event type is forwarded.
        switch (action) {
        case Platform.ACTION_SHARE:// 分享的回调
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
                    if (onSharedFinishListener != null) {
                        onSharedFinishListener.onSharedCancel();
                    }
                }
            });
            break;
        case 8:// 授权的回调
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
                    if (onAuthFinishListener != null) {
                        onAuthFinishListener.onAuthCancel();
                    }
                }
            });
            break;
        }
    }
    
    /**
     * 与分享相关的回调监听器接口
     */
    public interface OnSharedFinishListener{
        
        /**
         * 分享成功后会回调此方法
         */
        void onSharedComplete();
        
        /**
         * 分享失败后会回调此方法
         */
        void onSharedError();
        
        /**
         * 分享被取消后会回调此方法
         */
        void onSharedCancel();
    }
    
    /**
     * 与授权相关的回调监听器接口
     */
    public interface OnAuthFinishListener{
        
        /**
         * 授权成功后会回调此方法
         * 
         * @param platform
         *            进行授权的第三方平台对象
         */
        void onAuthComplete(Platform platform);
        
        /**
         * 授权失败后会回调此方法
         */
        void onAuthError();
        
        /**
         * 授权被取消后会回调此方法
         */
        void onAuthCancel();
    }
}
