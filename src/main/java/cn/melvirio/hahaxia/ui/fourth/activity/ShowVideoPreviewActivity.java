/*
 * Shows one video full screen, with the status bar hidden, by hosting a
 * DynamicVideoDetailsFragment in the rl_fragment container. The cover and URL come from the
 * "video_cover" and "video_url" intent extras.
 */
package cn.melvirio.hahaxia.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.ui.fourth.fragment.DynamicVideoDetailsFragment;

/**
 * 视频预览
 * 
 */
public class ShowVideoPreviewActivity extends ZmActivity {

	private String video_cover;
	private String video_url;
	
	private DynamicVideoDetailsFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		video_cover = intent.getStringExtra("video_cover");
		video_url = intent.getStringExtra("video_url");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// 隐藏系统状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContent(R.layout.activity_my_fragment);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		// Both values come from initIntent, so it has to run before this method; replace leaves
		// only this fragment in the container.
		fragment = new DynamicVideoDetailsFragment(video_cover, video_url);
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}
}
