package com.amap.api.location;

/**
 * Stand-in for AMap's location options. The stand-in client follows the interval, single-shot
 * and address settings; the others tune the real device and network work and are kept nowhere.
 */
public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public enum AMapLocationProtocol {
		HTTP
	}

	long interval = 2000;
	boolean onceLocation;
	boolean needAddress = true;

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setGpsFirst(boolean gpsFirst) {
	}

	public void setHttpTimeOut(long timeOut) {
	}

	public void setKillProcess(boolean killProcess) {
	}

	public void setLocationCacheEnable(boolean enable) {
	}

	public void setLocationMode(AMapLocationMode mode) {
	}

	public static void setLocationProtocol(AMapLocationProtocol protocol) {
	}

	public void setMockEnable(boolean enable) {
	}

	public void setOnceLocationLatest(boolean latest) {
	}

	public void setSensorEnable(boolean enable) {
	}

	public void setWifiScan(boolean wifiScan) {
	}
}
