/*
 * Collects static helpers used across the app: log and toast wrappers, text checks and number
 * formatting, unit and screen measurements, intents for dialling, texting and browsing, a bounce
 * animation, package version lookups, and cache sizing and clearing. The only shared state is the
 * compiled mobile pattern. The cache helpers pair a recursive size walk with a recursive delete
 * over the same internal and external cache directories.
 */
package cn.melvirio.hahaxia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.hahaxia.listener.BMapAnimationListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 常用工具：日志、提示、文本、尺寸、拨号短信、版本、缓存
 */
public class AtyUtils {

	// 手机号：1开头的11位数字
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 日志 */
	public static void i(String tag, String msg) {
		// String.valueOf logs a null msg as the text "null".
		Log.i(tag, String.valueOf(msg));
	}

	/** 错误日志 */
	public static void e(String tag, Throwable error) {
		// The throwable's text is used as the message, and Log.e appends its stack trace.
		Log.e(tag, String.valueOf(error), error);
	}

	/**
	 * 短时间提示
	 * 
	 * @param isCenter
	 *            是否在屏幕中间显示
	 */
	public static void showShort(Context context, CharSequence msg, boolean isCenter) {
		show(context, msg, Toast.LENGTH_SHORT, isCenter);
	}

	/**
	 * 长时间提示
	 * 
	 * @param isCenter
	 *            是否在屏幕中间显示
	 */
	public static void showLong(Context context, CharSequence msg, boolean isCenter) {
		show(context, msg, Toast.LENGTH_LONG, isCenter);
	}

	private static void show(Context context, CharSequence msg, int duration, boolean isCenter) {
		Toast toast = Toast.makeText(context, msg, duration);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/** 得到输入框的文字（去掉首尾空格） */
	public static String getText(TextView tv) {
		// Trimmed, so a field holding only spaces counts as empty in isTextEmpty and as equal to
		// an empty field in isSameText.
		return tv.getText().toString().trim();
	}

	/** 输入框是否为空 */
	public static boolean isTextEmpty(TextView tv) {
		return TextUtils.isEmpty(getText(tv));
	}

	/** 两个输入框的文字是否相同 */
	public static boolean isSameText(TextView tv1, TextView tv2) {
		return TextUtils.equals(getText(tv1), getText(tv2));
	}

	/** 是否是手机号 */
	public static boolean isMobile(String mobile) {
		// The pattern needs exactly 11 digits, a leading 1 and a second digit from 3 to 9, so
		// "12800000000" fails and "19800000000" passes.
		return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
	}

	/** 隐藏手机号中间四位：138****0001 */
	public static String formatMobile(String mobile) {
		// Null, or any length other than 11, comes back unchanged.
		if (mobile == null || mobile.length() != 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** 补足两位：1 → "01" */
	public static String formatInt(int i) {
		return i < 10 ? "0" + i : String.valueOf(i);
	}

	/** 保留两位小数（四舍五入）：1.2345 → "1.23" */
	public static String get2Point(double d) {
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 1.005 rounds
		// half-up to "1.01". toPlainString avoids exponent form.
		return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 后台返回的Base64内容转成文字
	 * 
	 * @param isHtml
	 *            内容是否是html，是则去掉标签只留文字
	 */
	public static String base64ToText(String base64, boolean isHtml) {
		if (TextUtils.isEmpty(base64)) {
			return "";
		}
		String text;
		try {
			// Base64.decode throws IllegalArgumentException on malformed input, and the catch
			// below then shows the raw string instead.
			text = new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8");
		} catch (IllegalArgumentException e) {
			// 不是Base64时原样显示
			text = base64;
		} catch (UnsupportedEncodingException e) {
			text = base64;
		}
		if (isHtml) {
			// Html.fromHtml drops tags and decodes entities, so "<p>a&amp;b</p>" yields "a&b"
			// after the trim.
			text = Html.fromHtml(text).toString().trim();
		}
		return text;
	}

	/** 按每组size个分组：12个分成5、5、2 */
	public static <T> List<List<T>> splitList(List<T> list, int size) {
		List<List<T>> result = new ArrayList<List<T>>();
		// A null list or a size of zero or less yields an empty result instead of looping without
		// end.
		if (list == null || size <= 0) {
			return result;
		}
		for (int i = 0; i < list.size(); i += size) {
			// Each group is copied into its own ArrayList, so later changes to the source list do
			// not reach the groups.
			result.add(new ArrayList<T>(list.subList(i, Math.min(i + size, list.size()))));
		}
		return result;
	}

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 15dp at density 1.5 is 22.5 + 0.5 = 23px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度（px） */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（px） */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 状态栏高度（px） */
	public static int getStatusHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the system exposes no such dimension.
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/** 打电话（打开拨号界面） */
	public static void callPhone(Activity activity, String phone) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** 发短信（打开短信界面） */
	public static void sendSms(Activity activity, String phone, String content) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", content);
		activity.startActivity(intent);
	}

	/** 用浏览器打开网址 */
	public static void openBrowser(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 定位图标上下跳动一次，结束时回调 */
	public static void startTranslateAnim(View view, final BMapAnimationListener listener) {
		// Moves the view up by 20dp over 300ms, and the single reverse repeat brings it back down,
		// so the listener sees the end after about 600ms.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -dip2px(view.getContext(), 20));
		anim.setDuration(300);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setAnimationListener(listener);
		view.startAnimation(anim);
	}

	/** 版本号 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** 版本名 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 缓存大小（内部和外部缓存目录） */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		// The external cache is counted only while external storage is mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/** 清除缓存（内部和外部缓存目录下的全部文件） */
	public static void clearAllCache(Context context) {
		deleteChildren(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteChildren(context.getExternalCacheDir());
		}
	}

	private static void deleteChildren(File dir) {
		// A null dir, or a plain file (whose listFiles is null), ends the recursion.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				deleteChildren(files[i]);
				// Children are emptied first because File.delete fails on a non-empty directory.
				// The top directory passed in is kept.
				files[i].delete();
			}
		}
	}

	private static long getFolderSize(File file) {
		long size = 0;
		File[] files = file == null ? null : file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// Directories are summed recursively; only plain files add their own length.
				size += files[i].isDirectory() ? getFolderSize(files[i]) : files[i].length();
			}
		}
		return size;
	}

	// 格式化大小：0.0Byte、12.34KB、1.20MB、1.00GB
	private static String getFormatSize(double size) {
		// Each step divides by 1024. 512 bytes is 0.5KB, which is under 1, so it prints
		// "512.0Byte"; 1536 bytes prints "1.50KB".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return BigDecimal.valueOf(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return BigDecimal.valueOf(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return BigDecimal.valueOf(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
