package cn.melvirio.hahaxia.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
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

	private DynamicDetailsActivity details(String content, final String writer) throws Exception {
		login("user-2", "小李商行");
		main = main();
		((RadioButton) main.findViewById(R.id.btn_choose_recommend)).setChecked(true);
		recommend = (RefreshListViewFragment<?>) page(main, 2);
		row(recommend.mListView, content).performClick();
		final DynamicDetailsActivity details = open(DynamicDetailsActivity.class, started(main));
		until(new Condition() {
			@Override
			public boolean ok() {
				return writer.equals(text(details.getWindow().getDecorView(), R.id.tv_dynamic_name));
			}
		});
		return details;
	}

	@Test
	public void commentAndPraiseOnTheDetails() throws Exception {
		final DynamicDetailsActivity details = details("新款封口机到货，欢迎来厂参观。", "老王机械厂");
		assertFalse(details.findViewById(R.id.tv_dynamic_delete).isShown());
		details.findViewById(R.id.tv_dynamic_comments_add).performClick();
		toast("请输入评论内容");
		((EditText) details.findViewById(R.id.et_dynamic_comments_add)).setText("好货，求报价");
		details.findViewById(R.id.tv_dynamic_comments_add).performClick();
		final ListView comments = (ListView) details.findViewById(R.id.lv_dynamic_comments);
		until(new Condition() {
			@Override
			public boolean ok() {
				return comments.getChildCount() == 1;
			}
		});
		assertEquals("小李商行：好货，求报价", text(comments.getChildAt(0), R.id.tv_comments));
		assertEquals("", text(details.getWindow().getDecorView(), R.id.et_dynamic_comments_add));

		details.findViewById(R.id.tv_dynamic_likes).performClick();
		toast("点赞成功");
		details.findViewById(R.id.tv_dynamic_likes).performClick();
		toast("取消点赞成功");
		assertEquals("0", backend.find("topics", "Guid", "topic-1").getString("parisecount"));
	}

	@Test
	public void deletingMyOwnClosesTheDetailsAndLeavesTheList() throws Exception {
		DynamicDetailsActivity details = details("新封口机试机视频", "小李商行");
		assertTrue(details.findViewById(R.id.tv_dynamic_delete).isShown());
		details.findViewById(R.id.tv_dynamic_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
		toast("删除动态成功");
		assertTrue(details.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		assertEquals(1, recommend.dataList.size());
	}
}
