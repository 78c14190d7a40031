/*
 * Stand-in for the photo picker library, which no registry here serves: a grid of the picked
 * pictures, each with a delete mark, and an add cell while fewer than the maximum are held. The
 * add cell starts Picker for the image loader's request code; the caller passes the result to
 * addPhotos. getBase64Photos reads the pictures on a background thread and hands them on as
 * base64, joined by the separator, on the UI thread. Views are built in code.
 */
package io.valuesfeng.picker.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.listener.GetBase64PhotosListener;

public class PhotoPickerGridView extends GridView {

	public interface PhotoPickerImageLoader extends Serializable {
		void loadImage(String path, ImageView imageView);

		/** Called after a picture was removed from the grid. */
		void deletePic();

		/** The request code that the add cell's pick uses. */
		int getRequestCode();

		int getLayoutId();
	}

	private final List<String> mPhotos = new ArrayList<String>();
	private int mMax = 9;
	private PhotoPickerImageLoader mLoader;
	private final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mPhotos.size() < mMax ? mPhotos.size() + 1 : mPhotos.size();
		}

		@Override
		public Object getItem(int position) {
			return position < mPhotos.size() ? mPhotos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			FrameLayout cell = new FrameLayout(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(-1, size));
			if (position == mPhotos.size()) {
				TextView add = new TextView(context);
				add.setText("+");
				add.setTextSize(32);
				add.setGravity(Gravity.CENTER);
				add.setBackgroundColor(Color.LTGRAY);
				add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mLoader != null) {
							Picker.from((Activity) getContext()).count(mMax - mPhotos.size())
									.forResult(mLoader.getRequestCode());
						}
					}
				});
				cell.addView(add, -1, -1);
			} else {
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, -1, -1);
				if (mLoader != null) {
					mLoader.loadImage(mPhotos.get(position), image);
				}
				TextView delete = new TextView(context);
				delete.setText("×");
				delete.setTextColor(Color.WHITE);
				delete.setBackgroundColor(Color.RED);
				delete.setGravity(Gravity.CENTER);
				delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPhotos.remove(position);
						notifyDataSetChanged();
						if (mLoader != null) {
							mLoader.deletePic();
						}
					}
				});
				cell.addView(delete, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.RIGHT));
			}
			return cell;
		}
	};

	public PhotoPickerGridView(Context context) {
		this(context, null);
	}

	public PhotoPickerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(4);
		int spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
		setHorizontalSpacing(spacing);
		setVerticalSpacing(spacing);
		setAdapter(mAdapter);
	}

	/** Shows every row, also inside a ScrollView. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public void setMax(int max) {
		mMax = max;
		mAdapter.notifyDataSetChanged();
	}

	public void setImageLoader(PhotoPickerImageLoader loader) {
		mLoader = loader;
		mAdapter.notifyDataSetChanged();
	}

	public int getPhotoSize() {
		return mPhotos.size();
	}

	/** Adds up to the maximum; the rest are dropped. */
	public void addPhotos(ArrayList<String> photos) {
		if (photos != null) {
			for (String photo : photos) {
				if (mPhotos.size() < mMax) {
					mPhotos.add(photo);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	public void getBase64Photos(final Activity activity, final String separator, final GetBase64PhotosListener listener) {
		final List<String> photos = new ArrayList<String>(mPhotos);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final StringBuilder joined = new StringBuilder();
				for (String photo : photos) {
					try {
						InputStream in = photo.startsWith("/") ? new FileInputStream(photo)
								: activity.getContentResolver().openInputStream(Uri.parse(photo));
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						try {
							byte[] buffer = new byte[8192];
							for (int n; (n = in.read(buffer)) != -1;) {
								out.write(buffer, 0, n);
							}
						} finally {
							in.close();
						}
						if (joined.length() > 0) {
							joined.append(separator);
						}
						joined.append(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
					} catch (Exception e) {
						Log.e("PhotoPickerGridView", "cannot read " + photo, e);
					}
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.getBase64Photos(joined.toString());
					}
				});
			}
		}).start();
	}
}
