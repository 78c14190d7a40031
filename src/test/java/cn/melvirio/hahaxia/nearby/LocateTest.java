package cn.melvirio.hahaxia.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.ui.second.activity.VipRoamActivity2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Locating: the found place kept for the app's other screens, or the reason it was not found. */
public class LocateTest extends NearbyTest {

	@Test
	public void theLocatedPlaceIsKeptAndTheNearbyListMeasuresFromIt() throws Exception {
		login("user-1", "0");
		locateAt(23.1066, 113.3245);
		build(VipRoamActivity2.class, new Intent());
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return "广州市".equals(MyApplication.city);
			}
		});
		assertEquals("广东省广州市海珠区阅江西路222号", MyApplication.address);
		assertEquals(23.1066, MyApplication.latitude, 1e-9);
		assertEquals(113.3245, MyApplication.longitude, 1e-9);

		MainActivity main = build(MainActivity.class, new Intent(ZmApplication.appContext, MainActivity.class).putExtra("position", 1));
		// the dealer user-2 stands in Beijing
		waitForText(main.getWindow().getDecorView(), R.id.tv_merchant_diatance, "1889.6km");
	}

	@Test
	public void withNoPlaceYetTheFailureIsShownAndNothingCanBeConfirmed() throws Exception {
		VipRoamActivity2 roam = build(VipRoamActivity2.class, new Intent());
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("定位失败：GPS、网络和被动定位都没有可用的位置", ShadowToast.getTextOfLatestToast());
		roam.findViewById(R.id.tv_location_ok).performClick();
		roam.findViewById(R.id.tv_location_search).performClick();
		assertNull(nextStartedIntent(roam));
	}
}
