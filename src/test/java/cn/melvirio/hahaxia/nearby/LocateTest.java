package cn.melvirio.hahaxia.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.ui.second.activity.VipRoamActivity2;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/** Locating: the found place kept for the app's other screens, or the reason it was not found. */
public class LocateTest extends NearbyTest {

	@Test
	public void theMainScreensFixOrdersTheNearbyListByDistance() throws Exception {
		// a dealer in Shanghai, nearer to Canton than user-2 in Beijing
		backend.insert("users", JSONObject.parseObject("{'Guid':'dealer-sh','t_NickName':'沪上商行','t_UserStyle':'1','t_VIPLevel':'0'}"));
		backend.insert("useraddresses", JSONObject.parseObject("{'t_UserGuid':'dealer-sh','t_Latitude':'31.23','t_Longitude':'121.47'}"));
		login("user-1", "0");
		locateAt(23.1066, 113.3245);
		// the list is shown at once, before the fix, and asked again with it
		final ListView list = ((RefreshListViewFragment<?>) nearbyTab().getSupportFragmentManager().getFragments().get(0)).mListView;
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				return list.getChildCount() > 1 && "1889.6km".equals(textIn(list.getChildAt(1), R.id.tv_merchant_diatance));
			}
		});
		assertEquals("沪上商行", textIn(list.getChildAt(0), R.id.tv_merchant_name));
		assertEquals("1209.6km", textIn(list.getChildAt(0), R.id.tv_merchant_diatance));
		assertEquals("小李商行", textIn(list.getChildAt(1), R.id.tv_merchant_name));
		assertEquals("广州市", MyApplication.city);
		assertEquals("广东省广州市海珠区阅江西路222号", MyApplication.address);
	}

	@Test
	public void withNoPlaceYetTheFailureIsShownAndNothingCanBeConfirmed() throws Exception {
		VipRoamActivity2 roam = payAndRoam();
		waitForToast("定位失败：GPS、网络和被动定位都没有可用的位置");
		roam.findViewById(R.id.tv_location_ok).performClick();
		roam.findViewById(R.id.tv_location_search).performClick();
		assertNull(nextStartedIntent(roam));
	}
}
