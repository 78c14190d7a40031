/*
 * Stand-in for the photo picker library, which no registry here serves: shows the pictures of
 * the "ImageList" extra (a JSON array of URLs or paths) full size in a ViewPager, opened at the
 * "page" extra, with the position on top. A tap on a picture closes the screen. Views are built
 * in code; pictures load through Glide.
 */
package io.valuesfeng.picker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class ShowBigImageListActivity extends Activity {

	private final List<String> images = new ArrayList<String>();
	private TextView tv_page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String json = getIntent().getStringExtra("ImageList");
		try {
			JSONArray array = new JSONArray(json == null ? "[]" : json);
			for (int i = 0; i < array.length(); i++) {
				images.add(array.getString(i));
			}
		} catch (JSONException e) {
			// Not a list: nothing to show.
		}
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(container.getContext());
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image, -1, -1);
				Glide.with(ShowBigImageListActivity.this).load(images.get(position)).into(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		root.addView(pager, -1, -1);
		tv_page = new TextView(this);
		tv_page.setTextColor(Color.WHITE);
		tv_page.setPadding(0, 24, 0, 24);
		root.addView(tv_page, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		int page = Math.max(0, Math.min(getIntent().getIntExtra("page", 0), images.size() - 1));
		pager.setCurrentItem(page, false);
		showPage(page);
	}

	private void showPage(int position) {
		tv_page.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
	}
}
