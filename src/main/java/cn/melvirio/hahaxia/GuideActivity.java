/*
 * Shows the first-run guide as a code-built ViewPager with one full-screen ImageView per drawable
 * in pics, where tapping an image moves to the next page. Tapping the last image stores
 * isFrist=false in the hahaxia preferences, which StartActivity reads to skip the guide on later
 * launches. It then opens StartAdActivity and closes itself.
 */
package cn.melvirio.hahaxia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ZmImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends ZmActivity {

	private ViewPager vp;

	// 图片资源
	private int[] pics = { R.drawable.start1 };

	@Override
	public void initContent(Bundle savedInstanceState) {
		vp = new ViewPager(this);
		setContent(vp);
	}

	@Override
	public void initView() {
		// 设置缓存界限
		vp.setOffscreenPageLimit(1);
		// 给vp设置数据源
		List<ImageView> imageList = new ArrayList<ImageView>();
		for (int i = 0; i < pics.length; i++) {
			// 创建imageview
			ImageView iv = new ImageView(this);
			// 设置拉伸方式
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// 设置背景图片
			iv.setImageResource(pics[i]);
			// 设置监听事件
			final int position = i;
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changePage(position);
				}
			});
			// 把iv添加到集合中
			imageList.add(iv);
		}
		ZmImageAdapter adapter = new ZmImageAdapter(imageList);
		vp.setAdapter(adapter);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int sum = pics.length;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void changePage(int position) {
		// Only the last page ends the guide: with three images, taps on pages 0 and 1 advance and
		// a tap on page 2 finishes.
		if (position == pics.length - 1) {
			// sp记录，已经运行过guide界面
			getSharedPreferences("hahaxia", MODE_PRIVATE).edit().putBoolean("isFrist", false).commit();
			startActivity(new Intent(this, StartAdActivity.class));
			finish();
		} else {
			vp.setCurrentItem(position + 1);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public boolean enableSliding() {
		return false;
	}
}
