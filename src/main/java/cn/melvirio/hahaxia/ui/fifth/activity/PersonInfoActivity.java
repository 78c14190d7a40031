/*
 * Collects the residential part of an identity check: an area chosen from a wheel dialog, a
 * detailed address, and whether interpersonal relationships have been filled in. initData loads
 * any existing authentication record and pre-fills the fields. onClick opens the area dialog or
 * the relationship screen, whose result marks that step as done. The title-bar menu validates the
 * three inputs and then calls next, which posts the address; on success it opens
 * SesameAuthenticationActivity, finishes this screen and posts "3" on the event bus.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.BusinessLicense;
import cn.melvirio.hahaxia.dialog.AreaWheelDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class PersonInfoActivity extends ZmActivity implements View.OnClickListener{

	/**
	 * The relationship label's text doubles as the completion flag: the menu check rejects it
	 * while it reads 未填写, and the code sets 已填写 after a load or a returned result.
	 */
	private TextView tv_choose_city,tv_interpersonal_relationship;
	private EditText et_address_detail;
	private AreaWheelDialog areaDialog;
	/**
	 * Filled from the loaded record or from the area dialog, and sent by next.
	 */
	private String provinceId,cityId,districtId;
	private BusinessLicense businessLicense;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_white)
		.setTitle("个人信息")
		.setMenuText("下一步")
		.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

			@Override
			public void onClickMenu(View v) {
				// The checks run in order (city, address, relationships), and only the first
				// failing one is reported.
				if (AtyUtils.isTextEmpty(tv_choose_city)) {
					AtyUtils.showShort(mActivity, "请输入选择城市", false);
				}else if (AtyUtils.isTextEmpty(et_address_detail)) {
					AtyUtils.showShort(mActivity, "请输入详细地址", false);
				}else if (TextUtils.equals(AtyUtils.getText(tv_interpersonal_relationship), "未填写")) {
					AtyUtils.showShort(mActivity, "请填写人际关系", false);
				}else {
					next();		
				}
				
			}
		})
		.create();
	}
	private void next() {

		// When offline the method returns without a request or a message.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在提交个人信息认证，请稍后...");
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("ResidentialProvince", provinceId);
			params.put("ResidentialCity", cityId);
			params.put("ResindentialDistrict", districtId);
			params.put("ResidentialAddress", AtyUtils.getText(et_address_detail));
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/AuthPersonInfo", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String s) {
							dismissLoading();
							AtyUtils.i("保存下一步", s);
							// A response that fails filterJson only removes the loading indicator
							// and leaves the user on this screen.
							if (API.filterJson(s)) {
								startActivity(new Intent(mActivity,SesameAuthenticationActivity.class));
								finish();
								// Subscribers to BusProvider receive the string "3" after this
								// screen has been told to finish.
								BusProvider.getInstance().post("3");
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.e("保存下一步", error);
							AtyUtils.showShort(mActivity, "提交失败，请稍后重试", false);
						}
					}));
		}
	
	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_person_info);
	}
	@Override
	public void initView() {
		tv_choose_city=(TextView) findViewById(R.id.tv_choose_city);
		et_address_detail=(EditText) findViewById(R.id.et_address_detail);
		tv_interpersonal_relationship=(TextView) findViewById(R.id.tv_interpersonal_relationship);
		areaDialog = new AreaWheelDialog(mActivity);
		tv_choose_city.setOnClickListener(this);
		tv_interpersonal_relationship.setOnClickListener(this);
	}
	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/GetAuthenticationInfo", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					AtyUtils.i("获取用户身份认证信息", s);
					if (API.filterJson(s)) {
							// Only the first parsed record is used. It is kept in businessLicense
							// and passed to setData.
							businessLicense = (BusinessLicense)API.parseJson(s, BusinessLicense.class).get(0);
							setData(businessLicense);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("获取用户营业执照信息", error);

				}
			}));
		}
		
	}
	private void setData(BusinessLicense businessLicense) {
		this.businessLicense = businessLicense;
		if (businessLicense != null) {
			provinceId=businessLicense.t_ResidentialProvince;
			cityId=businessLicense.t_ResidentialCity;
			districtId=businessLicense.t_ResindentialDistrict;
			et_address_detail.setText(businessLicense.t_ResidentialAddress);
			// The three area names are joined for display, while the ids above are what next
			// sends.
			tv_choose_city.setText(businessLicense.ResidentialProvinceName+businessLicense.ResidentialCityName+businessLicense.ResidentialDistrictName);
			// The label is marked filled only for a non-empty relationship list; otherwise it
			// keeps its current text.
			if (businessLicense.Relationship!=null&&businessLicense.Relationship.size()>0) {
				tv_interpersonal_relationship.setText("已填写");
			}
		}	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_city:
			areaDialog.showDialog();
			areaDialog.setOnAddressAreaListener(new AreaWheelDialog.OnGetAddressAreaListener() {
				
				@Override
				public void onGetAddressArea(String province_id, String city_id,
						String district_id, String provinceName, String cityName,
						String districtName) {
					provinceId=province_id;
				    cityId=city_id;
				    districtId=district_id;
					tv_choose_city.setText(provinceName+cityName+districtName);
				}
			});
			break;
		case R.id.tv_interpersonal_relationship:
			// Request code 101 is matched in onActivityResult.
			startActivityForResult(new Intent(mActivity,InterpersonalRelationshipActivity.class), 101);
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result carrying data marks the relationships as filled; the returned data itself
		// is not read here.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			tv_interpersonal_relationship.setText("已填写");
		}
	}
}
