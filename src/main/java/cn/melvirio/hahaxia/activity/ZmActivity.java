/*
 * Base screen that builds every page as a vertical stack of an optional title bar, a full-size
 * content frame and an optional bottom view, filled through hook methods that onCreate calls in a
 * fixed order. onCreate also registers the screen with the event bus, the chat client's connection
 * listener, a local broadcast receiver and the activity manager, and onDestroy undoes each of
 * these. When the chat connection drops with code 206 or 207, the push alias and stored data are
 * cleared. The user then sees a non-cancelable dialog leading to logout, or, if the app is in the
 * background, the process is ended. It also offers helpers for the loading dialog, the keyboard,
 * double-press exit and permissions.
 */
package cn.melvirio.hahaxia.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.slide.SlideBackActivity;
import cn.melvirio.hahaxia.cache.ACache;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.eyes.Eyes;
import cn.melvirio.hahaxia.jpush.JPushUtils;
import cn.melvirio.hahaxia.manager.AtyManager;
import cn.melvirio.hahaxia.runtimepermissions.PermissionsManager;
import cn.melvirio.hahaxia.runtimepermissions.PermissionsResultAction;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseChatUtils;
import com.hyphenate.easeui.listener.chat.ChatLogoutListener;
import com.hyphenate.util.EasyUtils;

public abstract class ZmActivity extends SlideBackActivity implements EMConnectionListener {

	/** 消息广播 */
	public MyActivityReceiver receiver;
	public LocalBroadcastManager broadcastManager;
	public IntentFilter intentFilter;
	/**
	 * This is the only action the filter registers by default; the receiver routes it to
	 * onMessageReceived.
	 */
	public static final String ACTION_NEW_MESSAGE_RECEIVED = "action_new_message_received";

	/** 沉浸式状态栏最低版本 */
	public static final int TRANSLUCENT_STATUA_BAR_MIN_VERSION = 9999;

	/**
	 * Set to this in onCreate and used as the Context for toasts in the logout paths.
	 */
	protected Activity mActivity = null;
	protected LayoutInflater mInflater = null;
	protected FragmentManager mFragmentManager = null;
	protected InputMethodManager mInputMethodManager = null;
	protected ACache mCache = null;

	/**
	 * Dialog shown on a forced disconnect; onConnected dismisses it if the connection returns
	 * while the app is in the foreground.
	 */
	private Dialog exitDialog;

	@Override
	public void onConnected() {
		AtyUtils.i("环信连接", "环信连接成功");
		if (EasyUtils.isAppRunningForeground(this)) {
			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
		}
	}

	@Override
	public void onDisconnected(final int errorCode) {
		AtyUtils.i("环信连接", "环信连接失败，错误码：" + errorCode);
		if (EasyUtils.isAppRunningForeground(this)) {
			// The dialog is built inside runOnUiThread, so it is created on the main thread
			// whichever thread delivers this callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String message = "";
					// Only codes 206 and 207 produce a message; any other code leaves it empty and
					// nothing further happens.
					switch (errorCode) {
					case 206:// 该账号在别处登录
						message = "您的账户在别处登录，请修改密码后重新登录！";
						break;
					case 207:// 该账号已被删除
						message = "您的账户已被删除，请重新申请账户！";
						break;
					default:
						break;
					}
					if (!TextUtils.isEmpty(message)) {
						// Push alias and stored data are cleared before the dialog appears, so the
						// session data is gone even if the user never taps the button.
						JPushUtils.getInstance().setAlias("");
						SpUtils.clearData(ZmActivity.this);
						// The dialog is not cancelable, so the button is the only way out; it logs
						// out of chat with isConflict true and so leads to exitApp on success.
						exitDialog = new AlertDialog.Builder(ZmActivity.this).setTitle("下线通知").setMessage(message)
								.setCancelable(false).setNeutralButton("退出", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										logoutChat(true);
									}
								}).show();
					}
				}
			});
		} else {
			// In the background no dialog is shown: for the same two codes the chat client logs
			// out directly and the app exits.
			if (errorCode == 207 || errorCode == 206) {
				JPushUtils.getInstance().setAlias("");
				SpUtils.clearData(this);
				EMClient.getInstance().logout(true);
				exitApp();
			}
		}
	}

	public void exitApp() {
		JPushUtils.getInstance().setAlias("");
		SpUtils.clearData(this);
		// All tracked activities are finished before the process is killed.
		AtyManager.getInstance().finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid()); // 获取当前应用程序的PID（进程ID）并杀死进程
		System.gc();
		System.exit(0);
	}

	public void logoutApp() {
		JPushUtils.getInstance().setAlias("");
		SpUtils.clearData(this);
		AtyUtils.showShort(mActivity, "退出成功", false);
		// RESULT_OK with an empty intent is returned to the caller of this activity before it
		// finishes.
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	public void logoutChat(final boolean isConflict) {
		// Only code -1 goes on to exitApp or logoutApp; any other code just shows msg as a toast,
		// and nothing is cleared.
		EaseChatUtils.getInstance(this).logoutChat(true, new ChatLogoutListener() {
			@Override
			public void logoutResult(int code, String msg) {
				if (code == -1) {
					if (isConflict) {
						exitApp();
					} else {
						logoutApp();
					}
				} else {
					AtyUtils.showShort(mActivity, msg, false);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 屏幕方向
		if (isScreenOrientationLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// 从桌面图标再次启动时不重复创建
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			// A launcher intent that reaches a screen which is not the task root is finished at
			// once, returning before any field, view or registration below is set up.
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		setSlideable(enableSliding());
		mActivity = this;
		mInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mCache = ACache.get(this);

		Intent intent = getIntent();
		if (intent != null) {
			// initIntent runs before any view hook, so subclasses can read extras there and use
			// them when building the title bar and content.
			initIntent(intent);
		}

		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		titlebar = initTitlebar();
		if (titlebar != null) {
			layout.addView(titlebar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		content = new FrameLayout(this);
		// initContent runs after content exists but before it is attached, so setContent calls
		// made inside it fill the frame that is then placed between the title bar and the bottom
		// view.
		initContent(savedInstanceState);
		layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		bottom = initBottomView();
		if (bottom != null) {
			layout.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		setContentView(layout);
		if (android.os.Build.VERSION.SDK_INT >= TRANSLUCENT_STATUA_BAR_MIN_VERSION) {
			Eyes.translucentStatusBar(this, true);
		}

		// initView and initData run after setContentView, so findViewById works in both, and they
		// run before the registrations below.
		initView();
		initData();

		BusProvider.getInstance().register(this);
		EMClient.getInstance().addConnectionListener(this);

		// Each of these is created only if still null, so a subclass can create intentFilter and
		// add its own actions in initView or initData, which run earlier; those actions then reach
		// onReceived.
		if (broadcastManager == null) {
			broadcastManager = LocalBroadcastManager.getInstance(this);
		}
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
		}
		intentFilter.addAction(ACTION_NEW_MESSAGE_RECEIVED);
		if (receiver == null) {
			receiver = new MyActivityReceiver();
		}
		broadcastManager.registerReceiver(receiver, intentFilter);

		// Registering with AtyManager lets exitApp finish this screen together with the others.
		AtyManager.getInstance().addActivity(this);
	}

	public void setTranslucentStatusBar() {
		try {
			// 沉浸式状态栏
			if (Build.VERSION.SDK_INT >= TRANSLUCENT_STATUA_BAR_MIN_VERSION) {
				// If there is no mStatusBar view this throws, and the catch below only prints the
				// stack trace.
				RelativeLayout mStatusBar = (RelativeLayout) findViewById(R.id.mStatusBar);
				ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
				// The height is increased rather than set, so each call adds the status-bar height
				// again.
				lp.height += AtyUtils.getStatusHeight(this);
				mStatusBar.setLayoutParams(lp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int initStatusBarColor() {
		return R.color.colorTheme;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
		EMClient.getInstance().removeConnectionListener(this);

		// Both are still null when onCreate returned early for a launcher re-launch, and the guard
		// then skips unregistering.
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}

		AtyManager.getInstance().removeActivity(this);
	}

	/** 屏幕检测是否横屏，默认是竖屏 */
	public boolean isScreenOrientationLandscape() {
		return false;
	}

	/** 是否允许滑动退出 */
	public boolean enableSliding() {
		return true;
	}

	/** 初始化标题栏 */
	public BaseTitlebar initTitlebar() {
		return null;
	}

	/** 初始化界面 */
	public abstract void initContent(Bundle savedInstanceState);

	/** 初始化数据 */
	public abstract void initData();

	/** 实例化视图元素 */
	public abstract void initView();

	/** 初始化底部操作框 */
	public View initBottomView() {
		return null;
	}

	public void initIntent(Intent intent) {

	}

	public void setContent(@LayoutRes int layoutResID) {
		// The view is inflated without a parent, so the layout's root layout attributes are not
		// applied; the overload below gives it MATCH_PARENT in both directions.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		setContent(view);
	}

	public void setContent(@Nullable View view) {
		// Does nothing before onCreate has built content.
		if (view != null && content != null) {
			content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Set true in onResume and false in onPause; both loading-dialog helpers check it.
	 */
	protected boolean isActivityVisible;

	protected boolean isActivityVisible() {
		return isActivityVisible;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityVisible = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityVisible = false;
	}

	protected BaseTitlebar titlebar;
	protected LinearLayout layout;
	protected FrameLayout content;
	protected View bottom;

	protected ProgressDialog mLoading = null;

	public void showLoading(CharSequence msg) {
		// Does nothing while the screen is paused. Otherwise it reuses the existing dialog,
		// updates its message and shows it if it is not already showing. Back cancels it, but
		// touching outside does not.
		if (isActivityVisible()) {
			if (mLoading == null) {
				mLoading = new ProgressDialog(this);
			}
			mLoading.setCancelable(true);
			mLoading.setCanceledOnTouchOutside(false);
			mLoading.setMessage(msg);
			if (!isFinishing() && !mLoading.isShowing()) {
				mLoading.show();
			}
		}
	}

	public void dismissLoading() {
		// This is also skipped while paused, so a dialog shown before onPause stays up until a
		// call after onResume. Clearing mLoading makes the next showLoading build a new dialog.
		if (isActivityVisible() && mLoading != null && mLoading.isShowing()) {
			mLoading.dismiss();
			mLoading = null;
		}
	}

	public void showSoftKeyboard() {
		if (mInputMethodManager != null) {
			// toggleSoftInput switches the keyboard state, so calling this while the keyboard is
			// open can hide it.
			mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void hideSoftKeyboard() {
		// A focused view is needed for the window token; with no focus, nothing is hidden.
		if (mInputMethodManager != null && getCurrentFocus() != null) {
			mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Public with a single View parameter, so it can serve as an onClick handler declared in a
	 * layout.
	 */
	public void back(View v) {
		onBackPressed();
	}

	public void goBackHome() {
		// Shows the home screen without finishing this activity, which stays in its task in the
		// background.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	protected long intervalTime = 0;

	protected void doubleClickExit(long minInterval, CharSequence msg) {
		// Example with minInterval 2000: a first press at 10000 ms with intervalTime 0 shows the
		// toast and records 10000. A press at 11500 gives 1500, which is not over 2000, so the
		// screen finishes. The comparison is strict, so a gap of exactly minInterval also
		// finishes.
		if ((System.currentTimeMillis() - intervalTime) > minInterval) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			intervalTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void requestPermissions() {
		// Results of this request are only logged.
		PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
			@Override
			public void onGranted() {
				Log.i("Permissions", "All permissions have been granted");
			}

			@Override
			public void onDenied(String permission) {
				Log.i("Permissions", "Permission " + permission + " has been denied");
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void requestPermissions(String[] permissions, PermissionsResultAction action) {
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, action);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Every result, whatever its requestCode, is forwarded to PermissionsManager.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	public class MyActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// TextUtils.equals accepts a null action, which then goes to onReceived.
				if (TextUtils.equals(action, ACTION_NEW_MESSAGE_RECEIVED)) {
					onMessageReceived();
				} else {
					onReceived(context, intent);
				}
			}
		}
	}

	/**
	 * Empty hooks for subclasses: onMessageReceived handles the new-message action, and onReceived
	 * handles any other action added to intentFilter.
	 */
	public void onMessageReceived() {

	}

	public void onReceived(Context context, Intent intent) {

	}
}
