/*
 * Checks two flows against the test backend. In the first, user-2 applies for a shop, and results
 * are passed by hand between screens that Robolectric does not link. In the second, each user
 * opens the other's page from a list in the main tabs, and the test checks the fields shown, the
 * look and tag records the page writes, following, and what the chat button allows. Picked screens
 * that would answer with a result are not run; their answers are supplied with receiveResult.
 */
package cn.melvirio.hahaxia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.chat.ChatActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.AddUserCertificationActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.ChooseProvinceActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.UserCertificationActivity;
import cn.melvirio.hahaxia.ui.fourth.activity.FriendDynamicListActivity;
import cn.melvirio.hahaxia.widget.flowlayout.TagFlowLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.valuesfeng.picker.widget.PhotoPickerGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The seller certification from the Me tab, and a user's page as another user sees it. */
public class UserPageTest extends AuthTest {

	@Test
	public void sellerCertificationHandsInTheShop() throws Exception {
		// user-2 has no shop yet, so the Me tab's shop entry opens the certification screen with
		// its prompt.
		loginWithUserInfo("user-2");
		UserCertificationActivity certification = fromMe(R.id.ll_my_shop_next, UserCertificationActivity.class);
		assertEquals("开通店铺，需提交认证信息", text(certification, R.id.tv_certification_msg));
		click(certification, R.id.tv_certification);
		// The request intent is kept so the add screen's result can be returned to the
		// certification screen at the end.
		Intent asked = shadowOf(certification).peekNextStartedActivity();
		final AddUserCertificationActivity add = openSettled(certification, AddUserCertificationActivity.class);
		type(add, R.id.et_enterprise_name, "小李商行");
		type(add, R.id.et_person_to_contact, "李先生");
		type(add, R.id.et_contact_phone, "13800000002");
		chooseArea(add, R.id.tv_detail_address_city);
		type(add, R.id.et_shopping_product, "包装机械");
		// the business area, as the province list answers
		click(add, R.id.tv_choose_city);
		// Taking the intent off the queue means no province screen runs; its answer is faked with
		// the extras t_ItemName, t_ItemId and strID1.
		Intent choose = shadowOf(add).getNextStartedActivity();
		assertEquals(ChooseProvinceActivity.class.getName(), choose.getComponent().getClassName());
		shadowOf(add).receiveResult(choose, Activity.RESULT_OK,
				new Intent().putExtra("t_ItemName", "广东省").putExtra("t_ItemId", "44").putExtra("strID1", ""));
		assertEquals("广东省", text(add, R.id.tv_choose_city));
		// the licence through the picker grid's add cell
		final PhotoPickerGridView grid = (PhotoPickerGridView) add.findViewById(R.id.mPhotoPickerGridView);
		// The grid starts with only its add cell. Clicking that cell's first child starts the
		// picker, whose answer is the picture() intent.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return grid.getChildCount() == 1;
			}
		});
		((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, picture());
		assertEquals(1, grid.getPhotoSize());
		tap(add, "提交");
		// Submitting finishes the add screen once the backend answers.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return add.isFinishing();
			}
		});
		// Handing back the add screen's result makes the certification screen finish with
		// RESULT_OK.
		shadowOf(certification).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertTrue(certification.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(certification).getResultCode());
		// The user is flagged as having a shop. The application stores the city from chooseArea
		// (4403) and the province id from the faked answer (44) as its business area.
		assertEquals("1", backend.find("users", "Guid", "user-2").getString("t_IsOpenShop"));
		JSONObject shop = backend.find("shopapplies", "t_UserGuid", "user-2");
		assertEquals("4403", shop.getString("t_CityId"));
		assertEquals("44", shop.getString("t_BusinessArea"));
	}

	@Test
	public void usersPageShowsHimRecordsTheLookAndFollows() throws Exception {
		loginWithUserInfo("user-2");
		// A copy of topic-1 without its Guid is inserted as a further topic carrying one picture,
		// so the page's picture grid holds exactly one item.
		JSONObject topic = (JSONObject) backend.find("topics", "Guid", "topic-1").clone();
		topic.remove("Guid");
		topic.put("pic", JSON.parseArray("[{'t_PicUrl':'pic1.png','t_Remark':''}]"));
		backend.insert("topics", topic);
		// from the avatar of user-1's dynamic in the dynamics tab
		final MainActivity main = main(3);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return main.findViewById(R.id.iv_dynamic_avatar) != null;
			}
		});
		click(main, R.id.iv_dynamic_avatar);
		final FactoryDataActivity page = openSettled(main, FactoryDataActivity.class);
		waitForText(page, R.id.tv_factory_name, "老王机械厂");
		// user-1 is tagged "厂" and user-2 "商".
		assertEquals("厂", text(page, R.id.tv_status_tag_name));
		assertTrue(shown(page, R.id.tv_tag_real));
		assertEquals("进店看看", text(page, R.id.tv_shop_look));
		assertEquals("广东省广州市越秀区", text(page, R.id.tv_address));
		assertEquals(2, ((TagFlowLayout) page.findViewById(R.id.tag_folw_layout)).getChildCount());
		GridView pictures = (GridView) page.findViewById(R.id.gv_factory_data);
		assertEquals(1, pictures.getAdapter().getCount());
		// Opening the page records a look in the background: the viewer user-2 in t_LookUserGuid
		// and the viewed user-1 in t_UserGuid.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return backend.find("userlooks", "t_LookUserGuid", "user-2") != null;
			}
		});
		assertEquals("user-1", backend.find("userlooks", "t_LookUserGuid", "user-2").getString("t_UserGuid"));
		// Tapping a picture opens the writer's list of dynamics.
		pictures.performItemClick(null, 0, 0);
		assertEquals(FriendDynamicListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// follow: the page then offers the remark name instead
		click(page, R.id.ll_remark);
		waitForToast("添加关注成功");
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return !shown(page, R.id.ll_remark) && shown(page, R.id.ll_no_remarks);
			}
		});
		// a dealer may chat with a factory
		click(page, R.id.ll_speak_one);
		assertEquals(ChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void factoryViewerCountsTheTagsAndNeedsVipToChat() throws Exception {
		loginWithUserInfo("user-1");
		// A tag with id 2 for user-2, which the viewer's tag analysis should pick up.
		JSONObject tip = JSON.parseObject("{'t_UserGuid':'user-2','t_TipId':'2','t_TipName':'包装','t_UserTipName':'','t_Type':'0'}");
		backend.insert("usertips", tip);
		// from user-2's row in the nearby tab's list of dealers
		final MainActivity main = main(1);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return find(main.getWindow().getDecorView(), "小李商行") != null;
			}
		});
		View row = find(main.getWindow().getDecorView(), "小李商行");
		// Climbs from the name's text view to the row, the view whose parent is the list.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		row.performClick();
		final FactoryDataActivity page = openSettled(main, FactoryDataActivity.class);
		waitForText(page, R.id.tv_factory_name, "小李商行");
		assertEquals("商", text(page, R.id.tv_status_tag_name));
		// user-2's page shows no shop section.
		assertFalse(shown(page, R.id.ll_shop));
		// Viewing the page stores the viewed user's tag under the viewer, so user-1 gets tip id 2.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return backend.find("usertipsanalysis", "t_UserGuid", "user-1") != null;
			}
		});
		assertEquals("2", backend.find("usertipsanalysis", "t_UserGuid", "user-1").getString("t_TipId"));
		// a factory that is no VIP is asked to become one, and no chat opens
		click(page, R.id.ll_speak_one);
		// The latest dialog is the refusal asking for VIP, and no chat screen is started.
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_message);
		assertEquals("暂无权限，请先开通VIP会员", message.getText().toString());
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
