/*
 * Exercises a shop owner's ad centre on the me tab: buying an ad and paying through Alipay, the
 * lowest-price check, refreshing a bought ad, the ad records, and the centre for a user without a
 * shop. openCentre opens the centre and waits for its two places. buy taps a place's button,
 * enters a bid and a number of days, pays, and waits until the centre shows that place as shelved.
 * MeTest starts a new backend before each test, so every test begins with no ads bought.
 */
package cn.melvirio.hahaxia.member;

import static org.junit.Assert.assertEquals;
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

	/**
	 * The centre from openCentre, which buy returns to after paying.
	 */
	private AdvertisementCenterActivity1 centre;
	/**
	 * The centre's places grid; rows waits for two items, so only places 0 and 1 are used.
	 */
	private AbsListView places;

	private void openCentre() throws Exception {
		centre = open(meTab(), R.id.ll_advertisement_next, AdvertisementCenterActivity1.class);
		places = rows((AbsListView) centre.findViewById(R.id.gv_advertisement), 2);
	}

	/** Buys the ad at the centre's place i for the money and days, paid, and comes back to the centre. */
	private void buy(final int i, String money, String days) throws Exception {
		// Place i's up-shop button opens the buy screen for that place.
		row(places, i).findViewById(R.id.tv_advertisement_up_shop).performClick();
		AdvertisementActivity buy = open(centre, AdvertisementActivity.class);
		((EditText) buy.findViewById(R.id.et_advertisement_my_pay)).setText(money);
		((EditText) buy.findViewById(R.id.et_advertisement_time)).setText(days);
		payWithAlipay(buy, R.id.tv_go_pay);
		back(buy, centre);
		// The row is looked up again on each check, since the list can replace its child views
		// when it reloads.
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return "已上架".equals(textIn(row(places, i), R.id.tv_advertisement_up_shop));
			}
		});
	}

	@Test
	public void aBoughtAdRunsAndIsRefreshed() throws Exception {
		openCentre();
		View wine = row(places, 0);
		assertEquals("酒水板块", textIn(wine, R.id.tv_adveisement_plate));
		// Place 0 is the wine block and starts unbought.
		assertEquals("上架", textIn(wine, R.id.tv_advertisement_up_shop));
		// Bids 12 a day for 10 days.
		buy(0, "12", "10");
		row(places, 0).findViewById(R.id.tv_advertisement_refresh).performClick();
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// After one refresh the counter must show one refresh used and one left.
				return "已经刷新1次,剩余1次".equals(textIn(row(places, 0), R.id.tv_refesh_counts));
			}
		});
	}

	@Test
	public void anAdIsBoughtOnlyAtTheLowestPriceOrMore() throws Exception {
		openCentre();
		row(places, 1).findViewById(R.id.tv_advertisement_up_shop).performClick();
		AdvertisementActivity buy = open(centre, AdvertisementActivity.class);
		// Place 1's highest and lowest bids are both 5 a day.
		assertEquals("目前用户最高出价5元/天,最低5元/天", textIn(buy.getWindow().getDecorView(), R.id.tv_advertisement_price));
		EditText price = (EditText) buy.findViewById(R.id.et_advertisement_my_pay);
		price.setText("4");
		((EditText) buy.findViewById(R.id.et_advertisement_time)).setText("10");
		buy.findViewById(R.id.tv_go_pay).performClick();
		// A bid of 4 is under the lowest price of 5, so paying is refused with a toast.
		assertEquals("出价不能低于最低价位", ShadowToast.getTextOfLatestToast());
		price.setText("6");
		// The total follows the bid as it changes: 6 a day times 10 days is 60.00.
		assertEquals("60.00元", textIn(buy.getWindow().getDecorView(), R.id.tv_advertisement_together_price));
	}

	@Test
	public void adRecordsListThePaidAds() throws Exception {
		openCentre();
		// A bid of 6 a day for 10 days on place 1 gives the single record checked below.
		buy(1, "6", "10");
		AbsListView notes = rows(open(centre, R.id.tv_advertisement_note, MyFragmentActivity.class), 1);
		assertEquals("60.00", textIn(row(notes, 0), R.id.tv_pay_number));
		// The record text joins the block name, the daily price and the day count.
		assertEquals("食品饮料,6元/天,共10天", textIn(row(notes, 0), R.id.tv_advertisement_content));
	}

	@Test
	public void withoutAShopTheAdCentreOffersItsCustomerService() throws Exception {
		// Setting t_IsOpenShop to 0 in the stored user row makes the me tab open the other centre,
		// AdvertisementCenterActivity.
		backend.find("users", "Guid", "user-1").put("t_IsOpenShop", "0");
		AdvertisementCenterActivity centre = open(meTab(), R.id.ll_advertisement_next, AdvertisementCenterActivity.class);
		centre.findViewById(R.id.customer_service2).performClick();
		// The customer-service button must start a dial intent with a tel: URI.
		assertEquals("tel:13800000002", shadowOf(centre).getNextStartedActivity().getDataString());
	}
}
