/*
 * Drives user-1 through the credit screen and the certification centre against the test backend,
 * checking both what the screens show and what they store. Before each test, nothingHandedIn logs
 * user-1 in and clears his "auths" and "relationships" rows. centre(steps) then seeds a record
 * with the first steps filled in and opens the centre through the credit screen's apply button. It
 * waits until exactly that many finish marks show. The static credit field keeps that credit
 * screen so a test can return to it after the centre closes. Each step test hands in one step,
 * then checks the centre's mark, the stored record, and the form when it is opened again.
 */
package cn.melvirio.hahaxia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.fifth.activity.AuthenticationActivityAskFor;
import cn.melvirio.hahaxia.ui.fifth.activity.AuthenticationCenterActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.BusinessLicenseActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.CreditActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.IdentityActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.InterpersonalRelationshipActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.MessageAuthenticationActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.PersonInfoActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.SesameAuthenticationActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.SesameAuthenticationActivity1;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The credit screen and the certification centre with its five steps, for user-1 from the Me tab. */
public class CertificationTest extends AuthTest {

	/**
	 * The centre's finish marks in step order: licence, identity, personal info, sesame, mobile.
	 * Each test opens step i with tv_go_to_finish suffixed i, and its mark is the entry at index
	 * i.
	 */
	private static final int[] MARKS = { R.id.iv_finish, R.id.iv_finish1, R.id.iv_finish2, R.id.iv_finish3, R.id.iv_finish4 };

	/**
	 * Runs before every test, so each starts with no record and no contact. centre(0) therefore
	 * shows no mark, and the contact count checked after two saves starts from zero.
	 */
	@Before
	public void nothingHandedIn() {
		loginWithUserInfo("user-1");
		backend.remove("auths", "t_UserGuid", "user-1");
		backend.remove("relationships", "t_UserGuid", "user-1");
	}

	/**
	 * Reads the stored row for user-1 at the moment of the call, so assertions see what the
	 * screens wrote rather than what the test seeded.
	 */
	private static JSONObject record() {
		return backend.find("auths", "t_UserGuid", "user-1");
	}

	/**
	 * Inserts one relationship row for user-1. With it, the personal-info screen's relationship
	 * field reads "已填写" without a visit to the contacts screen.
	 */
	private static void contact() {
		JSONObject contact = new JSONObject();
		contact.put("t_UserGuid", "user-1");
		contact.put("t_RelationShip", "兄弟");
		contact.put("t_Name", "王二");
		contact.put("t_Tel", "13900000009");
		backend.insert("relationships", contact);
	}

	/**
	 * Counts the visible marks, giving a number from 0 to 5. For example, licence and identity
	 * shown give 2.
	 */
	private static int marks(AuthenticationCenterActivity centre) {
		int marks = 0;
		for (int mark : MARKS) {
			marks += shown(centre, mark) ? 1 : 0;
		}
		return marks;
	}

	/** The credit screen that opened the centre. */
	private static CreditActivity credit;

	/**
	 * Opens the credit screen from the Me tab's tv_credit entry.
	 */
	private static CreditActivity credit() throws Exception {
		return fromMe(R.id.tv_credit, CreditActivity.class);
	}

	/** The centre as the credit screen's apply opens it, after the first steps were handed in. */
	private static AuthenticationCenterActivity centre(final int steps) throws Exception {
		JSONObject record = new JSONObject();
		record.put("t_UserGuid", "user-1");
		// parts[i] is the field whose presence counts step i as handed in. For example, steps = 3
		// stores industry, name and province, and the centre should show three marks.
		String[][] parts = { { "t_Industry", "机械" }, { "t_YourName", "王大" }, { "t_ResidentialProvince", "44" },
				{ "t_ZhiMaAuth", "1" }, { "t_UserTel", "13800000001" } };
		// steps must lie in 0..5, because a larger value runs past the end of parts.
		for (int i = 0; i < steps; i++) {
			record.put(parts[i][0], parts[i][1]);
		}
		backend.insert("auths", record);
		// From three steps on, the personal-info step counts as done, so its contact is seeded as
		// well. centre(3) and above insert one relationship row.
		if (steps > 2) {
			contact();
		}
		// Kept in the static field so centreHandsInAllAndCreditShowsTheApplication can follow the
		// credit screen after the centre finishes.
		credit = credit();
		// The button must read "立即申请" before the click, because the same button starts no screen
		// when approved and opens the application when under review.
		waitForText(credit, R.id.tv_fast_ask_for, "立即申请");
		click(credit, R.id.tv_fast_ask_for);
		final AuthenticationCenterActivity centre = openSettled(credit, AuthenticationCenterActivity.class);
		// Waits for an exact match, so the test begins only after the centre has loaded the seeded
		// record; one mark too many keeps it waiting.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return marks(centre) == steps;
			}
		});
		return centre;
	}

	/**
	 * An approved record (state "2") with a total and a surplus amount.
	 */
	@Test
	public void creditShowsTheApprovedAmounts() throws Exception {
		JSONObject record = new JSONObject();
		record.put("t_UserGuid", "user-1");
		record.put("t_AuthState", "2");
		record.put("t_TotalAmount", "50000.00");
		record.put("t_SurplusAmount", "30000.00");
		backend.insert("auths", record);
		CreditActivity credit = credit();
		waitForText(credit, R.id.tv_fast_ask_for, "审核已通过");
		// The line puts the surplus first and the total second: 30000.00 available out of 50000.00
		// approved.
		assertEquals("当前可用30000.00元/总批复额度50000.00元", text(credit, R.id.tv_number));
		assertFalse(shown(credit, R.id.tv_money_number));
		click(credit, R.id.tv_fast_ask_for);
		// In the approved state, the apply button starts no screen.
		assertNull(shadowOf(credit).getNextStartedActivity());
	}

	@Test
	public void centreHandsInAllAndCreditShowsTheApplication() throws Exception {
		// All five steps are handed in. Pressing ok sends the application, finishes the centre,
		// returns to the credit screen and stores state "1".
		AuthenticationCenterActivity centre = centre(5);
		click(centre, R.id.tv_ok);
		openSettled(centre, CreditActivity.class);
		assertTrue(centre.isFinishing());
		assertEquals("1", record().getString("t_AuthState"));
		// the bus tells the credit screen that applied: it shows the application under review
		waitForText(credit, R.id.tv_fast_ask_for, "正在审核...");
		// Under review, the same button now opens the application screen.
		click(credit, R.id.tv_fast_ask_for);
		openSettled(credit, AuthenticationActivityAskFor.class);
	}

	@Test
	public void businessLicenceIsHandedInAndShownAgain() throws Exception {
		// With nothing handed in, the identity step is refused with a toast asking for the licence
		// first, while the licence step opens.
		AuthenticationCenterActivity centre = centre(0);
		click(centre, R.id.tv_go_to_finish1);
		waitForToast("请提交营业执照认证信息");
		click(centre, R.id.tv_go_to_finish);
		BusinessLicenseActivity licence = openSettled(centre, BusinessLicenseActivity.class);
		type(licence, R.id.et_industry, "机械制造");
		type(licence, R.id.et_person_name, "王大");
		type(licence, R.id.et_company_name, "老王机械厂");
		chooseArea(licence, R.id.tv_choose_city);
		type(licence, R.id.et_address_detail, "工业路8号");
		type(licence, R.id.et_company_phone, "020-12345678");
		// The first tap is refused because no licence picture is set yet; the second goes through
		// after pick supplies one.
		tap(licence, "下一步");
		waitForToast("请上传营业执照");
		pick(licence, R.id.iv_business_license);
		tap(licence, "下一步");
		openSettled(licence, IdentityActivity.class);
		assertTrue(shown(centre, R.id.iv_finish));
		// chooseArea's choice is stored as city 4403, and the reopened form shows it as 广东省深圳市福田区.
		assertEquals("4403", record().getString("t_CorporateCity"));
		// shown again as handed in, with the cut picture
		click(centre, R.id.iv_finish);
		final BusinessLicenseActivity again = openSettled(centre, BusinessLicenseActivity.class);
		waitForText(again, R.id.tv_choose_city, "广东省深圳市福田区");
		assertEquals("机械制造", text(again, R.id.et_industry));
		assertEquals("020-12345678", text(again, R.id.et_company_phone));
		// The picture loads after the form is filled, so the test waits until the shown bitmap is
		// 360 pixels wide.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				ImageView picture = (ImageView) again.findViewById(R.id.iv_business_license);
				return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 360;
			}
		});
	}

	@Test
	public void identityIsHandedInAndShownAgain() throws Exception {
		// With the licence counted, the identity step opens directly. All three pictures are
		// picked before "下一步" opens the personal-info screen.
		AuthenticationCenterActivity centre = centre(1);
		click(centre, R.id.tv_go_to_finish1);
		IdentityActivity identity = openSettled(centre, IdentityActivity.class);
		type(identity, R.id.et_identity_name, "王大");
		type(identity, R.id.et_identity_number, "440101199001011234");
		pick(identity, R.id.iv_identity_zheng);
		pick(identity, R.id.iv_identity_fan);
		pick(identity, R.id.iv_identity_header);
		tap(identity, "下一步");
		openSettled(identity, PersonInfoActivity.class);
		assertTrue(shown(centre, R.id.iv_finish1));
		// The head picture is stored as t_YourPhoto and must not be empty.
		assertFalse(record().getString("t_YourPhoto").isEmpty());
		click(centre, R.id.iv_finish1);
		IdentityActivity again = openSettled(centre, IdentityActivity.class);
		waitForText(again, R.id.et_identity_number, "440101199001011234");
		assertEquals("王大", text(again, R.id.et_identity_name));
	}

	@Test
	public void personInfoIsHandedInAndShownAgain() throws Exception {
		// Seeded here because centre(2) adds no contact; the field then reads "已填写" on opening.
		contact();
		AuthenticationCenterActivity centre = centre(2);
		click(centre, R.id.tv_go_to_finish2);
		PersonInfoActivity person = openSettled(centre, PersonInfoActivity.class);
		waitForText(person, R.id.tv_interpersonal_relationship, "已填写");
		chooseArea(person, R.id.tv_choose_city);
		type(person, R.id.et_address_detail, "福田路1号");
		tap(person, "下一步");
		openSettled(person, SesameAuthenticationActivity.class);
		assertTrue(shown(centre, R.id.iv_finish2));
		click(centre, R.id.iv_finish2);
		PersonInfoActivity again = openSettled(centre, PersonInfoActivity.class);
		waitForText(again, R.id.tv_choose_city, "广东省深圳市福田区");
		assertEquals("福田路1号", text(again, R.id.et_address_detail));
	}

	@Test
	public void relationshipsAreSavedAndShownAgain() throws Exception {
		// No contact exists yet, so the contacts are typed in through the relationship screen.
		AuthenticationCenterActivity centre = centre(2);
		click(centre, R.id.tv_go_to_finish2);
		PersonInfoActivity person = openSettled(centre, PersonInfoActivity.class);
		click(person, R.id.tv_interpersonal_relationship);
		// peek leaves the intent queued for openSettled and keeps it, so the contacts screen's
		// result can be delivered back to the person screen below.
		Intent asked = shadowOf(person).peekNextStartedActivity();
		InterpersonalRelationshipActivity contacts = openSettled(person, InterpersonalRelationshipActivity.class);
		// fields and ids pair by index: the first three are the first contact's relationship, name
		// and phone, and the last three the second contact's.
		String[] fields = { "兄弟", "王二", "13900000009", "同事", "李四", "13900000008" };
		int[] ids = { R.id.et_user_relationship, R.id.et_user_name, R.id.et_user_phone, R.id.et_user_relationship1,
				R.id.et_user_name1, R.id.et_user_phone1 };
		for (int i = 0; i < ids.length; i++) {
			type(contacts, ids[i], fields[i]);
		}
		save(contacts);
		// Robolectric does not pass results between activities, so the contacts screen's result
		// code and intent are handed to the person screen here.
		shadowOf(person).receiveResult(asked, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		assertEquals("已填写", text(person, R.id.tv_interpersonal_relationship));
		// shown again; a second save changes the two contacts, adding none
		click(person, R.id.tv_interpersonal_relationship);
		final InterpersonalRelationshipActivity again = openSettled(person, InterpersonalRelationshipActivity.class);
		// The second name fills only once both contacts have loaded, so the checks wait for it.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return !text(again, R.id.et_user_name1).isEmpty();
			}
		});
		// Compared as sets, since the test does not fix which contact comes first.
		assertEquals(new HashSet<String>(Arrays.asList("王二", "李四")),
				new HashSet<String>(Arrays.asList(text(again, R.id.et_user_name), text(again, R.id.et_user_name1))));
		type(again, R.id.et_user_phone, "13700000000");
		save(again);
		// Still two rows, so the second save changed a row rather than adding one, and exactly one
		// row now has the new phone.
		assertEquals(2, backend.where("relationships", "t_UserGuid", "user-1").size());
		assertEquals(1, backend.where("relationships", "t_Tel", "13700000000").size());
	}

	/** Saves the contacts; waits for both answers. */
	private static void save(final InterpersonalRelationshipActivity contacts) throws Exception {
		// The count is taken before the tap, so log entries from an earlier save do not satisfy
		// the wait. A second save after a first that left 2 entries waits for 4.
		final int before = ShadowLog.getLogsForTag("保存").size();
		tap(contacts, "保存");
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return ShadowLog.getLogsForTag("保存").size() == before + 2 && contacts.isFinishing();
			}
		});
	}

	@Test
	public void sesameAuthorisesAfterTheProgress() throws Exception {
		// With three steps counted, sesame is next. The agreement box is ticked before the
		// authenticate button is pressed.
		AuthenticationCenterActivity centre = centre(3);
		click(centre, R.id.tv_go_to_finish3);
		SesameAuthenticationActivity sesame = openSettled(centre, SesameAuthenticationActivity.class);
		((CheckBox) sesame.findViewById(R.id.cb_ischecked)).setChecked(true);
		click(sesame, R.id.tv_authentication);
		// the progress counts to 100 in about ten seconds, then opens the authorised screen
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// The progress dialog may not exist yet, so a null dialog or counter keeps the
				// wait going until the counter reads "50".
				Dialog progress = ShadowDialog.getLatestDialog();
				TextView current = progress == null ? null : (TextView) progress.findViewById(R.id.tv_current);
				return current != null && "50".equals(current.getText().toString());
			}
		});
		// When the progress ends, the authorised screen opens, the sesame screen finishes, the
		// centre's fourth mark shows and t_ZhiMaAuth is "1".
		SesameAuthenticationActivity1 done = openSettled(sesame, SesameAuthenticationActivity1.class);
		assertTrue(sesame.isFinishing());
		assertTrue(shown(centre, R.id.iv_finish3));
		assertEquals("1", record().getString("t_ZhiMaAuth"));
		tap(done, "下一步");
		openSettled(done, MessageAuthenticationActivity.class);
	}

	@Test
	public void mobileIsVerifiedWithTheSmsCode() throws Exception {
		// With four steps counted, the mobile step shows the seeded t_UserTel with its middle four
		// digits hidden: 13800000001 becomes 138****0001.
		AuthenticationCenterActivity centre = centre(4);
		click(centre, R.id.tv_go_to_finish4);
		final MessageAuthenticationActivity mobile = openSettled(centre, MessageAuthenticationActivity.class);
		assertEquals("138****0001", text(mobile, R.id.tv_phone));
		// The code is asked for with the button reading "发送验证码" and entered into et_code before
		// the next step.
		typeSmsCode(mobile, R.id.tv_get_code, "发送验证码", R.id.et_code);
		click(mobile, R.id.tv_next);
		// The screen finishes only after the code is accepted; then the last mark shows and the
		// phone stays as stored.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return mobile.isFinishing();
			}
		});
		assertTrue(shown(centre, R.id.iv_finish4));
		assertEquals("13800000001", record().getString("t_UserTel"));
	}
}
