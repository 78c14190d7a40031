/*
 * Checks actions on the rows of user-2's recommend page, where WANG is user-1's dynamic topic-1
 * and LI is user-2's own video dynamic topic-2. open logs user-2 in, selects the recommend page
 * and returns the row holding the given text. It keeps main and recommend in fields for further
 * row lookups and list checks. Each test acts on one row and then checks toasts, the list's data
 * and the backend's rows.
 */
package cn.melvirio.hahaxia.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.DynamicList;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.fourth.activity.FriendDynamicListActivity;
import cn.melvirio.hahaxia.ui.fourth.activity.ShowVideoPreviewActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recommend page's rows: praise, comment, follow, not interested, delete my own, a video's
 * preview, and the writer's own dynamics.
 */
public class DynamicListTest extends DynamicsTest {

	/**
	 * Row texts used to find the two dynamics: WANG belongs to user-1 and LI, which has the video,
	 * to user-2.
	 */
	private static final String WANG = "新款封口机到货，欢迎来厂参观。", LI = "新封口机试机视频";

	private MainActivity main;
	private RefreshListViewFragment<?> recommend;

	/** user-2's recommend page, with user-1's dynamic and his own. */
	private View open(String content) throws Exception {
		loginWithNickName("user-2", "小李商行");
		main = main();
		((RadioButton) main.findViewById(R.id.btn_choose_recommend)).setChecked(true);
		recommend = (RefreshListViewFragment<?>) page(main, 2);
		return row(recommend.mListView, content);
	}

	@Test
	public void praiseAndTakeItBack() throws Exception {
		View row = open(WANG);
		// Each click toggles the praise, so the stored count goes 0, 1, 0.
		row.findViewById(R.id.tv_dynamic_likes).performClick();
		waitForToast("点赞成功");
		assertEquals("1", backend.find("topics", "Guid", "topic-1").getString("parisecount"));
		row.findViewById(R.id.tv_dynamic_likes).performClick();
		waitForToast("取消点赞成功");
		assertEquals("0", backend.find("topics", "Guid", "topic-1").getString("parisecount"));
	}

	@Test
	public void aCommentThroughTheDialogGoesAtTheTopOfTheRowsPreview() throws Exception {
		// Two seeded comments on topic-1 make talkcount "2" before the new one.
		backend.insert("talks", JSONObject.parseObject("{'t_AssociateGuid':'topic-1','t_FromUserGuid':'user-1','t_Contents':'欢迎','t_Date':'2024-03-07 10:00:00'}"));
		backend.insert("talks", JSONObject.parseObject("{'t_AssociateGuid':'topic-1','t_FromUserGuid':'user-2','t_Contents':'什么价','t_Date':'2024-03-07 11:00:00'}"));
		open(WANG).findViewById(R.id.tv_dynamic_comments).performClick();
		// Index 1 of the list data is WANG's topic; its fields change in place as the comment is
		// posted.
		final DynamicList topic = (DynamicList) recommend.dataList.get(1);
		assertEquals("2", topic.talkcount);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Sending empty is refused with a toast, and the dialog stays open.
		dialog.findViewById(R.id.tv_dynamic_comments_send).performClick();
		waitForToast("请输入评论");
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_dynamic_comments_add)).setText("好货，求报价");
		// A typed comment closes the dialog at once, before the count changes.
		dialog.findViewById(R.id.tv_dynamic_comments_send).performClick();
		assertFalse(dialog.isShowing());
		// The count reaches "3" only after the backend answers. The new comment then heads the
		// row's preview, ahead of the earlier latest one.
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return "3".equals(topic.talkcount);
			}
		});
		assertEquals("好货，求报价", topic.usertalk.get(0).t_Contents);
		assertEquals("什么价", topic.usertalk.get(1).t_Contents);
		assertEquals(3, backend.where("talks", "t_AssociateGuid", "topic-1").size());
	}

	@Test
	public void followingAWriterBringsHisDynamicsToTheFollowPage() throws Exception {
		// Following oneself is refused with a toast, while following user-1 succeeds.
		open(LI).findViewById(R.id.tv_dynamic_follow).performClick();
		waitForToast("不能关注自己");
		row(recommend.mListView, WANG).findViewById(R.id.tv_dynamic_follow).performClick();
		waitForToast("添加关注成功");
		((RadioButton) main.findViewById(R.id.btn_choose_follow)).setChecked(true);
		// Finding WANG's row on the follow page, page 0, is the check.
		row(((RefreshListViewFragment<?>) page(main, 0)).mListView, WANG);
	}

	@Test
	public void notInterestedWithAReasonHidesTheDynamic() throws Exception {
		// The close icon opens a popup of reasons. Once a reason is ticked, its button reads "确定",
		// and confirming hides the dynamic.
		open(WANG).findViewById(R.id.iv_dynamic_close).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((CheckBox) pop.getContentView().findViewById(R.id.cb_reason2)).setChecked(true);
		assertEquals("确定", textIn(pop.getContentView(), R.id.tv_reason));
		pop.getContentView().findViewById(R.id.tv_reason).performClick();
		waitForToast("屏蔽动态成功");
		assertEquals(1, recommend.dataList.size());
		assertEquals("1", backend.find("topicscreens", "t_UserGuid", "user-2").getString("t_Types"));
		recommend.onRefresh();// and the server leaves it out
		// Only LI's row remains after the refresh.
		row(recommend.mListView, LI);
		assertEquals(1, recommend.dataList.size());
	}

	@Test
	public void deleteMyOwnAfterConfirming() throws Exception {
		// Only one's own row shows delete: GONE on WANG, shown on LI.
		assertEquals(View.GONE, open(WANG).findViewById(R.id.tv_dynamic_delete).getVisibility());
		View mine = row(recommend.mListView, LI).findViewById(R.id.tv_dynamic_delete);
		assertTrue(mine.isShown());
		mine.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
		waitForToast("删除动态成功");
		assertEquals(1, recommend.dataList.size());
		// After confirming, topic-2 is gone from the backend as well as from the list.
		assertNull(backend.find("topics", "Guid", "topic-2"));
	}

	@Test
	public void aVideoRowOpensItsPreview() throws Exception {
		// The video icon opens the preview with the video's address in video_url and a player
		// fragment added in rl_fragment.
		open(LI).findViewById(R.id.iv_dynamic_video).performClick();
		ShowVideoPreviewActivity preview = open(main, ShowVideoPreviewActivity.class);
		assertEquals("http://server.example/upload/resource/video1.mp4", preview.getIntent().getStringExtra("video_url"));
		assertTrue(preview.getSupportFragmentManager().findFragmentById(R.id.rl_fragment).isAdded());
	}

	@Test
	public void aWritersAvatarLeadsToHisDynamics() throws Exception {
		// The avatar opens the writer's page; from there, ll_friend_dynamic lists only that
		// writer's dynamics, here the single WANG dynamic.
		open(WANG).findViewById(R.id.iv_dynamic_avatar).performClick();
		FactoryDataActivity page = open(main, FactoryDataActivity.class);
		waitForText(page, R.id.tv_factory_name, "老王机械厂");
		click(page, R.id.ll_friend_dynamic);
		FriendDynamicListActivity his = open(page, FriendDynamicListActivity.class);
		RefreshListViewFragment<?> list = (RefreshListViewFragment<?>) his.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		row(list.mListView, WANG);
		assertEquals(1, list.dataList.size());
	}
}
