package cn.melvirio.hahaxia.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.ui.MyFragmentActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.AdvertisementActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.AdvertisementCenterActivity;
import cn.melvirio.hahaxia.ui.fifth.activity.AdvertisementCenterActivity1;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A shop owner's ad centre, buying an ad and the ad records. */
public class AdTest extends MeTest {

	private AdvertisementCenterActivity1 centre;
	private AbsListView places;

	private void openCentre() throws Exception {
		centre = open(meTab(), R.id.ll_advertisement_next, AdvertisementCenterActivity1.class);
		places = rows((AbsListView) centre.findViewById(R.id.gv_advertisement), 2);
	}

	@Test
	public void adCentreListsThePlacesAndRefreshesARunningAd() throws Exception {
		openCentre();
		View wine = row(places, 0);
		assertEquals("酒水板块", textIn(wine, R.id.tv_adveisement_plate));
		assertEquals("已上架", textIn(wine, R.id.tv_advertisement_up_shop));
		wine.findViewById(R.id.tv_advertisement_refresh).performClick();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return "已经刷新1次,剩余1次".equals(textIn(row(places, 0), R.id.tv_refesh_counts));
			}
		});
	}

	@Test
	public void buyingAnAdListsItOncePaid() throws Exception {
		// the ad at the food place has been taken off
		backend.find("userads", "Guid", "userad-2").put("t_OnOff", "0");
		openCentre();
		assertEquals("上架", textIn(row(places, 1), R.id.tv_advertisement_up_shop));
		row(places, 1).findViewById(R.id.tv_advertisement_up_shop).performClick();
		final AdvertisementActivity buy = open(centre, AdvertisementActivity.class);
		assertEquals("目前用户最高出价5元/天,最低5元/天", textIn(buy.getWindow().getDecorView(), R.id.tv_advertisement_price));
		EditText price = (EditText) buy.findViewById(R.id.et_advertisement_my_pay);
		price.setText("4");
		((EditText) buy.findViewById(R.id.et_advertisement_time)).setText("10");
		buy.findViewById(R.id.tv_go_pay).performClick();
		assertEquals("出价不能低于最低价位", ShadowToast.getTextOfLatestToast());
		price.setText("6");
		assertEquals("60.00元", textIn(buy.getWindow().getDecorView(), R.id.tv_advertisement_together_price));
		payWithAlipay(buy, R.id.tv_go_pay);
		back(buy, centre);
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return "已上架".equals(textIn(row(places, 1), R.id.tv_advertisement_up_shop));
			}
		});
		assertEquals("60.00", backend.where("userads", "t_Location", "食品饮料").get(1).getString("t_PayMoney"));
	}

	@Test
	public void adRecordsListThePaidAds() throws Exception {
		openCentre();
		AbsListView notes = rows(open(centre, R.id.tv_advertisement_note, MyFragmentActivity.class), 2);
		assertEquals("订单编号：1", textIn(row(notes, 0), R.id.tv_order_number));
		assertEquals("36500", textIn(row(notes, 0), R.id.tv_pay_number));
		assertEquals("酒水板块,10元/天,共3650天", textIn(row(notes, 0), R.id.tv_advertisement_content));
		assertTrue(textIn(row(notes, 1), R.id.tv_advertisement_content).startsWith("食品饮料"));
	}

	@Test
	public void withoutAShopTheAdCentreOffersItsCustomerService() throws Exception {
		backend.find("users", "Guid", "user-1").put("t_IsOpenShop", "0");
		AdvertisementCenterActivity centre = open(meTab(), R.id.ll_advertisement_next, AdvertisementCenterActivity.class);
		centre.findViewById(R.id.customer_service2).performClick();
		assertEquals("tel:13800000002", shadowOf(centre).getNextStartedActivity().getDataString());
	}
}
