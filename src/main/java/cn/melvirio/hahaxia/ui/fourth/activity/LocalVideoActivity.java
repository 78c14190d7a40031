/*
 * Shows the device's local videos in a three-column grid and returns the chosen one to the calling
 * screen. initData queries MediaStore for all external videos on a background thread, builds
 * LocalVideo items with formatted length, size and a micro thumbnail, then attaches the adapter on
 * the UI thread. A tap checks the clip's length, writes its thumbnail to a JPEG file, and puts the
 * video path, thumbnail path and duration in the result before closing. The helpers format
 * milliseconds as minutes and seconds, format byte counts as M or G, and write a Bitmap to
 * external storage.
 */
package cn.melvirio.hahaxia.ui.fourth.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.LocalVideoAdapter;
import cn.melvirio.hahaxia.bean.LocalVideo;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class LocalVideoActivity extends ZmActivity {

	private GridView mGridView;
	private LocalVideoAdapter adapter;
	/**
	 * Filled in grid order by the background query in initData, then handed to the adapter; the
	 * click handler indexes it by grid position.
	 */
	private List<LocalVideo> videoList;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("本地视频").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		mGridView = new GridView(this);
		setContent(mGridView);
	}

	@Override
	public void initView() {
		// mGridView is created in initContent, so that step has to run before this one.
		mGridView.setNumColumns(3);
		mGridView.setBackgroundColor(getResources().getColor(R.color.colorBgLighterGray));
		int Spacing = AtyUtils.dip2px(mActivity, 2);
		mGridView.setVerticalSpacing(Spacing);
		mGridView.setHorizontalSpacing(Spacing);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				// Guards against taps before the background query has added any items.
				if (videoList != null && videoList.size() > 0) {
					LocalVideo bean = videoList.get(position);
					// MediaStore durations are in milliseconds, so a 25000 ms clip is refused here
					// while one of 21000 ms or less goes on.
					if (bean.duration > 21000) {
						AtyUtils.showShort(mActivity, "请选择20秒以内的视频", true);
					} else {
						// Sub-second clips format as "00:00" (800 ms, for example), so this
						// catches them as well as clips whose stored duration is 0.
						if (bean.duration == 0 || TextUtils.equals(bean.time, "00:00")) {
							AtyUtils.showShort(mActivity, "视频太短", true);
						} else {
							Intent intent = new Intent();
							intent.putExtra("video_path", bean.filePath);
							if (bean.bitmap != null) {
								// The in-memory thumbnail is written to a new JPEG so its path can
								// travel in the intent. The extra is left out when there is no
								// thumbnail or it cannot be written.
								File imgFile = bitmapToFile(bean.bitmap);
								if (imgFile != null) {
									intent.putExtra("video_path_img", imgFile.getAbsolutePath());
								}
							}
							// The caller reads "video_path", the optional "video_path_img" and
							// "video_duration" (milliseconds) from this result.
							intent.putExtra("video_duration", bean.duration);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		showLoading("正在获取本地视频，请稍后...");
		videoList = new ArrayList<LocalVideo>();
		new Thread(new Runnable() {
			public void run() {
				String[] mediaColumns = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
						MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
						MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE };
				// With no selection and no sort order, every external video is returned in the
				// provider's default order.
				Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
						null, null, null);
				// moveToFirst is false for an empty result, so the list stays empty, but the
				// adapter is still attached below.
				if (cursor != null && cursor.moveToFirst()) {
					do {
						LocalVideo info = new LocalVideo();
						info.filePath = cursor
								.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
						info.mimeType = cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
						info.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
						info.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
						info.time = LongToHms(info.duration);// 视频时间
						info.size = LongToPoint(cursor.getLong(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));// 视频大小
						int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither = false;
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						// The thumbnail can be null; the click handler checks for that before
						// writing a JPEG.
						info.bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id,
								MediaStore.Video.Thumbnails.MICRO_KIND, options);
						videoList.add(info);
					} while (cursor.moveToNext());
				}
				// The cursor is closed on both the empty and the filled path.
				if (cursor != null) {
					cursor.close();
				}
				// The adapter is built only after the loop ends, on the UI thread, so the grid
				// receives the full list at once.
				runOnUiThread(new Runnable() {
					public void run() {
						dismissLoading();
						adapter = new LocalVideoAdapter(mActivity, videoList);
						mGridView.setAdapter(adapter);
					}
				});
			}
		}).start();
	}

	/** 把毫秒转为：**分：秒 **格式 */
	private String LongToHms(long time) {
		// The UTC zone keeps the local offset out of the result, so 75000 ms formats as "01:15".
		SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(time);
	}

	/** 转换文件大小为：**.## M或者** G */
	private String LongToPoint(long longSize) {
		// Sizes over 500 MB switch to gigabytes: 629145600 bytes is 600 M, shown as "0.59 G",
		// while 10485760 bytes shows as "10.00 M".
		float fSize = Float.parseFloat(String.valueOf(longSize));
		DecimalFormat fnum = new DecimalFormat("##0.00");
		return (fSize / 1024 / 1024 > 500) ? fnum.format(fSize / 1024 / 1024 / 1024) + " G" : fnum.format(fSize / 1024
				/ 1024) + " M";
	}

	// 将Bitmap转换成File
	private File bitmapToFile(Bitmap bitmap) {
		// The file sits in the external storage root and is named after the current time in
		// milliseconds.
		File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpeg");
		file.getParentFile().mkdirs();

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A null return tells the caller to leave the thumbnail extra out.
			file = null;
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} finally {
			// Closes the stream when the try block threw before reaching its own close.
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return file;

	}
}
