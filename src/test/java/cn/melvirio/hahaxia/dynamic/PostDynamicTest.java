/*
 * Posts dynamics through AddDynamicActivity2, opened from the dynamics tab's more menu, and checks
 * both the backend and the tab's lists. post() logs in user-2, grants fine location, simulates a
 * GPS fix so the screen can look up nearby places, builds the main screen into the main field and
 * taps the chosen popup entry. attach() opens the attachment type dialog and returns the intent
 * the chosen way starts. Each test answers such intents with receiveResult, carrying files copied
 * from the seed by copy(). send() types the text, submits it and waits for the success toast. The
 * tests then read the stored topic from the backend and refresh the tab's pages to find the new
 * entry.
 */
package cn.melvirio.hahaxia.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.fragment.RefreshHeaderGridViewFragment;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.ui.fourth.activity.AddDynamicActivity2;
import cn.melvirio.hahaxia.ui.fourth.activity.ChooseAddressActivity2;
import cn.melvirio.hahaxia.ui.fourth.activity.JCameraViewActivity;
import cn.melvirio.hahaxia.ui.fourth.activity.LocalVideoActivity;
import cn.melvirio.hahaxia.ui.fourth.activity.ShowVideoPreviewActivity;
import cn.melvirio.hahaxia.ui.fourth.fragment.DynamicVideoDetailsFragment;

import com.alibaba.fastjson.JSONObject;

import io.valuesfeng.picker.widget.PhotoPickerGridView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Posting a dynamic from the tab's more menu: pictures and a place, or a video. */
public class PostDynamicTest extends DynamicsTest {

	/**
	 * Set by post() and read after send(), so a test can switch pages on the same main screen it
	 * posted from.
	 */
	private MainActivity main;

	/** user-2, near Huacheng Square in Guangzhou, opens the more menu's entry. */
	private AddDynamicActivity2 post(int entry) throws Exception {
		loginWithNickName("user-2", "小李商行");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.1260);
		here.setLongitude(113.3245);
		here.setTime(System.currentTimeMillis());
		// Permission is granted and the fix simulated before main() builds the screens, so the
		// location lookup made while posting finds a current position.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		main = main();
		click(main, R.id.iv_add_dynamic);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(entry).performClick();
		// open() returns the AddDynamicActivity2 that main started from the popup entry.
		return open(main, AddDynamicActivity2.class);
	}

	/** Taps the attachment tile and picks the way in the type dialog. */
	private static Intent attach(AddDynamicActivity2 add, int way) {
		click(add, R.id.iv_picker_add);
		// The dialog's view id selects the way (photo, local video or camera); the activity then
		// starts a picker or screen, whose intent is returned.
		ShadowDialog.getLatestDialog().findViewById(way).performClick();
		return nextStartedIntent(add);
	}

	private static void send(AddDynamicActivity2 add, String text) throws Exception {
		type(add, R.id.et_dynamic_content, text);
		click(add, R.id.tv_dynamic_add);
		waitForToast("发布动态成功");
		// A successful post must also close the posting screen.
		assertTrue(add.isFinishing());
	}

	private static File copy(String seed, File file) throws Exception {
		// The parent may be the cache directory or a MediaStore path that does not exist yet;
		// REPLACE_EXISTING lets a rerun overwrite the file.
		file.getParentFile().mkdirs();
		// The seed path is relative to the working directory the tests run in.
		Files.copy(Paths.get("stubs/backend/seed/" + seed), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	@Test
	public void postPicturesAtAChosenPlaceAndSeeThemInTheList() throws Exception {
		final AddDynamicActivity2 add = post(R.id.ll_more_pic);
		assertEquals("发布动态", add.getIntent().getStringExtra("title"));
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// poiList is static on AddDynamicActivity2; the test waits until the nearby-place
				// lookup has filled it with two places.
				return AddDynamicActivity2.poiList.size() == 2;
			}
		});
		click(add, R.id.tv_dynamic_address);
		ChooseAddressActivity2 places = open(add, ChooseAddressActivity2.class);
		ListView list = findByType(places.getWindow().getDecorView(), ListView.class);
		// getView(0, null, list) renders row 0 directly, so its text can be read without waiting
		// for layout.
		assertEquals("天河城", textIn(list.getAdapter().getView(0, null, list), R.id.tv_poi_name));
		// Position 1 selects the second place; back() then returns its name to the posting
		// screen's address field.
		list.performItemClick(null, 1, 1);
		back(places, add);
		assertEquals("花城广场", text(add, R.id.tv_dynamic_address));

		// Submitting before any text is typed must only show the empty-content toast.
		click(add, R.id.tv_dynamic_add);
		waitForToast("请输入动态内容");

		Intent pick = attach(add, R.id.tv_add_dynamic_photo);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The gallery's answer is faked as a file Uri to a seed image copied into the cache, and
		// it should add exactly one picture to the grid.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copy("images/pic1.png", new File(add.getCacheDir(), "p1.png")))));
		assertEquals(1, ((PhotoPickerGridView) add.findViewById(R.id.mPhotoPickerGridView)).getPhotoSize());
		send(add, "样品到了，欢迎来看");
		// where() lists user-2's topics; get(1) takes the second one, which the test reads as the
		// post just made.
		JSONObject topic = backend.where("topics", "t_UserGuid", "user-2").get(1);
		assertEquals("花城广场", topic.getString("t_Address"));
		assertEquals(1, topic.getJSONArray("pic").size());

		((RadioButton) main.findViewById(R.id.btn_choose_recommend)).setChecked(true);
		final RefreshListViewFragment<?> recommend = (RefreshListViewFragment<?>) page(main, 2);
		row(recommend.mListView, "新款封口机到货，欢迎来厂参观。");
		// The list showed two seeded rows; a pull-to-refresh must bring it to 3 with the new post.
		recommend.mPullToRefreshListView.setRefreshing();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return recommend.dataList.size() == 3;
			}
		});
		recommend.mListView.setSelection(0);// scrolled back to the top
		// row() only scans the list's laid-out children, which is why the selection goes back to
		// the top before searching.
		final GridView pictures = (GridView) row(recommend.mListView, "样品到了，欢迎来看").findViewById(R.id.gv_dynamic_images);
		assertTrue(pictures.isShown());
		assertEquals(1, pictures.getAdapter().getCount());
	}

	@Test
	public void postAVideoFromTheDeviceAfterPreviewingIt() throws Exception {
		AddDynamicActivity2 add = post(R.id.ll_more_video);
		ContentValues video = new ContentValues();// the device's video of 8 s
		video.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
		video.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		// 8000 ms is the duration the local video grid later shows as "00:08".
		video.put(MediaStore.Video.Media.DURATION, 8000);
		// Inserting into MediaStore makes the resolver assign a file path, read back from the DATA
		// column, and the seed clip is copied to that path so the row points at real bytes.
		Uri uri = add.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
		Cursor stored = add.getContentResolver().query(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		stored.moveToFirst();
		File clip = copy("resource/video1.mp4", new File(stored.getString(0)));
		stored.close();
		// The intent from attach() is built directly into LocalVideoActivity, since the shadow
		// does not launch it.
		LocalVideoActivity videos = build(LocalVideoActivity.class, attach(add, R.id.tv_add_dynamic_video));
		final GridView grid = findByType(videos.getWindow().getDecorView(), GridView.class);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// The grid lists the device's videos asynchronously; one child means the inserted
				// clip is there.
				return grid.getChildCount() == 1;
			}
		});
		assertEquals("00:08", textIn(grid.getChildAt(0), R.id.tv_local_video_time));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		back(videos, add);
		// Picking the clip and going back must mark the attachment as a video.
		assertTrue(add.findViewById(R.id.iv_video_logo).isShown());

		// With a video attached, the same tile opens the preview instead of the type dialog.
		click(add, R.id.iv_picker_add);
		ShowVideoPreviewActivity preview = open(add, ShowVideoPreviewActivity.class);
		// The preview receives the clip's file path and hosts the video details fragment.
		assertEquals(clip.getPath(), preview.getIntent().getStringExtra("video_url"));
		assertTrue(preview.getSupportFragmentManager().findFragmentById(R.id.rl_fragment) instanceof DynamicVideoDetailsFragment);

		send(add, "自家拍的小视频");
		String name = backend.where("topics", "t_UserGuid", "user-2").get(1).getString("t_Vedio");
		InputStream served = new URL("http://app-server.example/upload/resource/" + name).openStream();
		// The stored video name is fetched from the upload folder and compared byte for byte with
		// the local clip, proving the upload sent the whole file.
		assertTrue(Arrays.equals(Files.readAllBytes(clip.toPath()), readAll(served)));
		RefreshHeaderGridViewFragment<?> page = (RefreshHeaderGridViewFragment<?>) page(main, 1);
		// The video page (index 1) is refreshed, and cell() then waits until the new post's text
		// is shown in its grid.
		page.mPullToRefreshHeaderGridView.setRefreshing();
		cell(page.mHeaderGridView, "自家拍的小视频");
	}

	/**
	 * Copies the stream in 8192-byte chunks until read returns -1, closes it and returns every
	 * byte read.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void recordAVideoWithTheCameraAndDropIt() throws Exception {
		AddDynamicActivity2 add = post(R.id.ll_more_video);
		JCameraViewActivity recorder = build(JCameraViewActivity.class, attach(add, R.id.rl_add_dynamic_video));
		// A long press on the camera view starts a recording, which the shadow records as an
		// ACTION_VIDEO_CAPTURE intent.
		recorder.findViewById(R.id.jcameraview).performLongClick();
		Intent record = nextStartedIntent(recorder);
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
		// The capture result points at a seed clip in the cache; the recorder must finish itself
		// once it has it.
		shadowOf(recorder).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copy("resource/video1.mp4", new File(add.getCacheDir(), "rec.mp4")))));
		assertTrue(recorder.isFinishing());
		back(recorder, add);
		// The delete button shows only while an attachment is present; tapping it removes the
		// video and hides the button again.
		assertTrue(add.findViewById(R.id.iv_picker_del).isShown());
		click(add, R.id.iv_picker_del);
		assertFalse(add.findViewById(R.id.iv_picker_del).isShown());
	}
}
