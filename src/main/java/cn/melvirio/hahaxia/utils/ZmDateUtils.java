package cn.melvirio.hahaxia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the backend ("yyyy-MM-dd HH:mm:ss") shown as times relative to now.
 */
public class ZmDateUtils {

	private static final long MINUTE = 60 * 1000;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * 刚刚 within a minute, N分钟前 within an hour, N小时前 on the same day, 昨天 HH:mm the day
	 * before, MM-dd HH:mm in the same year, yyyy-MM-dd before that. A date that does not parse is
	 * returned as it is.
	 */
	public static String getTimestampString(String time) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (Exception e) {
			return time;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		long diff = now.getTimeInMillis() - then.getTimeInMillis();
		boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (sameYear && days == 0) {
			return diff / HOUR + "小时前";
		} else if (sameYear && days == 1) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		} else if (sameYear) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
