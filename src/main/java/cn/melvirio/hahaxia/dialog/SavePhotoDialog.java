/*
 * Dialog that saves an image to external storage as a PNG. The image is either a Bitmap passed in
 * or one downloaded from an http URL by DownloadTask, which stores it in the shared bitmap field
 * on a worker thread. Tapping the save text writes that field under hahaxia/image through
 * bitmapToFile. Until the download finishes, bitmap is null and a tap does nothing. The dialog
 * closes only once the file exists.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SavePhotoDialog extends BaseDialog {

	private Bitmap bitmap;
	/**
	 * File name prefix; while it is empty, the name is only the millisecond timestamp plus ".png".
	 */
	private String name = "";

	public SavePhotoDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_save_photo, null);
		view.findViewById(R.id.tv_save_photo).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	public void showSavePhotoDialog(String imageurl) {
		// Only strings starting with "http", which includes "https", start a download; anything
		// else leaves the dialog hidden.
		if (!TextUtils.isEmpty(imageurl) && imageurl.startsWith("http")) {
			new DownloadTask().execute(imageurl);
			showDialog();
		}
	}

	public void showSavePhotoDialog(Bitmap bitmap) {
		if (bitmap != null) {
			this.bitmap = bitmap;
			showDialog();
		}
	}

	@Override
	public void onClick(View v) {
		if (bitmap != null) {
			File file = bitmapToFile(bitmap);
			// If writing failed, the dialog stays open and no message is shown.
			if (file != null && file.exists()) {
				AtyUtils.showLong(context, "图片已保存至" + file.getAbsolutePath() + "文件夹", false);
				dismissDialog();
			}
		}
	}

	// 获取图片
	public Bitmap GetImageInputStream(String imageurl) {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		URL url;
		try {
			url = new URL(imageurl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(15 * 1000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			inputStream = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Creates the folder chain before writing. PNG ignores the quality value of 100 because it is
	 * lossless. The File is returned even when writing fails, so callers check exists().
	 */
	protected File bitmapToFile(Bitmap bitmap) {
		File file = null;
		if (bitmap != null) {
			file = new File(Environment.getExternalStorageDirectory() + "/hahaxia/image", name + System.currentTimeMillis() + ".png");
			file.getParentFile().mkdirs();
			BufferedOutputStream out = null;
			try {
				out = new BufferedOutputStream(new FileOutputStream(file));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 后台下载图片的异步任务
	 */
	public class DownloadTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// Sets the shared field from the worker thread; onClick later reads it on the main
			// thread.
			bitmap = GetImageInputStream(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
}
