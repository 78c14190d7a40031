/*
 * Covers user-1 opening user-2's video dynamic (topic-2) from the dynamics tab's video page, and
 * the video screen itself. video() takes the intent that the grid cell starts and builds the
 * screen from it. It registers an 8000 ms media entry for the video's address and calls
 * surfaceCreated on every callback of the fake surface holder, since Robolectric never creates a
 * surface. It then waits until the details panel shows the writer. The clicked cell is kept in a
 * field so a test can watch its play count change.
 */
package cn.melvirio.hahaxia.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.fragment.RefreshHeaderGridViewFragment;
import cn.melvirio.hahaxia.ui.fourth.activity.DynamicVideoDetailsActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** The video page of the dynamics tab and a video's own page. */
public class DynamicVideoTest extends DynamicsTest {

	/**
	 * Must match the address the screen plays, so that ShadowMediaPlayer finds the media info
	 * registered for it.
	 */
	private static final String VIDEO = "http://app-server.example/upload/resource/video1.mp4";

	private View cell;

	/** user-1 opens user-2's video from the video page; the display gives it its surface. */
	private DynamicVideoDetailsActivity video() throws Exception {
		loginWithNickName("user-1", "老王机械厂");
		MainActivity main = main();
		final GridView grid = ((RefreshHeaderGridViewFragment<?>) page(main, 1)).mHeaderGridView;
		cell = cell(grid, "新封口机试机视频");
		// The seeded play count before viewing is 12.
		assertEquals("12次播放", textIn(cell, R.id.tv_play_count));
		cell.performClick();
		// The started intent names the videos to page through as a JSON array; here it holds only
		// topic-2.
		Intent intent = next(main);
		assertEquals("[\"topic-2\"]", intent.getStringExtra("ids"));
		// MediaInfo(8000, 0): a duration of 8000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(8000, 0));
		final DynamicVideoDetailsActivity video = build(DynamicVideoDetailsActivity.class, intent);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video.findViewById(R.id.video)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return video.findViewById(R.id.ll_dynamic_details).isShown()
						&& "小李商行".equals(textIn(video.findViewById(R.id.ll_dynamic_details), R.id.tv_dynamic_name));
			}
		});
		return video;
	}

	@Test
	public void videoPageCountsTheViewAndDownloadsTheVideo() throws Exception {
		final DynamicVideoDetailsActivity video = video();
		// Viewing counts once: the cell goes from 12 to 13, and the stored t_ScanCount matches.
		waitForText(cell, R.id.tv_play_count, "13次播放");
		assertEquals("13", backend.find("topics", "Guid", "topic-2").getString("t_ScanCount"));
		// The download lands in the cache directory under the address's last segment, and its
		// bytes must equal the seeded file.
		final File cached = new File(video.getCacheDir(), "video1.mp4");
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return cached.exists();
			}
		});
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/backend/seed/resource/video1.mp4")),
				Files.readAllBytes(cached.toPath())));

		// a screen left before its details come (the server holds them) drops them, with no crash
		synchronized (backend) {
			Robolectric.buildActivity(DynamicVideoDetailsActivity.class, video.getIntent()).setup().pause().stop().destroy();
		}
		// the system may rebuild the screen: its page still shows the same video
		ActivityController<DynamicVideoDetailsActivity> screen = Robolectric.buildActivity(DynamicVideoDetailsActivity.class,
				video.getIntent()).setup();
		waitForText(screen.get().findViewById(R.id.ll_dynamic_details), R.id.tv_dynamic_name, "小李商行");
		// FragmentPagerAdapter tags its pages "android:switcher:" + pager id + ":" + position, so
		// this finds the rebuilt screen's first page.
		Fragment page = screen.recreate().get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		waitForText(page.getView(), R.id.tv_dynamic_name, "小李商行");
	}

	@Test
	public void praiseFollowAndCommentOnAVideo() throws Exception {
		final DynamicVideoDetailsActivity video = video();
		// Praise shows count 1, and follow turns the button to "已关注".
		click(video, R.id.tv_dynamic_likes);
		waitForToast("点赞成功");
		assertEquals("1", textIn(video.findViewById(R.id.ll_dynamic_details), R.id.tv_dynamic_likes));

		click(video, R.id.tv_dynamic_follow);
		waitForToast("添加关注成功");
		assertEquals("已关注", textIn(video.findViewById(R.id.ll_dynamic_details), R.id.tv_dynamic_follow));

		// The first dialog lists the comments and counts zero. The test waits until a different
		// dialog, the input, becomes the latest.
		click(video, R.id.tv_dynamic_comments_add);
		final Dialog list = ShadowDialog.getLatestDialog();
		// Searches from the dialog's root view so the whole dialog window is covered.
		assertEquals("0条评论", textIn(list.findViewById(R.id.tv_comments_count).getRootView(), R.id.tv_comments_count));
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return ShadowDialog.getLatestDialog() != list;
			}
		});
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_dynamic_comments_add)).setText("拍得清楚");
		input.findViewById(R.id.tv_dynamic_comments_send).performClick();
		// The list inside the first dialog gains one row with the text and user-1's nickname, and
		// both counts become 1.
		final ListView comments = (ListView) list.findViewById(R.id.lv_dynamic_comments);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return comments.getChildCount() == 1;
			}
		});
		assertEquals("拍得清楚", textIn(comments.getChildAt(0), R.id.tv_content));
		assertEquals("老王机械厂", textIn(comments.getChildAt(0), R.id.tv_name));
		assertEquals("1条评论", textIn(list.findViewById(R.id.tv_comments_count).getRootView(), R.id.tv_comments_count));
		assertEquals("1", textIn(video.findViewById(R.id.ll_dynamic_details), R.id.tv_dynamic_comments));
	}
}
