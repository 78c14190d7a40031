/*
 * Map screen that works in one of two modes, chosen by whether an address extra is present. With
 * an address, it marks and centres on the given coordinates. Without one, it waits for the first
 * location fix, keeps that fix's address and coordinates, and offers a send button that returns
 * them to the caller. Static helpers open the screen from chat: one views a location message's
 * body, the other, for extend-menu item 3, picks a location for the chat fragment with request
 * code 3.
 */
package cn.melvirio.hahaxia.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.AMapLocViewActivity;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class EaseAliMapActivity extends AMapLocViewActivity {

	/**
	 * Copies latitude, longitude and address from the message body; a non-empty address puts the
	 * screen into view mode. Non-location messages are ignored.
	 */
	public static void onLocationMessageBubbleClick(Context context, EMMessage message) {
		if (message.getType() == EMMessage.Type.LOCATION) {
			EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
			Intent intent = new Intent(context, EaseAliMapActivity.class);
			intent.putExtra("latitude", locBody.getLatitude());
			intent.putExtra("longitude", locBody.getLongitude());
			intent.putExtra("address", locBody.getAddress());
			context.startActivity(intent);
		}
	}

	/**
	 * Launching through the fragment sends the picked location back to the fragment's
	 * onActivityResult with request code 3.
	 */
	public static void onLocationExtendMenuItemClick(EaseChatFragment chatFragment, int itemId) {
		if (chatFragment != null && itemId == 3) {
			chatFragment.startActivityForResult(new Intent(chatFragment.getActivity(), EaseAliMapActivity.class), 3);
		}
	}

	private String address;
	private double latitude;
	private double longitude;

	@Override
	public void initIntent(Intent intent) {
		address = intent.getStringExtra("address");
		// Coordinates default to 0 when absent, as they are in pick mode.
		latitude = intent.getDoubleExtra("latitude", 0);
		longitude = intent.getDoubleExtra("longitude", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this);
		builder.setBackImage(R.drawable.back_white);
		builder.setTitle("位置信息");
		// Decided from the address taken from the intent: pick mode gets a send button and view
		// mode gets none.
		if (TextUtils.isEmpty(address)) {
			builder.setMenuText("发送");
			builder.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
				@Override
				public void onClickMenu(View v) {
					// A send tap before the first location fix does nothing, because the address
					// is still empty.
					if (!TextUtils.isEmpty(address)) {
						// Reuses the launching intent as the result, adding the picked latitude,
						// longitude and address.
						Intent intent = getIntent();
						intent.putExtra("latitude", latitude);
						intent.putExtra("longitude", longitude);
						intent.putExtra("address", address);
						setResult(RESULT_OK, intent);
						finish();
						overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
					}
				}
			});
		}
		return builder.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		mMapView = new MapView(this);
		initMapView(mMapView, savedInstanceState);
		setContent(mMapView);
	}

	@Override
	public void initView() {}

	@Override
	public void initData() {
		// View mode only; in pick mode, onFirstLocationSuccess places the marker.
		if (!TextUtils.isEmpty(address)) {
			mAMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ease_icon_marka)));
			toMapLatLng(new LatLng(latitude, longitude));
		}
	}

	@Override
	public void initMapListener(AMap mAMap) {}

	@Override
	public void onFirstLocationSuccess(AMapLocation amapLocation) {
		// Ignored in view mode, so the device position does not overwrite the location being
		// shown. In pick mode, the fix fills the fields that the send button returns.
		if (TextUtils.isEmpty(address)) {
			address = amapLocation.getAddress();
			latitude = amapLocation.getLatitude();
			longitude = amapLocation.getLongitude();
			mAMap.addMarker(new MarkerOptions().position(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ease_icon_marka)));
			toMapLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
		}
	}

	@Override
	public boolean isMyLocationShowing() {
		return false;
	}
}
