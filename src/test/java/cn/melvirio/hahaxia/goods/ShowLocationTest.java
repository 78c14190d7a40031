/*
 * Sets a device location and the fine-location permission, then opens the location screen with the
 * destination's address and coordinates as string extras. It checks the address text and waits
 * until the screen holds a current location. Tapping the route button first finds no map app
 * installed and shows a toast. After the map app's package is installed, the same tap starts an
 * intent aimed at that package, with host "route" and this app's name as the source.
 */
package cn.melvirio.hahaxia.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import cn.melvirio.hahaxia.AppTest;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.ui.first.activity.ShowLocationActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A place on the map, and the route to it handed to the local map app. */
public class ShowLocationTest extends AppTest {

	@Test
	public void locationShowsTheAddressAndOpensTheLocalMap() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.13);
		here.setLongitude(113.26);
		here.setTime(System.currentTimeMillis());
		Context context = ZmApplication.appContext;
		// The permission is granted and the location simulated before the screen is built, so its
		// location request is answered.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		final ShowLocationActivity2 activity = build(ShowLocationActivity2.class, new Intent()
				.putExtra("address", "工业路8号").putExtra("latitude", "23.12").putExtra("longitude", "113.28"));
		assertEquals("工业路8号", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
		waitForRunningClock(new Condition() {
			@Override
			public boolean ok() {
				// Waiting for current makes sure the tap below happens after the device position
				// has reached the screen.
				return activity.current != null;
			}
		});

		activity.findViewById(R.id.iv_location).performClick();
		assertEquals("您尚未安装高德地图app", ShadowToast.getTextOfLatestToast());

		// Registering a package with this name is all the installed check sees; the next tap then
		// starts the route intent.
		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		shadowOf(context.getPackageManager()).installPackage(amap);
		activity.findViewById(R.id.iv_location).performClick();
		Intent route = nextStartedIntent(activity);
		assertEquals("com.autonavi.minimap", route.getPackage());
		assertEquals("route", route.getData().getHost());
		assertEquals("哈哈侠", route.getData().getQueryParameter("sourceApplication"));
	}
}
