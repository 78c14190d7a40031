/*
 * Drives the member centre, reached from the me tab, and the pay screen it opens, then checks both
 * the screens and the backend's records. Before each test the centre is opened afresh and waited
 * on until its ordinary-member label shows, so every test begins from a member without VIP. Each
 * test sets its own payment outcome. WeChat is told to report paid, and its entry screen is
 * started by hand with the intent the app launched; Alipay is either paid through the shared
 * helper or left unpaid. VIP status is checked in three places: the centre's labels, the saved
 * user_is_vip preference and the user's t_VIPLevel in the backend.
 */
package cn.melvirio.hahaxia.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberCenterActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberPayActivity2;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.wxapi.WXPayEntryActivity;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member centre and paying for membership. */
public class MemberTest extends MeTest {

	private MemberCenterActivity centre;

	/**
	 * Taps the me tab's member row to open the centre, so each test starts from an ordinary
	 * member's centre rather than one a previous test changed.
	 */
	@Before
	public void openCentre() throws Exception {
		centre = open(meTab(), R.id.ll_member_next, MemberCenterActivity.class);
		// the layout reads 购买VIP before the answer too
		waitForVisible(centre, R.id.tv_ordinary_member);
	}

	@Test
	public void memberCentreShowsAnOrdinaryMemberAndThePrivilegesPictures() throws Exception {
		// An ordinary member has no end date, so the expiry line stays hidden.
		assertFalse(centre.findViewById(R.id.tv_member_time_over).isShown());
		centre.findViewById(R.id.tv_svip_market_first_line).performClick();
		// The privileges dialog is the last dialog shown after the click.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// The picture loads after the dialog opens, so the test waits for a drawable
				// instead of asserting at once.
				return ((ImageView) dialog.findViewById(R.id.iv_show_dialog)).getDrawable() != null;
			}
		});
		dialog.findViewById(R.id.ll_iv_cancel_dialog).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void payingForVipByWeChatMakesTheMemberVip() throws Exception {
		// The buy-VIP button opens the pay screen, and the six-month option label only appears
		// once the prices have arrived.
		MemberPayActivity2 pay = open(centre, R.id.tv_btn_vip, MemberPayActivity2.class);
		waitForText(pay, R.id.rb_pay_six_month, "6个月108元");
		pay.findViewById(R.id.rb_pay_six_month).performClick();
		// Choosing six months sets the total shown to 108.0.
		assertEquals("实付：￥108.0", textIn(pay.getWindow().getDecorView(), R.id.tv_pay_number));
		// The next WeChat payment reports as paid, so the app takes its success path.
		WXAPIFactory.setNextResultPaidForTest(true);
		pay.findViewById(R.id.tv_pay_ok).performClick();
		// WeChat answers by starting the app's entry screen
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// Peeking leaves the intent queued, so the next step can still take it with
				// getNextStartedActivity.
				return app.peekNextStartedActivity() != null;
			}
		});
		// Creating the entry screen with the intent the app started hands the payment result back,
		// which finishes the pay screen.
		Robolectric.buildActivity(WXPayEntryActivity.class, app.getNextStartedActivity()).create();
		assertTrue(pay.isFinishing());
		back(pay, centre);
		// Once the centre reloads, its button offers renewal instead of purchase.
		waitForText(centre, R.id.tv_btn_vip, "续费VIP");
		assertEquals("VIP", textIn(centre.getWindow().getDecorView(), R.id.tv_status_tag_name));
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MONTH, 6);
		// The expected end is today plus six months in yyyy-MM-dd form, matching the option paid
		// for.
		assertEquals("会员到期时间：" + new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()),
				textIn(centre.getWindow().getDecorView(), R.id.tv_member_time_over));
	}

	@Test
	public void aMembershipWhoseMonthsHavePassedReadsAsNone() throws Exception {
		MemberPayActivity2 pay = open(centre, R.id.tv_upgrade_vip, MemberPayActivity2.class);
		waitForText(pay, R.id.tv_pay_number, "实付：￥198.0");
		// The 198.0 default is paid in full through Alipay, which makes the member VIP before the
		// start date is moved back.
		payWithAlipay(pay, R.id.tv_pay_ok);
		// its twelve months began long ago
		JSONObject user = backend.find("users", "Guid", "user-1");
		user.put("_vipStart", "2020/01/01");
		// Reopening the centre from the me tab makes it fetch the user again, and it then finds
		// the twelve months over.
		MemberCenterActivity again = open(meTab(), R.id.ll_member_next, MemberCenterActivity.class);
		waitForVisible(again, R.id.tv_ordinary_member);
		// Both the saved flag and the backend's level drop back to 0.
		assertEquals("0", SpUtils.getData(ZmApplication.appContext, "user_is_vip", ""));
		assertEquals("0", user.getString("t_VIPLevel"));
	}

	@Test
	public void anUnpaidPaymentLeavesTheMemberWithoutVip() throws Exception {
		final MemberPayActivity2 pay = open(centre, R.id.tv_upgrade_vip, MemberPayActivity2.class);
		waitForText(pay, R.id.tv_pay_number, "实付：￥198.0");
		// Alipay is chosen but no payment is set as done, so the app shows its failure toast.
		pay.findViewById(R.id.rb_pay_ali).performClick();
		pay.findViewById(R.id.tv_pay_ok).performClick();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return "支付失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A failed payment keeps the pay screen open.
		assertFalse(pay.isFinishing());
		// The order is still recorded at 198 but stays unpaid, and neither the backend nor the
		// saved flag records VIP.
		JSONObject order = backend.table("viporders").getJSONObject(0);
		assertEquals("198", order.getString("payMoney"));
		assertFalse(order.getBooleanValue("_paid"));
		assertEquals("0", backend.find("users", "Guid", "user-1").getString("t_VIPLevel"));
		assertEquals("0", SpUtils.getData(ZmApplication.appContext, "user_is_vip", ""));
	}
}
