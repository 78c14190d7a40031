/*
 * Exercises the settings screen of user-1 reached from the me tab. The version check first reports
 * the latest version. A newer row inserted into the backend brings the update dialog, the
 * non-Wi-Fi prompt and a download, whose saved file must equal what the backend serves. Other
 * tests cover cache clearing by size, the about-us dial intent, feedback validation and storage,
 * and the help page's loaded text. ShadowDownloadService is installed for every test through the
 * class's config.
 */
package cn.melvirio.hahaxia.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.fifth.activity.AboutUsActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.FeedbackActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.HelpCenterActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.SettingActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Installs ShadowDownloadService for each test here, in place of the platform class it shadows.
 */
@Config(shadows = ShadowDownloadService.class)
public class SettingsTest extends ProfileTest {

	private static SettingActivity settings() throws Exception {
		MainActivity main = meTab("user-1");
		click(main, R.id.iv_setting);
		return open(main, SettingActivity.class);
	}

	private static String dialogText(int id) {
		// Reads from the dialog shown last, so it must be called only after that dialog appears.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void versionUpdate() throws Exception {
		SettingActivity settings = settings();
		assertEquals("当前版本1.0", text(settings, R.id.tv_upgrade_app));
		click(settings, R.id.tv_upgrade_app);
		// With no newer row yet, the check ends in this toast.
		waitForToast("已经是最新版！");

		JSONObject version = new JSONObject();
		version.put("t_Title", "新版本");
		version.put("t_Content", "更快更稳定");
		// Version number 2 is above the app's 1.0 shown above, so the next check offers the
		// update.
		version.put("t_VersionNumber", "2");
		version.put("t_AndroidPath", "hahaxia.apk");
		backend.insert("versions", version);
		// Writing to external storage needs this permission before the download starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(settings, R.id.tv_upgrade_app);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return ShadowDialog.getLatestDialog() != null && "新版本".equals(dialogText(R.id.tv_hint_title));
			}
		});
		assertEquals("更快更稳定", dialogText(R.id.tv_hint_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
		// not on Wi-Fi: asked first
		assertEquals("当前不是Wifi网络，是否继续下载？", dialogText(R.id.tv_hint_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();

		final Dialog download = ShadowDialog.getLatestDialog();
		final TextView progress = (TextView) download.findViewById(R.id.tv_update);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// Both must hold: the progress shows 100% and the dialog has closed.
				return "100%".equals(progress.getText().toString()) && !download.isShowing();
			}
		});
		// The saved name differs from the served file's name.
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "hahaxia-app.apk");
		// Read from the backend's upload path, then compared byte for byte with the saved file.
		byte[] served = readAll(new URL("http://backend.example/upload/images/hahaxia.apk"));
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		// a package not signed like the app is not installed
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	private static byte[] readAll(URL url) throws Exception {
		InputStream in = url.openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1 at the end of the stream.
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		return out.toByteArray();
	}

	@Test
	public void clearCache() throws Exception {
		FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures"));
		// 2048 bytes written before the screen opens show as 2.00KB.
		out.write(new byte[2048]);
		out.close();
		SettingActivity settings = settings();
		assertEquals("2.00KB", text(settings, R.id.tv_clear_cache));
		click(settings, R.id.tv_clear_cache);
		// After clearing, the label reads 0.0Byte and the cache dir is empty.
		assertEquals("0.0Byte", text(settings, R.id.tv_clear_cache));
		assertEquals(0, settings.getCacheDir().list().length);
		// once more: nothing left
		click(settings, R.id.tv_clear_cache);
		// A click with nothing left gives this toast instead of clearing.
		waitForToast("已清除全部缓存!");
	}

	@Test
	public void aboutUs() throws Exception {
		SettingActivity settings = settings();
		click(settings, R.id.tv_about_we);
		AboutUsActivity about = open(settings, AboutUsActivity.class);
		click(about, R.id.tv_platform_phone);
		assertEquals("服务电话", dialogText(R.id.tv_hint_title));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialled number is the one shown on the screen.
		assertEquals("tel:" + text(about, R.id.tv_platform_phone), dial.getDataString());
	}

	@Test
	public void feedback() throws Exception {
		SettingActivity settings = settings();
		click(settings, R.id.tv_feed_back);
		FeedbackActivity feedback = open(settings, FeedbackActivity.class);
		click(feedback, R.id.tv_feed_back);
		waitForToast("请输入您的意见和建议");
		// An empty submission is refused and leaves the screen open.
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.et_feed_back, "希望增加夜间模式");
		click(feedback, R.id.tv_feed_back);
		waitForToast("提交意见反馈成功");
		assertTrue(feedback.isFinishing());
		// The text is stored as user-1's first feedback row, under t_Contents.
		assertEquals("希望增加夜间模式", backend.where("feedbacks", "t_UserGuid", "user-1").get(0).getString("t_Contents"));
	}

	@Test
	public void helpCenter() throws Exception {
		SettingActivity settings = settings();
		click(settings, R.id.tv_help_center);
		HelpCenterActivity help = open(settings, HelpCenterActivity.class);
		// The first WebView found in the help screen's view tree.
		final WebView web = findByType(help.getWindow().getDecorView(), WebView.class);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The page is loaded as data with a base URL; it must hold both the question and its
		// answer.
		assertTrue(page, page.contains("如何注册") && page.contains("用手机号获取验证码，设置密码后完善资料即可。"));
	}
}
