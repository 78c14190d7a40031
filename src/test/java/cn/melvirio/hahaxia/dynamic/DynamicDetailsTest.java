/*
 * Opens a dynamic's details screen from its row on user-2's recommend page and checks commenting,
 * praise and deleting one's own dynamic there. details keeps main and recommend in fields so a
 * test can check the list after the details screen closes.
 */
package cn.melvirio.hahaxia.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.ui.fourth.activity.DynamicDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A dynamic's page, opened from its row: comments, praise, and deleting one's own. */
public class DynamicDetailsTest extends DynamicsTest {

	private MainActivity main;
	private RefreshListViewFragment<?> recommend;

	/**
	 * Waits until the writer's name shows, so the details have loaded before any click.
	 */
	private DynamicDetailsActivity details(String content, String writer) throws Exception {
		loginWithNickName("user-2", "小李商行");
		main = main();
		((RadioButton) main.findViewById(R.id.btn_choose_recommend)).setChecked(true);
		recommend = (RefreshListViewFragment<?>) page(main, 2);
		row(recommend.mListView, content).performClick();
		DynamicDetailsActivity details = open(main, DynamicDetailsActivity.class);
		waitForText(details, R.id.tv_dynamic_name, writer);
		return details;
	}

	@Test
	public void commentAndPraiseOnTheDetails() throws Exception {
		DynamicDetailsActivity details = details("新款封口机到货，欢迎来厂参观。", "老王机械厂");
		// The delete button stays hidden on another writer's dynamic.
		assertFalse(details.findViewById(R.id.tv_dynamic_delete).isShown());
		// An empty comment is refused with a toast before one is typed.
		click(details, R.id.tv_dynamic_comments_add);
		waitForToast("请输入评论内容");
		type(details, R.id.et_dynamic_comments_add, "好货，求报价");
		click(details, R.id.tv_dynamic_comments_add);
		final ListView comments = (ListView) details.findViewById(R.id.lv_dynamic_comments);
		// The new row appears only after the posting completes, so the clock is kept running until
		// the list holds one child, which reads as the commenter's nickname and the content.
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return comments.getChildCount() == 1;
			}
		});
		assertEquals("小李商行：好货，求报价", textIn(comments.getChildAt(0), R.id.tv_comments));
		assertEquals("", text(details, R.id.et_dynamic_comments_add));

		// Two clicks praise and take it back, leaving parisecount at "0".
		click(details, R.id.tv_dynamic_likes);
		waitForToast("点赞成功");
		click(details, R.id.tv_dynamic_likes);
		waitForToast("取消点赞成功");
		assertEquals("0", backend.find("topics", "Guid", "topic-1").getString("parisecount"));
	}

	@Test
	public void deletingMyOwnClosesTheDetailsAndLeavesTheList() throws Exception {
		DynamicDetailsActivity details = details("新封口机试机视频", "小李商行");
		assertTrue(details.findViewById(R.id.tv_dynamic_delete).isShown());
		click(details, R.id.tv_dynamic_delete);
		// Deleting asks for confirmation; the dialog's confirm button goes ahead.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
		waitForToast("删除动态成功");
		assertTrue(details.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		// The details screen closes with RESULT_OK, and only one dynamic is left in the recommend
		// list.
		assertEquals(1, recommend.dataList.size());
	}
}
