/*
 * Shows a list of provinces loaded from a web service, with a nationwide entry added at the top,
 * and returns the checked entries to the caller when the title bar menu is tapped. initView binds
 * an empty list to ChooseCityAdapter, and initData later swaps in the parsed list. The menu
 * handler reads the same itemList field, so it sees whatever list was loaded last. An entry counts
 * as checked when its boolean type field is true. Names and IDs go back as comma-joined strings in
 * the result Intent.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ChooseCityAdapter;
import cn.melvirio.hahaxia.bean.CityList;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the activity_choose_city layout and fills its lv_city list with CityList rows.
 */
public class ChooseProvinceActivity extends ZmActivity {

	private ListView lv_city;
	private ChooseCityAdapter adapter;
	private List<CityList> itemList;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setTitle("选择地区")
				.setBackImage(R.drawable.back_white).setMenuText("保存")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// Each checked entry's ProvinceName gets a trailing comma. For example,
						// two checked entries give "A,B,", which is trimmed later.
						String strItemName = "";
						for (int i = 0; i < itemList.size(); i++) {
							boolean isSelected = itemList.get(i).type;
							if (isSelected) {
								String t_ItemName = itemList.get(i).ProvinceName;
								strItemName = strItemName + t_ItemName + ",";
							}
						}
						// The IDs are built in the same list order as the names, so the two
						// strings line up entry by entry. For example, checked IDs 3 and 7 give
						// "3,7,".
						String strID = "";
						for (int i = 0; i < itemList.size(); i++) {
							boolean isSelected = itemList.get(i).type;
							if (isSelected) {
								String provinceID = itemList.get(i).ProvinceID;
								strID = strID + provinceID + ",";
							}
						}
						
						// "0" when the nationwide entry at position 0 is selected
						String strID1 = "";
						for (int i = 0; i < itemList.size(); i++) {
							boolean isSelected = itemList.get(0).type;
							if (isSelected) {
								 strID1 = "0";
							}
						}

						// If nothing is checked, both strings stay empty, so only a toast is shown
						// and no result is set.
						if (!TextUtils.isEmpty(strItemName)
								&& strItemName.endsWith(",")
								&& !TextUtils.isEmpty(strID)
								&& strID.endsWith(",")) {
							// Drops the final comma: "3,7," becomes "3,7". If the nationwide entry
							// is also checked, the result is "0,3,7".
							strItemName = strItemName.substring(0,strItemName.length() - 1);
							strID = strID.substring(0, strID.length() - 1);
							setResult(
									RESULT_OK,
									new Intent().putExtra("t_ItemName", strItemName)
											.putExtra("t_ItemId", strID).putExtra("strID1", strID1));
							finish();
						} else {
							AtyUtils.showShort(mActivity, "请选择地区", false);
						}
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_choose_city);
	}

	@Override
	public void initView() {
		lv_city = (ListView) findViewById(R.id.lv_city);
		// Starts empty so the adapter has a list to bind to before the request returns.
		itemList = new ArrayList<CityList>();
		adapter = new ChooseCityAdapter(mActivity, itemList);
		lv_city.setAdapter(adapter);
	}

	@Override
	public void initData() {
		// With no network, no request is sent and the work goes to ZmNetUtils.setNetworkConnect.
		if (ZmNetUtils.isNetworkConnect(this)) {
			showLoading("正在获取省份列表信息，请稍后...");
			ZmNetUtils.request(new ZmStringRequest(
					"http://backend.example/WebService/City_WebService.asmx/GetProvince", API.getParams(),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissLoading();
							AtyUtils.i("获取省份列表信息", response);
							if (API.filterJson(response)) {
								Log.i("wxy", response);
								// This replaces the field itself, so the menu handler and the
								// adapter must both use the new list. That is why setList is
								// called after it.
								itemList = API.parseJson(response,CityList.class);
								CityList cityList = new CityList();
								 // The nationwide entry is built locally with ProvinceID and
								 // CityID "0" and put at position 0. The menu handler checks that
								 // position.
								 cityList.ProvinceName = "全国";
								 cityList.CityID = "0";
								 cityList.ProvinceID = "0";
							 itemList.add(0, cityList);
								adapter.setList(itemList);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// The loading dialog is closed on failure as well as on success.
							dismissLoading();
							AtyUtils.i("获取省份列表信息", error.toString());
							AtyUtils.showShort(mActivity,
									"获取省份列表信息失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
