/*
 * Checks the region picker reached from shop certification on the me tab. It opens the picker
 * twice from the same form. It waits until the province rows appear, picks a row by its text's
 * parent view and saves. It then reads the region id from the picker's result intent and the name
 * shown on the form's button.
 */
package cn.melvirio.hahaxia.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.fifth.activity.AddUserCertificationActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.ChooseProvinceActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UserCertificationActivity;

import org.junit.Test;

public class ChooseProvinceTest extends ProfileTest {

	@Test
	public void chooseProvince() throws Exception {
		// a factory whose shop is not open yet asks for it
		backend.find("users", "Guid", "user-1").put("t_IsOpenShop", "0");
		MainActivity main = meTab("user-1");
		waitForText(main, R.id.tv_my_shop_is_open, "未开通");
		click(main, R.id.ll_my_shop_next);
		UserCertificationActivity certification = open(main, UserCertificationActivity.class);
		click(certification, R.id.tv_certification);
		AddUserCertificationActivity add = open(certification, AddUserCertificationActivity.class);
		click(add, R.id.tv_choose_city);
		final ChooseProvinceActivity choose = open(add, ChooseProvinceActivity.class);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return find(choose.getWindow().getDecorView(), "广东省") != null;
			}
		});
		ListView list = (ListView) choose.findViewById(R.id.lv_city);
		// Three rows in all, the nationwide row first.
		assertEquals(3, list.getCount());
		assertEquals("全国", text(choose, R.id.tv_item_city_name));
		// Saving with no row picked is refused with a toast and keeps the screen open.
		tap(choose, "保存");
		waitForToast("请选择地区");
		((View) find(choose.getWindow().getDecorView(), "广东省").getParent()).performClick();
		tap(choose, "保存");
		back(choose, add);
		// The chosen row's id is returned under t_ItemId, and the form shows the row's name.
		assertEquals("44", shadowOf(choose).getResultIntent().getStringExtra("t_ItemId"));
		assertEquals("广东省", text(add, R.id.tv_choose_city));

		// the nationwide row goes back as region 0
		click(add, R.id.tv_choose_city);
		final ChooseProvinceActivity again = open(add, ChooseProvinceActivity.class);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return find(again.getWindow().getDecorView(), "广东省") != null;
			}
		});
		((View) find(again.getWindow().getDecorView(), "全国").getParent()).performClick();
		tap(again, "保存");
		back(again, add);
		// The nationwide row returns "0" under t_ItemId.
		assertEquals("0", shadowOf(again).getResultIntent().getStringExtra("t_ItemId"));
		assertEquals("全国", text(add, R.id.tv_choose_city));
	}
}
