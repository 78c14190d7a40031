package cn.melvirio.hahaxia.nearby;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.utils.SpUtils;

import org.robolectric.RuntimeEnvironment;

/** The nearby tab and the map screens, for a logged-in user, with the device's place set or not. */
public abstract class NearbyTest extends AppTest {

	static void login(String userId, String shopType) {
		login(userId);
		SpUtils.putData(ZmApplication.appContext, "user_shop_type", shopType);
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
