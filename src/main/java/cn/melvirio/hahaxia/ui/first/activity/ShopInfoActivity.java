/*
 * Shows a company introduction screen. The id taken from the launching Intent is posted, with the
 * current user's id, to a shop-view web service. The first parsed ShopCompanyDetails then fills
 * the name, address, content, product and area text views. initData first calls setData(null) and
 * sends the request only when a network is present; otherwise it calls
 * ZmNetUtils.setNetworkConnect instead. The grid that holds the license image is hidden from
 * initView onward and is shown and sized only when the response carries a license picture name.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.GridImageAdapter;
import cn.melvirio.hahaxia.bean.ShopCompanyDetails;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollGridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公司介绍
 */
public class ShopInfoActivity extends ZmActivity {

	/**
	 * Details last passed to setData; it is null until a successful response has been parsed.
	 */
	private ShopCompanyDetails dataBean;

	@Override
	public void initIntent(Intent intent) {
		// initData sends this as the guid request parameter, so it must be read first; a missing
		// extra sends null.
		id = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("公司介绍")
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_shop_info);
	}

	private TextView tv_company_name;
	private TextView tv_company_address;
	private TextView tv_company_content;
	private TextView tv_company_product;
	private TextView tv_company_area;
	private NoScrollGridView mGridView;

	@Override
	public void initView() {
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_company_address = (TextView) findViewById(R.id.tv_company_address);
		tv_company_content = (TextView) findViewById(R.id.tv_company_content);
		tv_company_product = (TextView) findViewById(R.id.tv_company_product);
		tv_company_area = (TextView) findViewById(R.id.tv_company_area);
		mGridView = (NoScrollGridView) findViewById(R.id.mGridView);
		// Stays hidden unless setData finds a license picture, so a company without one shows no
		// empty grid.
		mGridView.setVisibility(View.GONE);
	}

	private String id;

	@Override
	public void initData() {
		// Clears the held data before the request; with null, setData touches no view.
		setData(null);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在获取公司介绍，请稍后...");
			Map<String, String> map = API.getParams("guid", id);
			// The request carries two parameters: guid from the Intent and userGuid from
			// API.getUserId().
			map.put("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest(
					"http://backend.example/WebService/Shop_WebService.asmx/GetShopView", map,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String str) {
							dismissLoading();
							AtyUtils.i("公司介绍", str);
							// Only responses that API.filterJson accepts are parsed, and only the
							// first parsed element is shown; the rest go to API.showErrorMsg.
							if (API.filterJson(str)) {
								List<ShopCompanyDetails> data = API.parseJson(
										str, ShopCompanyDetails.class);
								setData(data.get(0));
							} else {
								API.showErrorMsg(mActivity, str);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.e("公司介绍", error);
							AtyUtils.showShort(mActivity, "获取公司介绍失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void setData(ShopCompanyDetails data) {
		dataBean = data;
		if (dataBean != null) {
			tv_company_name.setText(dataBean.t_Name);
			// The address is a plain concatenation of province, city, district and street with no
			// separator, so parts A, B, C and D show as ABCD.
			tv_company_address.setText(dataBean.ProvinceName
					+ dataBean.CityName + dataBean.DistrictName
					+ dataBean.t_Street);
			// 公司介绍
			tv_company_content.setText(AtyUtils.base64ToText(
					dataBean.t_Contents, true));
			// 产品
			tv_company_product.setText(AtyUtils.base64ToText(
					dataBean.t_BusinessScope, true));
			// 代理区域
			tv_company_area.setText(dataBean.businessarea);
			// Builds a one-image list from the upload folder URL followed by the stored license
			// file name.
			if (!TextUtils.isEmpty(dataBean.t_LicensePic)) {
				List<String> images = new ArrayList<String>();
				images.add("http://backend.example/upload/images/" + dataBean.t_LicensePic);
				GridImageAdapter adapter = new GridImageAdapter(mActivity,
						images, R.layout.item_image_view_3_2, true);
				mGridView.setAdapter(adapter);
				// 展示的数量
				int showNum = 1;
				// Sizes the grid to fit one column plus half a column of room. With a 1080 px
				// screen, rowWidth is (int)(1080/3.5)=308; if dip2px(12) gives 36, the width is
				// (308+36)*1.5=516 px.
				int rowWidth = (int) (AtyUtils.getScreenWidth(mActivity) / 3.5);
				int w = AtyUtils.dip2px(mActivity, 12);
				double allWidth = (rowWidth + w) * (showNum + 0.5);

				// The width comes from the computed allWidth, and the height fills the parent.
				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
						(int) (allWidth),
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
				mGridView.setLayoutParams(params);
				mGridView.setColumnWidth(rowWidth);
				mGridView.setHorizontalSpacing(w);
				// NO_STRETCH keeps the column at exactly rowWidth instead of spreading it across
				// the computed width.
				mGridView.setStretchMode(GridView.NO_STRETCH);
				mGridView.setNumColumns(showNum);
				mGridView.setVisibility(View.VISIBLE);
			}
		}
	}

}
