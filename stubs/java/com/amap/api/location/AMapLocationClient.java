package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's location client (the real one needs the phone's GPS and AMap's servers).
 * While started it reports, on the main looper, the newest last known location of the platform's
 * GPS, network and passive providers (a test or a run sets it through Robolectric's
 * ShadowLocationManager) with the address of the nearest place of the place list, or an error
 * when there is none; again every interval unless single-shot.
 */
public class AMapLocationClient {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			AMapLocation location = locate();
			if (option.onceLocation) {
				started = false;
			}
			for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
				listener.onLocationChanged(location);
			}
			if (started) {
				handler.postDelayed(this, option.interval);
			}
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocationListener(AMapLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void startLocation() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(report);
	}

	public void onDestroy() {
		stopLocation();
		listeners.clear();
	}

	private AMapLocation locate() {
		Location best = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : PROVIDERS) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			}
		} catch (SecurityException e) {
			return new AMapLocation(12, "缺少定位权限");
		}
		if (best == null) {
			return new AMapLocation(13, "定位失败：GPS、网络和被动定位都没有可用的位置");
		}
		return new AMapLocation(best, option.needAddress ? Place.nearest(best.getLatitude(), best.getLongitude()) : null);
	}
}
