/*
 * Wraps an AMap location client in an abstract activity base so that subclasses get repeated
 * location fixes tied to the activity lifecycle. onCreate builds and configures the client,
 * onStart starts it, onStop stops it and onDestroy tears it down, and the isStarted checks make
 * repeat calls harmless. Each callback reaches onLocationChanged, which logs the result type or
 * error code. On success it stores the fix in origin and in static MyApplication fields, then
 * hands it to the subclass through onLocationSuccess. Failures only log and show a toast.
 */
package cn.melvirio.hahaxia.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.melvirio.hahaxia.app.MyApplication;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

/**
 * The activity itself is the client's listener, so the same instance is passed when unregistering
 * in destoryLocation.
 */
public abstract class AMapLocActivity extends ZmActivity implements AMapLocationListener {
	
	protected AMapLocationClient mLocClient = null;
	protected AMapLocationClientOption mLocOption = null;
	/**
	 * Last successful fix; it stays null until the first callback with error code 0 and is not
	 * cleared by later failures.
	 */
	protected LatLng origin = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLocation();
	}

	@Override
	protected void onStart() {
		super.onStart();
		startLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destoryLocation();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Reuses an existing client and option, so a repeat call before destoryLocation only
	 * re-attaches the listener and option, while a call after it builds a fresh client.
	 */
	protected void initLocation() {
		if (mLocClient == null) {
			mLocClient = new AMapLocationClient(this);
		}
		mLocClient.setLocationListener(this);
		if (mLocOption == null) {
			mLocOption = initLocationOption();
		}
		mLocClient.setLocationOption(mLocOption);
	}
	
	private AMapLocationClientOption initLocationOption() {
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setGpsFirst(false);// 设置是否GPS优先
		option.setHttpTimeOut(30000);// 设置网络请求超时时间
		// With setOnceLocation(false) below, this 30000 ms interval makes onLocationChanged fire
		// roughly every 30 seconds while the client is started.
		option.setInterval(30000);// 设置定位间隔
		option.setKillProcess(false);// 设置是否在stopLocation()时kill进程
		option.setLocationCacheEnable(true);// 设置是否使用缓存策略
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
		// setLocationProtocol is a static setter, so HTTP applies to the whole
		// AMapLocationClientOption class, not just this option object.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置网络请求协议为HTTP
		option.setMockEnable(false);// 设置定位是否允许模拟位置
		option.setNeedAddress(true);// 设置是否返回地址信息
		option.setOnceLocation(false);// 设置是否单次定位
		option.setOnceLocationLatest(true);// 设置是否等待wifi刷新
		option.setSensorEnable(true);// 设置是否使用传感器
		option.setWifiScan(true);// 设置是否开启wifi扫描
		return option;
	}
	
	/**
	 * The isStarted check lets onStart run on every return to the screen without starting twice;
	 * once destoryLocation has nulled the client, this does nothing.
	 */
	protected void startLocation() {
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.startLocation();
		}
	}
	
	protected void stopLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stopLocation();
		}
	}
	
	/**
	 * Stops the client first if it is running, then detaches this listener and releases the
	 * client. Nulling it makes startLocation and stopLocation no-ops until initLocation runs
	 * again.
	 */
	protected void destoryLocation() {
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.stopLocation();
			}
			mLocClient.unRegisterLocationListener(this);
			mLocClient.onDestroy();
			mLocClient = null;
		}
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null callback is ignored entirely, with no log and no toast.
		if (location != null) {
			// 在回调中解析location获取相应内容。
			if (location.getErrorCode() == 0) {
				// Error code 0 is the only success path; any other code goes to the else branch.
				Log.i("定位结果", "定位成功");
				switch (location.getLocationType()) {
				case 1:
					Log.i("定位结果类型", "GPS定位结果：通过设备GPS定位模块返回的定位结果，精度较高，在10米－100米左右");
					switch (location.getGpsAccuracyStatus()) {
					case 0:
						Log.i("GPS定位卫星信号强度", "卫星信号弱");
						break;
					case 1:
						Log.i("GPS定位卫星信号强度", "卫星信号强");
						break;
					case -1:
						Log.i("GPS定位卫星信号强度", "卫星状态未知");
						break;
					default:
						break;
					}
					break;
				case 4:
					Log.i("定位结果类型", "缓存定位结果：返回一段时间前设备在同样的位置缓存下来的网络定位结果");
					break;
				case 3:
					Log.i("定位结果类型", "已过时。 已合并到AMapLocation.LOCATION_TYPE_SAME_REQ");
					break;
				case 2:
					Log.i("定位结果类型", "前次定位结果：网络定位请求低于1秒、或两次定位之间设备位置变化非常小时返回，设备位移通过传感器感知");
					break;
				case 5:
					Log.i("定位结果类型", "Wifi定位结果：属于网络定位，定位精度相对基站定位会更好，定位精度较高，在5米－200米之间");
					break;
				case 6:
					Log.i("定位结果类型", "基站定位结果：纯粹依赖移动、连通、电信等移动网络定位，定位精度在500米-5000米之间");
					break;
				case 8:
					Log.i("定位结果类型", "离线定位结果");
					break;
				case 7:
					Log.i("定位结果类型", "AMapLocation.LOCATION_TYPE_AMAP");
					break;
				default:
					break;
				}
				// Only successful fixes reach this point, so origin and the MyApplication fields
				// keep their previous values after a failure.
				origin = new LatLng(location.getLatitude(), location.getLongitude(), true);
				// The app's other screens (the nearby list, the home page) read the last fix here.
				MyApplication.latitude = location.getLatitude();
				MyApplication.longitude = location.getLongitude();
				MyApplication.city = location.getCity();
				MyApplication.address = location.getAddress();
				// Called after the shared fields are written, so the subclass already sees them
				// updated.
				onLocationSuccess(location);
			} else {
				Log.i("定位结果", "定位失败：" + location.getErrorInfo());
				switch (location.getErrorCode()) {
				case 1:
					Log.i("定位结果", "定位失败：一些重要参数为空,如context,请对定位传递的参数进行非空判断");
					break;
				case 2:
					Log.i("定位结果", "定位失败：定位失败，由于设备仅扫描到单个wifi,且没有基站信息,不能精准的计算出位置信息。");
					break;
				case 3:
					Log.i("定位结果", "定位失败：获取到的请求参数为空，可能获取过程中出现异常,请对所连接网络进行全面检查，请求可能被篡改");
					break;
				case 4:
					Log.i("定位结果", "定位失败：请求服务器过程中的异常，多为网络情况差，链路不通导致,请检查设备网络是否通畅，检查通过接口设置的网络访问超时时间，建议采用默认的30秒");
					break;
				case 5:
					Log.i("定位结果", "定位失败：解析XML出错,请求被恶意劫持，定位结果解析失败,您可以稍后再试，或检查网络链路是否存在异常");
					break;
				case 6:
					Log.i("定位结果", "定位失败：定位服务返回定位失败");
					break;
				case 7:
					Log.i("定位结果", "定位失败：KEY错误,请仔细检查key绑定的sha1值与apk签名sha1值是否对应");
					break;
				case 8:
					Log.i("定位结果", "定位失败：其他未知错误");
					break;
				case 9:
					Log.i("定位结果", "定位失败：定位初始化时出现异常,请重新启动定位");
					break;
				case 10:
					Log.i("定位结果", "定位失败：定位服务启动失败，请检查是否配置service");
					break;
				case 11:
					Log.i("定位结果", "定位失败：定位时的基站信息错误，请检查是否安装SIM卡，设备很有可能连入了伪基站网络");
					break;
				case 12:
					Log.i("定位结果", "定位失败：缺少定位权限,请检查是否配置定位权限,并在安全软件和设置中给应用打开定位权限");
					break;
				case 13:
					Log.i("定位结果", "定位失败：网络定位失败，由于设备未开启WIFI模块或未插入SIM卡，且GPS当前不可用,建议开启设备的WIFI模块，并将设备中插入一张可以正常工作的SIM卡，或者检查GPS是否开启；如果以上都内容都确认无误，请您检查App是否被授予定位权限");
					break;
				case 14:
					Log.i("定位结果", "定位失败：GPS 定位失败，由于设备当前 GPS 状态差，可用卫星数不足,建议持设备到相对开阔的露天场所再次尝试");
					break;
				case 15:
					Log.i("定位结果", "定位失败：定位位置可能被模拟导致定位失败");
					break;
				default:
					break;
				}
				// The toast shows the library's detail string for every failure, including codes
				// the switch above does not list.
				Toast.makeText(this, location.getLocationDetail(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Called on each successful fix, so about every 30 seconds while started; it is never called
	 * on failure.
	 */
	public abstract void onLocationSuccess(AMapLocation location);
}
