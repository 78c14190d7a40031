/*
 * Forwards a tap or a long press to the platform camera app. What comes back is turned into files
 * in the cache directory, which are reported as result extras before the screen closes. The two
 * request codes are how onActivityResult tells a photo from a video.
 */
package cn.melvirio.hahaxia.ui.fourth.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/录像
 * The camera device itself is not rebuilt: a tap on jcameraview takes a picture and a long press
 * records a video, both through the platform's camera app. The result goes back as the callers
 * read it: "type" 2 with "image_path", or "type" 1 with "video_path", "video_path_img" and
 * "video_duration" (ms).
 */
public class JCameraViewActivity extends ZmActivity implements View.OnClickListener, View.OnLongClickListener {

	private static final int REQUEST_IMAGE = 1;
	private static final int REQUEST_VIDEO = 2;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("拍摄").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_jcamera_view);
	}

	@Override
	public void initView() {
		View jcameraview = findViewById(R.id.jcameraview);
		jcameraview.setOnClickListener(this);
		jcameraview.setOnLongClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		startCamera(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE);
	}

	@Override
	public boolean onLongClick(View v) {
		// 20秒以内的视频，同本地视频
		startCamera(new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20), REQUEST_VIDEO);
		// Consuming the long press keeps the click listener from also firing and starting a photo.
		return true;
	}

	private void startCamera(Intent intent, int requestCode) {
		try {
			// If no installed app handles the intent, a toast explains it and the screen stays
			// open.
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			AtyUtils.showShort(mActivity, "没有可用的相机", true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or an empty reply returns without a result and leaves this screen
		// open for another try.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			Intent intent = new Intent();
			if (requestCode == REQUEST_IMAGE) {
				// Without EXTRA_OUTPUT the camera app hands back the picture as the "data" bitmap.
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				if (bitmap == null) {
					return;
				}
				intent.putExtra("type", 2);
				intent.putExtra("image_path", saveBitmap(bitmap).getAbsolutePath());
			} else if (requestCode == REQUEST_VIDEO && data.getData() != null) {
				// The video is copied from the returned content Uri into a cache file named by the
				// current time in ms, so callers receive a plain file path.
				File video = new File(getCacheDir(), System.currentTimeMillis() + ".mp4");
				InputStream in = getContentResolver().openInputStream(data.getData());
				try {
					OutputStream out = new FileOutputStream(video);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						// The nested finally blocks close the output before the input, and each
						// one is closed even when copying throws.
						out.close();
					}
				} finally {
					in.close();
				}
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(video.getAbsolutePath());
				// The duration comes back as a millisecond string, so "12345" becomes 12345; when
				// it is missing, the extra is 0.
				String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				Bitmap frame = retriever.getFrameAtTime();
				retriever.release();
				intent.putExtra("type", 1);
				intent.putExtra("video_path", video.getAbsolutePath());
				// A null frame only omits video_path_img; the video itself is still returned.
				if (frame != null) {
					intent.putExtra("video_path_img", saveBitmap(frame).getAbsolutePath());
				}
				intent.putExtra("video_duration", duration == null ? 0 : Integer.parseInt(duration));
			} else {
				return;
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			AtyUtils.showShort(mActivity, "拍摄失败，请重试", true);
		}
	}

	private File saveBitmap(Bitmap bitmap) throws IOException {
		File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpeg");
		FileOutputStream out = new FileOutputStream(file);
		// Saved at JPEG quality 100 into the cache directory, under a name made from the current
		// time in ms.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}

	@Override
	public boolean enableSliding() {
		return false;
	}
}
