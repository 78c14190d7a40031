/*
 * Collects and submits the business-licence step: industry, legal person, company name, area,
 * address, phone and a licence photo. initData loads any saved record, and setData fills the form.
 * setData also downloads the stored photo and converts it to Base64, so an unchanged photo still
 * counts as uploaded. The title-bar menu checks the fields in order and calls next, which posts
 * everything to the server. On success, next moves on to IdentityActivity and posts "1" on the
 * event bus. The area dialog and the image callbacks update provinceId, cityId, districtId and
 * avatar, which next sends along with the text fields.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmImageActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.BusinessLicense;
import cn.melvirio.hahaxia.dialog.AreaWheelDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.imageloader.LoadingBitmapListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/** 营业执照 */
public class BusinessLicenseActivity extends ZmImageActivity implements View.OnClickListener {
	private EditText et_industry, et_person_name, et_company_name, et_address_detail, et_company_phone;
	private TextView tv_choose_city;
	private SuperImageView iv_business_license;
	/**
	 * Base64 text of the current licence image. It is set by the image callback or from the
	 * downloaded saved image; while it is empty, submission is blocked.
	 */
	private String avatar;
	private AreaWheelDialog areaDialog;
	/**
	 * Area ids sent to the server. tv_choose_city shows only the names, so these ids must be set
	 * together with that text, as onGetAddressArea and setData both do.
	 */
	private String provinceId, cityId, districtId;
	private BusinessLicense businessLicense;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white).setTitle("营业执照")
				.setMenuText("下一步").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						// Fields are checked one at a time in form order, and only the first
						// problem is shown. next runs only when all seven values are present.
						if (AtyUtils.isTextEmpty(et_industry)) {
							AtyUtils.showShort(mActivity, "请输入从事行业，如：餐饮业", false);
						} else if (AtyUtils.isTextEmpty(et_person_name)) {
							AtyUtils.showShort(mActivity, "请输入法人姓名", false);
						} else if (AtyUtils.isTextEmpty(et_company_name)) {
							AtyUtils.showShort(mActivity, "请输入公司全称", false);
						} else if (AtyUtils.isTextEmpty(tv_choose_city)) {
							AtyUtils.showShort(mActivity, "请选择公司所在地", false);
						} else if (AtyUtils.isTextEmpty(et_address_detail)) {
							AtyUtils.showShort(mActivity, "请输入公司详细地址", false);
						} else if (AtyUtils.isTextEmpty(et_company_phone)) {
							AtyUtils.showShort(mActivity, "请填写公司电话", false);
						} else if (TextUtils.isEmpty(avatar)) {
							AtyUtils.showShort(mActivity, "请上传营业执照", false);
						} else {
							next();
						}
					}
				}).create();
	}

	/**
	 * With no network this does nothing and shows no message. The loading dialog is dismissed on
	 * both the success and the error path.
	 */
	private void next() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> map = API.getParams("userGuid", API.getUserId());
			map.put("Industry", AtyUtils.getText(et_industry));
			map.put("LegalPerson", AtyUtils.getText(et_person_name));
			map.put("CorporateName", AtyUtils.getText(et_company_name));
			map.put("CorporateProvince", provinceId);
			map.put("CorporateCity", cityId);
			map.put("CorporateDistrict", districtId);
			map.put("CorporateAddress", AtyUtils.getText(et_address_detail));
			map.put("CorprorateTel", AtyUtils.getText(et_company_phone));
			map.put("BusinessLlicense", avatar);
			AtyUtils.i("保存下一步", map.toString());
			showLoading("正在提交营业执照信息，请稍后...");
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/AuthBusinessLlicense", map,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("保存下一步", response);
							dismissLoading();
							if (API.filterJson(response)) {
								// The next step opens before this one finishes, so pressing back
								// on the identity screen skips this form. The "1" post then marks
								// step 0 as done in subscribers such as
								// AuthenticationCenterActivity.setIsOk.
								startActivity(new Intent(mActivity, IdentityActivity.class));
								finish();
								BusProvider.getInstance().post("1");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.e("保存下一步", error);
						}
					}));
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_business_license);
	}

	@Override
	public void initView() {
		et_industry = (EditText) findViewById(R.id.et_industry);
		et_person_name = (EditText) findViewById(R.id.et_person_name);
		et_company_name = (EditText) findViewById(R.id.et_company_name);
		tv_choose_city = (TextView) findViewById(R.id.tv_choose_city);
		et_address_detail = (EditText) findViewById(R.id.et_address_detail);
		et_company_phone = (EditText) findViewById(R.id.et_company_phone);
		iv_business_license = (SuperImageView) findViewById(R.id.iv_business_license);
		areaDialog = new AreaWheelDialog(mActivity);

		tv_choose_city.setOnClickListener(this);
		iv_business_license.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Same fetch as the verification centre: only the first record of a response that passes
		// filterJson is used, and errors are only logged.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> map = API.getParams("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/GetAuthenticationInfo", map,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取用户营业执照信息", response);
							if (API.filterJson(response)) {
								businessLicense = API.parseJson(response, BusinessLicense.class).get(0);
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

	/**
	 * The image load is asynchronous, so avatar stays empty until loadingBitmapSuccess runs, and a
	 * submit before then fails the upload check. A failed load leaves avatar unchanged.
	 */
	private void setData(BusinessLicense businessLicense) {
		this.businessLicense = businessLicense;
		if (businessLicense != null) {
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + businessLicense.t_BusinessLlicense, iv_business_license,
					R.drawable.business_license_pic, new LoadingBitmapListener() {
						@Override
						public void loadingBitmapSuccess(Bitmap resource) {
							if (resource != null) {
								iv_business_license.setImageBitmap(resource);
								avatar = bitmapToBase64(resource);
							}
						}

						@Override
						public void loadingBitmapFailed() {
						}
					});
			// Copying the stored ids means next still sends the saved area when the user submits
			// without reopening the area dialog.
			provinceId = businessLicense.t_CorporateProvince;
			cityId = businessLicense.t_CorporateCity;
			districtId = businessLicense.t_CorporateDistrict;
			this.et_industry.setText(businessLicense.t_Industry);
			this.et_person_name.setText(businessLicense.t_LegalPerson);
			this.et_company_name.setText(businessLicense.t_CorporateName);
			this.et_address_detail.setText(businessLicense.t_CorporateAddress);
			this.et_company_phone.setText(businessLicense.t_CorprorateTel);
			// The three stored names are joined with no separator; for example, province "A", city
			// "B" and district "C" display as "ABC".
			tv_choose_city.setText(businessLicense.CorporateProvinceName + businessLicense.CorporateCityName
					+ businessLicense.CorporateDistrictName);
		}
	}

	/**
	 * Only a picked URI is passed on to cuttingImage; the path and bitmap arguments are not used
	 * here.
	 */
	@Override
	public void getImageBitmap(Uri imagePath, String path, Bitmap bitmapPath) {
		if (imagePath != null) {
			cuttingImage(false, imagePath, 1, 1, 360, 360);
		}
	}

	/**
	 * The resulting bitmap replaces both the preview and avatar, overriding any image that setData
	 * loaded.
	 */
	@Override
	public void getImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			iv_business_license.setImageBitmap(bitmap);
			avatar = bitmapToBase64(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_city:
			areaDialog.showDialog();
			// The listener is set after showDialog on every tap. It writes both the ids and the
			// displayed names, so the two stay consistent.
			areaDialog.setOnAddressAreaListener(new AreaWheelDialog.OnGetAddressAreaListener() {

				@Override
				public void onGetAddressArea(String provinceId, String cityId, String areaId, String provinceText,
						String cityText, String areaText) {
					BusinessLicenseActivity.this.provinceId = provinceId;
					BusinessLicenseActivity.this.cityId = cityId;
					BusinessLicenseActivity.this.districtId = areaId;
					tv_choose_city.setText(provinceText + cityText + areaText);
				}
			});
			break;
		case R.id.iv_business_license:
			dialogUpload.showDialog();
			break;
		}
	}
}
