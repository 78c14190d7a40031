/*
 * Collects identity data for verification: a name, an ID number, and three photos (ID front, ID
 * back, portrait), each held as a Base64 string. initData fetches any earlier submission, then
 * setData pre-fills the fields and re-encodes the downloaded images into those same strings. This
 * lets a user resubmit without picking the photos again. Tapping an image records which slot is
 * being filled in photoType and opens the upload dialog. The resulting bitmap comes back through
 * getImageBitmap(Bitmap), which routes it by photoType. The title-bar menu checks all five values
 * before next() posts them.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmImageActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.BusinessLicense;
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

public class IdentityActivity extends ZmImageActivity implements View.OnClickListener {

	private EditText et_identity_name;
	private EditText et_identity_number;
	private SuperImageView iv_identity_zheng;
	private SuperImageView iv_identity_fan;
	private SuperImageView iv_identity_header;
	
	private String avatar,avatar1,avatar2;//身份证正面、反面、人像照片Base64
	private int photoType;// 1.身份证正面 2.身份证反面 3.人像照片
	/**
	 * Holds the record last loaded from GetAuthenticationInfo; it stays null until that request
	 * succeeds.
	 */
	private BusinessLicense businessLicense;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white)
				.setTitle("身份认证").setMenuText("下一步").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					
					@Override
					public void onClickMenu(View v) {
						// The checks run in order, and the first missing value stops with its own
						// toast. For example, with the name and number filled but no back photo,
						// the toast about the national-emblem side appears and next() is not
						// called. A null photo string counts as empty.
						if (AtyUtils.isTextEmpty(et_identity_name)) {
							AtyUtils.showShort(mActivity, "请输入身份证姓名", false);
						} else if (AtyUtils.isTextEmpty(et_identity_number)) {
							AtyUtils.showShort(mActivity, "请输入身份证号码", false);
						} else if(TextUtils.isEmpty(avatar)){
							AtyUtils.showShort(mActivity, "请上传身份证照(人像面)", false);
						} else if(TextUtils.isEmpty(avatar1)){
							AtyUtils.showShort(mActivity, "请上传身份证照(国徽面)", false);
						} else if(TextUtils.isEmpty(avatar2)){
							AtyUtils.showShort(mActivity, "请上传人像拍照", false);
						} else {
							next();
						}
					}
				}).create();
	}
	
	private void next(){
		// When offline, the method does nothing and shows no message.
		if(ZmNetUtils.isNetworkConnect(mActivity)){
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("YourName", AtyUtils.getText(et_identity_name));
			params.put("IdCardNo", AtyUtils.getText(et_identity_number));
			// The three Base64 strings map to PositivePhoto, ReversePhoto and YourPhoto in the
			// same order as the slots numbered 1, 2 and 3.
			params.put("PositivePhoto", avatar);
			params.put("ReversePhoto", avatar1);
			params.put("YourPhoto", avatar2);
			AtyUtils.i("保存下一步", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/AuthIdentity", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("保存下一步", response);
					if (API.filterJson(response)) {
						// On success, the person-info screen is opened and this one finished
						// before the string "2" is posted on the shared event bus for any
						// subscriber.
						startActivity(new Intent(mActivity, PersonInfoActivity.class));
						finish();
						BusProvider.getInstance().post(2 + "");
					} else {
						// A rejected reply and a network error give the same toast, and the form
						// stays filled so the user can retry.
						AtyUtils.showShort(mActivity, "提交失败，请重试", false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("保存下一步", error);
					AtyUtils.showShort(mActivity, "提交失败，请重试", false);
				}
			}));
			
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_identity);
	}

	@Override
	public void initView() {
		et_identity_name = (EditText) findViewById(R.id.et_identity_name);
		et_identity_number = (EditText) findViewById(R.id.et_identity_number);
		iv_identity_zheng = (SuperImageView) findViewById(R.id.iv_identity_zheng);
		iv_identity_fan = (SuperImageView) findViewById(R.id.iv_identity_fan);
		iv_identity_header = (SuperImageView) findViewById(R.id.iv_identity_header);
		iv_identity_zheng.setOnClickListener(this);
		iv_identity_fan.setOnClickListener(this);
		iv_identity_header.setOnClickListener(this);
	}

	@Override
	public void initData() {
		if(ZmNetUtils.isNetworkConnect(mActivity)){
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/GetAuthenticationInfo",params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取用户身份认证信息", response);
					if (API.filterJson(response)) {
						// Only the first parsed record is used; the callback assumes the list is
						// non-empty once filterJson passes.
						businessLicense = API.parseJson(response, BusinessLicense.class).get(0);
						setData(businessLicense);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("获取用户身份认证信息", error);
				}
			}));
		}
	}

	private void setData(BusinessLicense businessLicense) {
		this.businessLicense = businessLicense;
		// A null record leaves the form blank and all three photo strings unset.
		if (businessLicense != null) {
			// Each image URL is the upload path plus the stored file name, with a placeholder
			// drawable per slot. On success, the bitmap is both shown and encoded into the
			// matching string, so a pre-filled form passes the photo checks. A failed load leaves
			// the placeholder and a null string, so the user must pick that photo again.
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + businessLicense.t_PositivePhoto, iv_identity_zheng, R.drawable.identity_zheng, new LoadingBitmapListener() {
				
				@Override
				public void loadingBitmapSuccess(Bitmap bitmap) {
					if(bitmap != null){
						iv_identity_zheng.setImageBitmap(bitmap);
						avatar = bitmapToBase64(bitmap);
					}
				}
				
				@Override
				public void loadingBitmapFailed() {
					
				}
			});
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + businessLicense.t_ReversePhoto, iv_identity_fan, R.drawable.identity_fan, new LoadingBitmapListener() {
				
				@Override
				public void loadingBitmapSuccess(Bitmap bitmap) {
					if(bitmap != null){
						iv_identity_fan.setImageBitmap(bitmap);
						avatar1 = bitmapToBase64(bitmap);
					}
				}
				
				@Override
				public void loadingBitmapFailed() {
					
				}
			});
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + businessLicense.t_YourPhoto, iv_identity_header, R.drawable.identity_header, new LoadingBitmapListener() {
				
				@Override
				public void loadingBitmapSuccess(Bitmap bitmap) {
					if(bitmap != null){
						iv_identity_header.setImageBitmap(bitmap);
						avatar2 = bitmapToBase64(bitmap);
					}
				}
				
				@Override
				public void loadingBitmapFailed() {
					
				}
			});
			// The name and number are filled from the record after the three image loads are
			// started; the loads finish later, asynchronously.
			et_identity_name.setText(businessLicense.t_YourName);
			et_identity_number.setText(businessLicense.t_IdCardNo);
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// Only a non-null Uri is forwarded to cuttingImage; the path and bitmap arguments are not
		// used here.
		if (imageUri != null) {
			cuttingImage(false, imageUri, 1, 1, 360, 360);
		}
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		if (imageBitmap != null) {
			// photoType comes from the most recent tap. For example, tapping the back image sets
			// 2, so the bitmap goes to iv_identity_fan and avatar1. The initial value 0 matches no
			// case, and the bitmap is dropped.
			switch (photoType) {
			case 1:
				iv_identity_zheng.setImageBitmap(imageBitmap);
				avatar = bitmapToBase64(imageBitmap);
				break;
			case 2:
				iv_identity_fan.setImageBitmap(imageBitmap);
				avatar1 = bitmapToBase64(imageBitmap);
				break;
			case 3:
				iv_identity_header.setImageBitmap(imageBitmap);
				avatar2 = bitmapToBase64(imageBitmap);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// photoType must be set before the dialog opens, because the image picked through
		// dialogUpload is later routed by this value alone.
		switch (v.getId()) {
		case R.id.iv_identity_zheng:
			photoType = 1;
			dialogUpload.showDialog();
			break;
		case R.id.iv_identity_fan:
			photoType = 2;
			dialogUpload.showDialog();
			break;
		case R.id.iv_identity_header:
			photoType = 3;
			dialogUpload.showDialog();
			break;
		default:
			break;
		}
	}
}
