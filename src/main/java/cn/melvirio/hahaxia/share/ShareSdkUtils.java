package cn.melvirio.hahaxia.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 第三方分享工具类
 */
public final class ShareSdkUtils {

    /**
     * 第三方登录（先清除之前登录的账号，再请求登录）
     * 
     * @param plamformName
     *            平台名称
     * @param platformActionListener
     *            分享或授权回调监听器接口
     */
    public static void thirdLogin(String plamformName, PlatformActionListener platformActionListener) {
        // A null or empty name does nothing, and the listener is never called.
        if (!TextUtils.isEmpty(plamformName)) {
            Platform platform = ShareSDK.getPlatform(plamformName);// 初始化平台
            // Any existing authorization is dropped first, so showUser always asks for a fresh
            // login instead of reusing the stored account.
            if (platform.isAuthValid()) {
                platform.removeAccount(true);// 清除授权信息
            }
            platform.SSOSetting(false);// 设置SSO授权方式
            // The listener is set before showUser, so the auth result reaches it. Callers using
            // MyPlatformActionListener get auth events through its action 8 branch.
            platform.setPlatformActionListener(platformActionListener);// 设置分享事件回调
                                                                       // 注:
                                                                       // 不仅仅是分享
            platform.showUser(null);// 授权并获取用户信息
        }
    }
    
    /**
     * 第三方注销
     * 
     * @param plamformName
     *            平台名称
     */
    public static void thirdLogout(String plamformName) {
        if (!TextUtils.isEmpty(plamformName)) {
            Platform platform = ShareSDK.getPlatform(plamformName);// 初始化平台
            if (platform.isAuthValid()) {
                platform.removeAccount(true);// 清除授权信息
            }
        }
        
        // Cookies are cleared even when the name is empty and no account was removed.
        ShareSDK.removeCookieOnAuthorize(true);// 清除 cookie
    }

    /**
     * 分享到QQ
     * 
     * @param title
     *            标题
     * @param titleUrl
     *            标题链接
     * @param text
     *            文本
     * @param imageUrl
     *            图片网络地址
     * @param imagePath
     *            图片本地地址
     * @param platformActionListener
     *            分享或授权回调监听器接口
     */
    public static void shareToQQ(String title, String titleUrl, String text, String imageUrl,
            String imagePath, PlatformActionListener platformActionListener) {
        // Title, title link, text and at least one image source are all required. Otherwise the
        // method returns without sharing and the listener is never called.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(titleUrl) || TextUtils.isEmpty(text)
                || (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath))) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);// 标题
        sp.setTitleUrl(titleUrl);// 标题链接
        sp.setText(text);// 文本
        // When both are given, the network image wins and the local path is ignored.
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);// 图片网络地址
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);// 图片本地地址
        }

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(platformActionListener);
        qq.share(sp);// 执行图文分享
    }

    /**
     * 分享到QQ空间
     * 
     * @param title
     *            标题
     * @param titleUrl
     *            标题链接
     * @param text
     *            文本
     * @param imageUrl
     *            图片网络地址
     * @param imagePath
     *            图片本地地址
     * @param site
     *            分享此内容的网站名称
     * @param siteUrl
     *            分享此内容的网站地址
     * @param platformActionListener
     *            分享或授权回调监听器接口
     */
    public static void shareToQzone(String title, String titleUrl, String text, String imageUrl,
            String imagePath, String site, String siteUrl,
            PlatformActionListener platformActionListener) {
        // QQ Zone also requires site and siteUrl. A missing value returns silently with no
        // callback.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(titleUrl) || TextUtils.isEmpty(text)
                || TextUtils.isEmpty(site) || TextUtils.isEmpty(siteUrl)
                || (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath))) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);// 标题
        sp.setTitleUrl(titleUrl);// 标题链接
        sp.setText(text);// 文本
        // As for QQ, the image URL takes priority over the local path.
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);// 图片网络地址
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);// 图片本地地址
        }
        sp.setSite(site);// 分享此内容的网站名称
        sp.setSiteUrl(siteUrl);// 分享此内容的网站地址

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(platformActionListener);
        qzone.share(sp);// 执行图文分享
    }

    /**
     * 分享到微信好友
     * 
     * @param title
     *            标题
     * @param text
     *            文本
     * @param imageUrl
     *            图片网络地址
     * @param imagePath
     *            图片本地地址
     * @param imageData
     *            图片Bitmap数据
     * @param url
     *            链接
     * @param platformActionListener
     *            分享或授权回调监听器接口
     */
    public static void shareToWx(String title, String text, String imageUrl, String imagePath, Bitmap imageData, String url,
            PlatformActionListener platformActionListener) {
        // WeChat needs a url plus any one of image URL, local path or Bitmap. Otherwise nothing is
        // shared and no callback fires.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text) || TextUtils.isEmpty(url) || (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath) && imageData == null)) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        // Webpage type makes url the share target, so title, text and image act as its preview.
        sp.setShareType(Platform.SHARE_WEBPAGE);// 网页分享
        sp.setTitle(title);// 标题
        sp.setText(text);// 文本
        // Only one image source is sent, in the order URL, then path, then Bitmap.
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);// 图片网络地址
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);// 图片本地地址
        } else if (imageData != null) {
            sp.setImageData(imageData);// 图片Bitmap数据
        }
        sp.setUrl(url);// 链接

        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(platformActionListener);
        wx.share(sp);// 执行图文分享
    }

    /**
     * 分享到微信朋友圈
     * 
     * @param title
     *            标题
     * @param imageUrl
     *            图片网络地址
     * @param imagePath
     *            图片本地地址
     * @param imageData
     *            图片Bitmap数据
     * @param url
     *            链接
     * @param platformActionListener
     *            分享或授权回调监听器接口
     */
    public static void shareToWzone(String title, String imageUrl, String imagePath,
            Bitmap imageData, String url,
            PlatformActionListener platformActionListener) {
        // Moments takes no text: only title, url and one image source are checked and set.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)
                || (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath) && imageData == null)) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);// 网页分享
        sp.setTitle(title);// 标题
        // Same image priority as shareToWx: URL, then path, then Bitmap.
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);// 图片网络地址
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);// 图片本地地址
        } else if (imageData != null) {
            sp.setImageData(imageData);// 图片Bitmap数据
        }

        sp.setUrl(url);// 链接

        Platform wzone = ShareSDK.getPlatform(WechatMoments.NAME);
        wzone.setPlatformActionListener(platformActionListener);
        wzone.share(sp);// 执行图文分享
    }
}
