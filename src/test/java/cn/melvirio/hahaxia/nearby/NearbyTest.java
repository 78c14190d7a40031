package cn.melvirio.hahaxia.nearby;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.ui.fifth.activity.MemberPayActivity2;
import cn.melvirio.hahaxia.ui.second.activity.VipRoamActivity2;
import cn.melvirio.hahaxia.utils.SpUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The nearby tab and the map screens, for a logged-in user, with the device's place set or not. */
public abstract class NearbyTest extends AppTest {

	static void login(String userId, String shopType) {
		login(userId);
		SpUtils.putData(ZmApplication.appContext, "user_shop_type", shopType);
	}

	/** The main screen opened on the nearby tab. */
	static MainActivity nearbyTab() {
		return build(MainActivity.class, new Intent(ZmApplication.appContext, MainActivity.class).putExtra("position", 1));
	}

	/** Picks the item of the nearby tab's menu; gives the dialog shown last (the hint, where one comes). */
	static Dialog pick(MainActivity main, int item) {
		main.findViewById(R.id.iv_nearby_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** user-1 pays for VIP where the nearby tab's roam item sends him, then opens the roam screen there. */
	static VipRoamActivity2 payAndRoam() throws Exception {
		login("user-1", "0");
		MainActivity main = nearbyTab();
		pick(main, R.id.tv_nearby_go).findViewById(R.id.tv_hint_confirm).performClick();
		MemberPayActivity2 pay = build(MemberPayActivity2.class, nextStartedIntent(main));
		waitForText(pay.getWindow().getDecorView(), R.id.rb_pay_twelve_month, "12个月198元");
		payWithAlipay(pay, R.id.tv_pay_ok);
		pick(main, R.id.tv_nearby_go);
		return build(VipRoamActivity2.class, nextStartedIntent(main));
	}

	/** The platform's last known place, as the device's GPS would give it. */
	static void locateAt(double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) ZmApplication.appContext.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
	}

	/** A finger put on the view at x, y and lifted dy px lower: a tap, or a drag down (up for dy < 0). */
	static void touch(View view, float x, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
