/*
 * Gets a picture for a subclass from the camera or a gallery app and can crop it. Each source is
 * started for a result under its own request code. onActivityResult reads the picture through
 * decodeBitmap, which shrinks large pictures, and sends it to the matching abstract callback. The
 * camera file path must outlive the screen, so it is saved and restored: the camera's result may
 * reach a newly built instance of this activity. mCutUri is set anew by each cuttingImage call and
 * read back when the crop result arrives.
 */
package cn.melvirio.hahaxia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.dialog.BaseDialog;
import cn.melvirio.hahaxia.runtimepermissions.PermissionsResultAction;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Screen that takes a picture from the camera or the gallery (dialogUpload offers both). The
 * picked picture comes to getImageBitmap(Uri, String, Bitmap); a subclass usually crops it with
 * cuttingImage, and the cropped picture comes to getImageBitmap(Bitmap). bitmapToBase64 gives a
 * picture as the text the backend takes.
 */
public abstract class ZmImageActivity extends ZmActivity {

	/** Request codes above the ones the subclasses use for their own screens. */
	private static final int REQUEST_CAMERA = 1001;
	private static final int REQUEST_ALBUM = 1002;
	private static final int REQUEST_CUT = 1003;
	/** 读取图片时的最大边长 */
	private static final int MAX_SIZE = 1280;

	/** 上传图片对话框：拍照、从相册选择、取消 */
	protected BaseDialog dialogUpload;
	/** 拍照保存的图片 */
	private File mCameraFile;
	/** 裁剪后的图片 */
	protected Uri mCutUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, a result that comes back to a rebuilt activity would find mCameraFile null
		// and be dropped.
		if (savedInstanceState != null) {
			String cameraPath = savedInstanceState.getString("camera_file_path");
			if (cameraPath != null) {
				mCameraFile = new File(cameraPath);
			}
		}
		dialogUpload = new BaseDialog(this) {
			@Override
			public Dialog initDialog(Context context) {
				View view = View.inflate(context, R.layout.dialog_default_upload_img, null);
				view.findViewById(R.id.tv_upload_from_camera).setOnClickListener(this);
				view.findViewById(R.id.tv_upload_from_album).setOnClickListener(this);
				view.findViewById(R.id.tv_upload_cancel).setOnClickListener(this);
				return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
			}

			@Override
			public void onClick(View v) {
				// The sheet closes before the camera or album opens, so it is not left over the
				// screen on return.
				dismissDialog();
				switch (v.getId()) {
				case R.id.tv_upload_from_camera:
					openCamera();
					break;
				case R.id.tv_upload_from_album:
					openAlbum();
					break;
				}
			}
		};
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCameraFile != null) {
			outState.putString("camera_file_path", mCameraFile.getAbsolutePath());
		}
	}

	/** 拍照，先申请相机权限 */
	public void openCamera() {
		requestPermissions(new String[] { "android.permission.CAMERA" }, new PermissionsResultAction() {
			@Override
			public void onGranted() {
				// The timestamp gives each shot its own file. The camera app writes the photo to
				// this location, which is passed as EXTRA_OUTPUT.
				mCameraFile = new File(getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
				startActivityForResult(intent, REQUEST_CAMERA);
			}

			@Override
			public void onDenied(String permission) {
				AtyUtils.showShort(mActivity, "没有相机权限，无法拍照", false);
			}
		});
	}

	/** 从相册选择 */
	public void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * 裁剪图片: to aspectX:aspectY, then outputX x outputY pixels. A crop app on the phone does it
	 * when there is one (isReturnData: it hands the picture back itself instead of writing it to
	 * mCutUri); otherwise the middle of the picture is cut out here. The result comes to
	 * getImageBitmap(Bitmap).
	 */
	public void cuttingImage(boolean isReturnData, Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		// Each call gets a fresh target file; the crop app writes there when isReturnData is
		// false.
		mCutUri = Uri.fromFile(new File(getExternalCacheDir(), "cut_" + System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", isReturnData);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Null when no installed app answers the crop action.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, REQUEST_CUT);
		} else {
			Bitmap bitmap = decodeBitmap(uri);
			if (bitmap != null) {
				int width = bitmap.getWidth();
				// Fits the largest aspectX:aspectY box into the picture. For example, a 1000x750
				// picture at 1:1 first gives width 1000 and height 1000, which is too tall, so
				// height becomes 750 and width 750. The cut then starts at x 125, y 0 and is
				// scaled to outputX x outputY.
				int height = width * aspectY / aspectX;
				if (height > bitmap.getHeight()) {
					height = bitmap.getHeight();
					width = height * aspectX / aspectY;
				}
				bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
				bitmap = Bitmap.createScaledBitmap(bitmap, outputX, outputY, true);
			}
			// Called with null when the picture could not be read.
			getImageBitmap(bitmap);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results end here, so no callback runs.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			// The photo exists only if the camera app actually wrote it.
			if (mCameraFile != null && mCameraFile.exists()) {
				Uri uri = Uri.fromFile(mCameraFile);
				getImageBitmap(uri, mCameraFile.getAbsolutePath(), decodeBitmap(uri));
			}
			break;
		case REQUEST_ALBUM:
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				getImageBitmap(uri, getImagePath(uri), decodeBitmap(uri));
			}
			break;
		case REQUEST_CUT:
			// Prefers the picture handed back in the "data" extra; otherwise it reads the file the
			// crop app wrote.
			Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
			getImageBitmap(bitmap != null ? bitmap : decodeBitmap(mCutUri));
			break;
		}
	}

	/** 选中的图片：uri、文件路径（没有时为null）和图片（读取失败时为null） */
	public abstract void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap);

	/** 裁剪后的图片（读取失败时为null） */
	public abstract void getImageBitmap(Bitmap imageBitmap);

	/** 图片转为base64字符串（JPEG，不换行） */
	public String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Full-quality JPEG; NO_WRAP keeps the text on one line.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** Reads a picture, scaled down by powers of two until its longer side is at most MAX_SIZE. */
	private Bitmap decodeBitmap(Uri uri) {
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the size, not the pixels.
			options.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			// The size pass consumed the stream, so it is reopened for the real decode.
			in.close();
			options.inSampleSize = 1;
			// Example: for 4000x3000, 4000 > 1280 and 2000 > 1280 but 1000 ≤ 1280, so inSampleSize
			// ends at 4 and the result is about 1000x750.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as an unreadable uri, gives null.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getImagePath(Uri uri) {
		// A file uri carries its own path. Other uris are asked for the media DATA column, and the
		// path stays null when there is no row or the query fails.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		try {
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			// 没有文件路径的uri（如文档提供者）
			e.printStackTrace();
		}
		return path;
	}
}
