/*
 * Saves, reads and wipes values in one private SharedPreferences file. The typed put or get is
 * chosen from the runtime class of the value or of the default. A key read back with a default of
 * the type it was saved with returns that type. Types other than Boolean, Integer, Long and Float
 * are saved and read as strings.
 */
package cn.melvirio.hahaxia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取用户数据，按默认值的类型读取
 */
public class SpUtils {

	/** 保存用户数据的文件名（清除数据时整个清空） */
	public static final String FILE_NAME = "user_data";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存数据，按value的类型保存；null则删除该项
	 */
	public static void putData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		// A null value removes the key, so a later getData returns the caller's default.
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Every other type, Double included, is saved as its toString() text.
			editor.putString(key, value.toString());
		}
		// commit writes synchronously before this method returns.
		editor.commit();
	}

	/**
	 * 读取数据，按defaultValue的类型读取
	 */
	public static Object getData(Context context, String key, Object defaultValue) {
		SharedPreferences sp = getSp(context);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		// A String default, a null default or a default of any other type reads the string value.
		// With a null default a missing key gives null.
		return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
	}

	/**
	 * 清除全部用户数据（退出登录）
	 */
	public static void clearData(Context context) {
		// This removes every key in the file, not only the keys written through putData.
		getSp(context).edit().clear().commit();
	}
}
