/*
 * Builds its content as a bare ListView and fills it from a static list held by another activity.
 * A tap is answered by setting the result and finishing. The adapter and the click handler both
 * index that same list, so it must not change while this screen is open.
 */
package cn.melvirio.hahaxia.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;

import com.amap.api.services.core.PoiItem;

/**
 * 选择位置
 * Lists the POIs around the current location that AddDynamicActivity2 found (its poiList). The
 * chosen one goes back as the extras "address", "latitude" and "longitude".
 */
public class ChooseAddressActivity2 extends ZmActivity {

	private ListView mListView;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("选择位置").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Created in code rather than inflated, so initView and initData reach it through the
		// field instead of findViewById.
		mListView = new ListView(this);
		setContent(mListView);
	}

	@Override
	public void initView() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position maps straight onto poiList because this list has no header views.
				PoiItem item = AddDynamicActivity2.poiList.get(position);
				Intent intent = new Intent();
				intent.putExtra("address", item.getTitle());
				intent.putExtra("latitude", item.getLatLonPoint().getLatitude());
				intent.putExtra("longitude", item.getLatLonPoint().getLongitude());
				// Latitude and longitude go in as doubles. Leaving by the back button sets no
				// result, so the caller sees RESULT_CANCELED.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void initData() {
		mListView.setAdapter(new ZmAdapter<PoiItem>(mActivity, AddDynamicActivity2.poiList) {
			@Override
			public int setLayout() {
				return R.layout.item_choose_address;
			}

			@Override
			public void init(ZmHolder zmHolder, PoiItem t, int position) {
				TextView tv_poi_name = zmHolder.getView(R.id.tv_poi_name);
				TextView tv_poi_address = zmHolder.getView(R.id.tv_poi_address);
				// Each row shows the POI's title and its snippet text.
				tv_poi_name.setText(t.getTitle());
				tv_poi_address.setText(t.getSnippet());
			}
		});
	}
}
