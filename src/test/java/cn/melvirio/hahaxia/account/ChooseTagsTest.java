package cn.melvirio.hahaxia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.user.ChooseTagActivity2;
import cn.melvirio.hahaxia.ui.user.ChooseTagActivity3;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseTagsTest extends AccountTest {

	/** Taps a tag of a ChooseTagActivity2 row and waits until the server took it ("+" marks a tag not chosen). */
	private static void tap(final TextView tag, final boolean chosen) throws Exception {
		tag.performClick();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return tag.getText().toString().endsWith("+") != chosen;
			}
		});
	}

	@Test
	public void chooseTags() throws Exception {
		// user-2 has no tags yet, so logging in asks for them
		ChooseTagActivity2 choose = build(ChooseTagActivity2.class, logIn(loginScreen(), "13800000002", "123456"));
		final ListView list = (ListView) choose.findViewById(R.id.lv_tag);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return list.getAdapter().getCount() == 2;// six tags in rows of five
			}
		});
		View row = list.getAdapter().getView(0, null, list);
		int[] ids = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5 };
		for (int id : ids) {
			tap((TextView) row.findViewById(id), true);
		}
		tap((TextView) row.findViewById(R.id.tv5), false);
		click(choose, R.id.ll_choose_ok);
		waitForToast("至少选择五个标签");
		tap((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv1), true);
		click(choose, R.id.ll_choose_ok);
		assertEquals(MainActivity.class.getName(), next(choose).getComponent().getClassName());
		List<JSONObject> tips = backend.where("usertips", "t_UserGuid", "user-2");
		assertEquals(5, tips.size());
		assertEquals("日化", tips.get(4).getString("t_TipName"));
	}

	/** The tag in a ChooseTagActivity3 row: the row's flow layout holds a frame for each tag. */
	private static TextView tag(ListView list, int row, int index) {
		ViewGroup tags = (ViewGroup) list.getAdapter().getView(row, null, list).findViewById(R.id.tagLayout);
		return (TextView) ((ViewGroup) tags.getChildAt(index)).getChildAt(0);
	}

	@Test
	public void chooseStockTags() throws Exception {
		logIn(loginScreen(), "13800000001", "123456");
		ChooseTagActivity3 choose = Robolectric.buildActivity(ChooseTagActivity3.class).setup().get();
		final ListView list = (ListView) choose.findViewById(R.id.lv_tags1);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return list.getAdapter() != null;
			}
		});
		tag(list, 0, 0).performClick();// 省级代理
		tag(list, 2, 3).performClick();// 高端
		click(choose, R.id.tv_choose_tag);
		waitForToast("请选择标签");
		tag(list, 1, 0).performClick();// 白酒, whose own tags come below
		ListView sub = (ListView) list.getAdapter().getView(3, null, list);
		tag(sub, 0, 0).performClick();// 酱香型
		click(choose, R.id.tv_choose_tag);
		waitForToast("发布动态成功");
		assertTrue(choose.isFinishing());
		assertEquals("省级代理,白酒,高端,酱香型", backend.find("stocklabels", "t_UserGuid", "user-1").getString("t_Content"));
		assertEquals("我是省级代理，想找高端酱香型白酒的货源，在线等，请私聊我！",
				new String(java.util.Base64.getDecoder().decode(backend.where("topics", "t_UserGuid", "user-1").get(1).getString("t_Contents")), "UTF-8"));

		// opened again it shows the choice, and keeps a change to the same label
		choose = Robolectric.buildActivity(ChooseTagActivity3.class).setup().get();
		final ListView again = (ListView) choose.findViewById(R.id.lv_tags1);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return again.getAdapter() != null;
			}
		});
		tag(again, 0, 1).performClick();// 市级代理 too
		click(choose, R.id.tv_choose_tag);
		waitForToast("发布动态成功");
		assertEquals(1, backend.where("stocklabels", "t_UserGuid", "user-1").size());
		assertEquals("省级代理 市级代理,白酒,高端,酱香型", backend.find("stocklabels", "t_UserGuid", "user-1").getString("t_Content"));
	}
}
