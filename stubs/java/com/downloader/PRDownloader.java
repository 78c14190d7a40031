/*
 * Stand-in for the PRDownloader library, which no registry here serves: download(url, dir,
 * name).build().start(listener) fetches the URL over HttpURLConnection on a background thread
 * into dir/name (through a ".part" file, renamed at the end) and reports completion or the error
 * to the listener on the main looper.
 */
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PRDownloader {

	private static PRDownloaderConfig sConfig = PRDownloaderConfig.newBuilder().build();

	private PRDownloader() {
	}

	public static void initialize(Context context, PRDownloaderConfig config) {
		sConfig = config;
	}

	public static Request download(String url, String dirPath, String fileName) {
		return new Request(url, new File(dirPath, fileName));
	}

	public static class Request {
		private final String url;
		private final File file;

		Request(String url, File file) {
			this.url = url;
			this.file = file;
		}

		public Request build() {
			return this;
		}

		public void start(final OnDownloadListener listener) {
			final Handler main = new Handler(Looper.getMainLooper());
			final PRDownloaderConfig config = sConfig;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String failure = null;
					File part = new File(file.getPath() + ".part");
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(config.connectTimeout);
						conn.setReadTimeout(config.readTimeout);
						try {
							int code = conn.getResponseCode();
							if (code / 100 != 2) {
								failure = "HTTP " + code;
							} else {
								file.getParentFile().mkdirs();
								InputStream in = conn.getInputStream();
								OutputStream out = new FileOutputStream(part);
								try {
									byte[] buffer = new byte[8192];
									for (int n; (n = in.read(buffer)) != -1;) {
										out.write(buffer, 0, n);
									}
								} finally {
									out.close();
									in.close();
								}
								if (!part.renameTo(file)) {
									failure = "cannot write " + file;
								}
							}
						} finally {
							conn.disconnect();
						}
					} catch (Exception e) {
						failure = e.toString();
					}
					part.delete();
					final String message = failure;
					main.post(new Runnable() {
						@Override
						public void run() {
							if (listener == null) {
								return;
							}
							if (message == null) {
								listener.onDownloadComplete();
							} else {
								listener.onError(new Error(message));
							}
						}
					});
				}
			}).start();
		}
	}
}
