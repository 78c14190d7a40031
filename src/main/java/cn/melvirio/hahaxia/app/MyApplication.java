/*
 * Application startup for the app. initApplication sets up push messaging, ShareSDK sharing, the
 * EaseUI chat layer and PRDownloader, and initImageLoader supplies Glide. Location fields and the
 * registration flag are static, so any screen can read and write them without a reference to the
 * application. Chat providers are installed only when EaseUI's init returns true.
 */
package cn.melvirio.hahaxia.app;

import android.content.Context;
import android.graphics.Bitmap;

import cn.melvirio.hahaxia.chat.MyEaseUserProfileProvider;
import cn.melvirio.hahaxia.dialog.SavePhotoDialog;
import cn.melvirio.hahaxia.imageloader.ImageLoaderGlide;
import cn.melvirio.hahaxia.imageloader.ZmImageLoader;
import cn.melvirio.hahaxia.jpush.JPushUtils;
import cn.sharesdk.framework.ShareSDK;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;

public class MyApplication extends ZmApplication {

	public static boolean isRegisterSuccess;

    /** 经度 */
    public static double longitude;
    /** 纬度 */
    public static double latitude;
    public static String province;
    public static String city;
    public static String address;
    public static String district;
    public static String re_dian="热店";

	public static MyEaseUserProfileProvider userProvider;
    public static final int DEFAULT_SCROLL_HEIGHT = 3000;
    
	@Override
	public void initApplication() {
		// Reassigned on every initApplication call, so the value is restored even if other code
		// changed the static.
		re_dian="热店";
        isRegisterSuccess = false;
		JPushUtils.getInstance().init(this,false);// 初始化极光推送
		ShareSDK.initSDK(this); // 初始化分享
		// All chat provider setup is skipped when init returns false.
		if (EaseUI.getInstance().init(this, null, false)) { // 初始化环信即时聊天
			// Reuses an existing provider, so repeated calls in the same process keep one
			// instance.
			if (userProvider == null)
				userProvider = new MyEaseUserProfileProvider(this);
			EaseUI.getInstance().setUserProfileProvider(userProvider);
			// Every speaker, vibration, sound and notification check returns true, so chat
			// messages always alert.
			EaseUI.getInstance().setSettingsProfileProvider(
					new EaseUI.EaseSettingsProfileProvider() {

						@Override
						public boolean isSpeakerOpened() {
							return true;
						}

						@Override
						public boolean isMsgVibrateAllowed(EMMessage message) {
							return true;
						}

						@Override
						public boolean isMsgSoundAllowed(EMMessage message) {
							return true;
						}

						@Override
						public boolean isMsgNotifyAllowed(EMMessage message) {
							return true;
						}

						@Override
						public boolean isLongClickImage(Context context,
								Bitmap image) {
							// Long-pressing a chat image opens the save-photo dialog, and
							// returning true reports the press as handled.
							new SavePhotoDialog(context)
									.showSavePhotoDialog(image);
							return true;
						}
					});
		}

        // Runs whether or not EaseUI initialised.
        initFileDownloader();// 初始化文件下载
	}

	@Override
	public ZmImageLoader initImageLoader() {
		return ImageLoaderGlide.getInstance(this);
	}

    /**
     * 初始化文件下载
     */
    private void initFileDownloader() {
	    // 30000 ms, that is 30 seconds, for both the read and the connect timeout.
	    PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build();
        PRDownloader.initialize(this, config);
    }
}
