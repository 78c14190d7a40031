/*
 * Lets the user pick a province, city and district on three linked wheels and reports the chosen
 * ids and names. initDialog starts a network request for the whole area tree; when it returns, the
 * province wheel is filled. Filling any level resets it and every level below it, then selects the
 * first entry and fills the next level from that entry's children. Scrolling a wheel later
 * rebuilds only the levels beneath it. The positions and the selected ids and names are shared by
 * onChanged, initAdapter and the confirm handler, and confirm passes them out as they stand.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.CityList;
import cn.melvirio.hahaxia.bean.DistrictList;
import cn.melvirio.hahaxia.bean.ProviceList;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.wheel.WheelView;
import cn.melvirio.hahaxia.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.hahaxia.widget.wheel.listener.OnWheelChangedListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class AreaWheelDialog extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {
	
	public interface OnGetAddressAreaListener {
		public void onGetAddressArea(String provinceId, String cityId, String districtId, String provinceName, String cityName, String districtName);
	}
	
	/**
	 * Province, city and district wheels, from top level to bottom; this dialog listens to changes
	 * on all three.
	 */
	private WheelView mWheelView1, mWheelView2, mWheelView3;
	/**
	 * The whole area tree from the server; it is null until a successful response has been parsed.
	 */
	private List<ProviceList> provices;
	private OnGetAddressAreaListener listener;
	
	public void setOnAddressAreaListener(OnGetAddressAreaListener listener) {
		this.listener = listener;
	}
	
	public AreaWheelDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(final Context context) {
		View view = View.inflate(context, R.layout.dialog_area_wheel, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = (WheelView) view.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);
		mWheelView3 = (WheelView) view.findViewById(R.id.mWheelView3);
		mWheelView3.addChangingListener(this);
		// The wheels stay empty until the response arrives, and stay empty if there is no network.
		getCityList();
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}
	
	private TextView tv_dialog_cancel, tv_dialog_confirm;
	/**
	 * The current selection per level. Each is null before any data loads, and initAdapter clears
	 * it before a level is refilled.
	 */
	private String id1, id2, id3;
	private String name1, name2, name3;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No break: confirm reports the selection and then falls through to the cancel case, which
		// closes the dialog.
		case R.id.tv_dialog_confirm:// 确定
			if (listener != null) {
				listener.onGetAddressArea(id1, id2, id3, name1, name2, name3);
			}
		case R.id.tv_dialog_cancel:// 取消
			dismissDialog();
			break;
		}
	}

	/**
	 * The current index on each wheel. City and district lookups index into the lists chosen by
	 * the levels above, so position1 and position2 must match their wheels before a lower level is
	 * read.
	 */
	private int position1, position2, position3;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			id1 = provices.get(position1).ProvinceID;
			name1 = provices.get(position1).ProvinceName;
			initCityAdapter(provices.get(position1).city);
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			id2 = provices.get(position1).city.get(position2).CityID;
			name2 = provices.get(position1).city.get(position2).CityName;
			initDistrictAdapter(provices.get(position1).city.get(position2).district);
			break;
		case R.id.mWheelView3:
			position3 = newValue;
			id3 = provices.get(position1).city.get(position2).district.get(position3).DistrictID;
			name3 = provices.get(position1).city.get(position2).district.get(position3).DistrictName;
			break;
		}
	}
	
	// 获取所有地区
	private void getCityList() {
		// Without a connection nothing is requested and no error is shown.
		if (ZmNetUtils.isNetworkConnect(context)) {
			ZmStringRequest request = new ZmStringRequest("http://backend.example/WebService/City_WebService.asmx/getCitys", API.getParams(), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("三级地址（省市县）", response);
					// The tree is replaced and the wheels rebuilt only when filterJson accepts the
					// response; otherwise the wheels keep their current contents.
					if (API.filterJson(response)) {
						provices = API.parseJson(response, ProviceList.class);
						initProviceAdapter(provices);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("三级地址（省市县）", error.toString());
				}
			});
			ZmNetUtils.request(request);
		}
	}

	private void initProviceAdapter(List<ProviceList> list) {
		List<String> data = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				data.add(list.get(i).ProvinceName);
			}
		}
		initAdapter(1, data.toArray(new String[data.size()]), mWheelView1);
	}
	
	private void initCityAdapter(List<CityList> list) {
		List<String> data = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				data.add(list.get(i).CityName);
			}
		}
		initAdapter(2, data.toArray(new String[data.size()]), mWheelView2);
	}
	
	private void initDistrictAdapter(List<DistrictList> list) {
		List<String> data = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				data.add(list.get(i).DistrictName);
			}
		}
		initAdapter(3, data.toArray(new String[data.size()]), mWheelView3);
	}
	
	/**
	 * Example: provinces [P with cities [C1, C2]]. Level 1 first resets itself, then calls the
	 * city level with null, which clears the city and district wheels. With items present, it
	 * selects P and calls the city level with [C1, C2], which resets, selects C1 and fills the
	 * districts of C1.
	 */
	private void initAdapter(int levle, String[] items, WheelView mWheelView) {
		// Begins as an empty adapter, so a level with no items shows an empty wheel.
		ArrayWheelAdapter<String> allAdapter = new ArrayWheelAdapter<String>(context, new String[] {});
		switch (levle) {
		// Resetting a level first clears every level below it by passing null lists. This stops
		// cities or districts from an earlier parent from staying on screen.
		case 1:
			position1 = 0;
			id1 = name1 = "";
			initCityAdapter(null);
			break;
		case 2:
			position2 = 0;
			id2 = name2 = "";
			initDistrictAdapter(null);
			break;
		case 3:
			position3 = 0;
			id3 = name3 = "";
			break;
		}
		// The positions were just reset to 0, so the first entry becomes the selection, and its
		// children fill the next level down.
		if (items != null && items.length > 0) {
			allAdapter = new ArrayWheelAdapter<String>(context, items);
			switch (levle) {
			case 1:
				id1 = provices.get(position1).ProvinceID;
				name1 = provices.get(position1).ProvinceName;
				initCityAdapter(provices.get(position1).city);
				break;
			case 2:
				id2 = provices.get(position1).city.get(position2).CityID;
				name2 = provices.get(position1).city.get(position2).CityName;
				initDistrictAdapter(provices.get(position1).city.get(position2).district);
				break;
			case 3:
				id3 = provices.get(position1).city.get(position2).district.get(position3).DistrictID;
				name3 = provices.get(position1).city.get(position2).district.get(position3).DistrictName;
				break;
			}
		}
		mWheelView.setAdapter(allAdapter);
		// The wheel shows its first entry, matching the position reset above.
		mWheelView.setCurrentItem(0);
	}
	
}
