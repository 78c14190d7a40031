/*
 * Stores strings as whole files in one directory under the app's cache dir, one file per key. get
 * returns one shared instance per directory path, so all callers share its lock. As a result, the
 * synchronized put, getAsString and remove never overlap within the process.
 */
package cn.melvirio.hahaxia.cache;

import android.content.Context;

import cn.melvirio.hahaxia.utils.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个key一个文件，保存在应用缓存目录下的ACache文件夹
 */
public class ACache {

	private static final String CACHE_NAME = "ACache";
	private static final Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();

	private final File mCacheDir;

	public static ACache get(Context context) {
		File cacheDir = new File(context.getCacheDir(), CACHE_NAME);
		synchronized (mInstanceMap) {
			// Keyed by absolute path, so any context of the same app yields the same instance.
			ACache cache = mInstanceMap.get(cacheDir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(cacheDir);
				mInstanceMap.put(cacheDir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	private ACache(File cacheDir) {
		this.mCacheDir = cacheDir;
	}

	// key可能含有文件名不允许的字符，文件名用key的MD5值
	private File getFile(String key) {
		return new File(mCacheDir, MD5Utils.GetMD5Code(key));
	}

	/**
	 * 保存String数据
	 */
	public synchronized void put(String key, String value) {
		// 缓存目录可能已被清除缓存删掉
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			// Opening the file this way empties an existing one, so a put overwrites the key's
			// earlier value.
			out = new FileOutputStream(getFile(key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取String数据
	 * 
	 * @return 没有缓存时返回null
	 */
	public synchronized String getAsString(String key) {
		File file = getFile(key);
		// A missing key and a read error both give null, so callers cannot tell them apart.
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 移除某个key的缓存
	 */
	public synchronized boolean remove(String key) {
		// Returns false when there was no file for the key or it could not be deleted.
		return getFile(key).delete();
	}
}
