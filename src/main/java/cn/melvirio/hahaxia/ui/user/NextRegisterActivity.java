/*
 * Second registration step: it receives the phone number, password and recommend code from the
 * first step, then collects an avatar, a nickname, an identity and an area. registerOver posts all
 * of them to the AddUser service. On success it saves the returned user, sets
 * MyApplication.isRegisterSuccess, and returns phone and pwd with RESULT_OK so the caller can pass
 * them on. The avatar arrives through the two getImageBitmap callbacks: the first one asks for a
 * crop, and the second one shows the result and stores its encoded form.
 */
package cn.melvirio.hahaxia.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmImageActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.UserInfo;
import cn.melvirio.hahaxia.dialog.AreaWheelDialog;
import cn.melvirio.hahaxia.dialog.StatusDialog;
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

public class NextRegisterActivity extends ZmImageActivity implements
		View.OnClickListener {

	private ImageView iv_back;
	private SuperImageView iv_add_head_pic;
	private EditText et_nick_name;
	private TextView tv_choose_status, tv_choose_city, tv_register_over;
	private StatusDialog statusDialog;
	private AreaWheelDialog areaDialog;

	/**
	 * Filled by initIntent from the extras "phone", "pwd" and "recommendcode". avatar stays null
	 * until getImageBitmap(Bitmap) receives a non-null bitmap.
	 */
	private String phone, pwd, recommendCode, avatar;
	/**
	 * These start as empty strings, so the request parameters carry "" rather than null for any
	 * area ID the dialog never reported.
	 */
	private String provinceId = "", cityId = "", districtId = "";

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitlebarColor(
						ContextCompat.getColor(this, R.color.colorWhite))
				.setBackImage(R.drawable.back_black).create();
	}

	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		phone = intent.getStringExtra("phone");
		pwd = intent.getStringExtra("pwd");
		recommendCode = intent.getStringExtra("recommendcode");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_register1);
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_add_head_pic = (SuperImageView) findViewById(R.id.iv_add_head_pic);
		iv_add_head_pic.setOnClickListener(this);
		et_nick_name = (EditText) findViewById(R.id.et_nick_name);
		tv_choose_status = (TextView) findViewById(R.id.tv_choose_status);
		tv_choose_status.setOnClickListener(this);
		tv_choose_city = (TextView) findViewById(R.id.tv_choose_city);
		tv_choose_city.setOnClickListener(this);
		tv_register_over = (TextView) findViewById(R.id.tv_register_over);
		tv_register_over.setOnClickListener(this);

		statusDialog = new StatusDialog(mActivity);
		areaDialog = new AreaWheelDialog(mActivity);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择城市
		case R.id.tv_choose_city:
			areaDialog.showDialog();
			// The listener is replaced on each tap. It saves the three IDs for the request and
			// shows the concatenated names, which registerOver later checks as non-empty.
			areaDialog
					.setOnAddressAreaListener(new AreaWheelDialog.OnGetAddressAreaListener() {
						@Override
						public void onGetAddressArea(String provinceId,
								String cityId, String cantonId,
								String provinceName, String cityName,
								String cantonName) {
							NextRegisterActivity.this.provinceId = provinceId;
							NextRegisterActivity.this.cityId = cityId;
							NextRegisterActivity.this.districtId = cantonId;
							tv_choose_city.setText(provinceName + cityName
									+ cantonName);
						}
					});
			break;
		case R.id.iv_back:
			finish();
			break;
		// 选择图片
		case R.id.iv_add_head_pic:
			// dialogUpload comes from the parent class. The picture it yields comes back through
			// the getImageBitmap overloads below.
			dialogUpload.showDialog();
			break;
		// 选择身份
		case R.id.tv_choose_status:
			statusDialog.showDialog();
			// Only the chosen label is kept. Its text alone decides userStyle in registerOver.
			statusDialog
					.setOnGetStatusListener(new StatusDialog.OnGetStatusListener() {
						@Override
						public void onGetStringWheel(int position, String string) {
							tv_choose_status.setText(string);
						}
					});
			break;
		case R.id.tv_register_over:
			registerOver();
			break;
		default:
			break;
		}
	}

	private void registerOver() {
		// The checks run in a fixed order, and only the first failing one shows a toast. No
		// request is sent unless the avatar, nickname, identity and city text are all present and
		// the network is up.
		if (TextUtils.isEmpty(avatar)) {
			AtyUtils.showShort(mActivity, "请上传头像", false);
		} else if (AtyUtils.getText(et_nick_name).isEmpty()) {
			AtyUtils.showShort(mActivity, "请输入昵称", false);
		} else if (AtyUtils.getText(tv_choose_status).isEmpty()) {
			AtyUtils.showShort(mActivity, "请选择身份", false);
		} else if (AtyUtils.getText(tv_choose_city).isEmpty()) {
			AtyUtils.showShort(mActivity, "请选择城市", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在注册，请稍后...");
			Map<String, String> params = API.getParams("userMobile", phone);
			params.put("userPwd", pwd);
			params.put("recommendCode", recommendCode);
			params.put("userPic", avatar);
			params.put("nickName", AtyUtils.getText(et_nick_name));
			// Any label containing "厂家" maps to "0". Every other label, such as a second wheel
			// option, maps to "1".
			if (AtyUtils.getText(tv_choose_status).contains("厂家")) {
				params.put("userStyle", "0");
			} else {
				params.put("userStyle", "1");
			}
			params.put("provinceId", provinceId);
			params.put("cityId", cityId);
			params.put("districtId", districtId);
			ZmNetUtils.request(new ZmStringRequest(
					"http://backend.example/WebService/User_WebService.asmx/AddUser",
					params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Both the success and error listeners dismiss the loading dialog, so
							// it never stays up after a reply.
							dismissLoading();
							AtyUtils.i("注册", response);
							if (API.filterJson(response)) {
								AtyUtils.showShort(mActivity, "注册成功", false);
								// Only the first element of the parsed list is saved as the
								// logged-in user.
								UserInfo info = API.parseJson(
										response, UserInfo.class).get(0);
								info.saveUserInfoData(mActivity);// 保存用户信息
								MyApplication.isRegisterSuccess = true;
								Intent data = new Intent();
								data.putExtra("phone", phone);
								data.putExtra("pwd", pwd);
								// The caller receives phone and pwd, not the saved UserInfo.
								setResult(RESULT_OK, data);
								finish();
							} else {
								API.showErrorMsg(mActivity, response);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.e("注册", error);
							AtyUtils.showShort(mActivity, "注册失败，请稍后再试！",
									false);
						}
					}));
		} else {
			// With no connection, nothing is sent and only setNetworkConnect is called.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	// 裁剪选中的头像
	@Override
	public void getImageBitmap(Uri mCutUri, String path, Bitmap bitmap) {
		if (mCutUri != null) {
			// A non-null cut URI triggers cuttingImage with the fixed arguments 1, 1, 360 and 360.
			// The cropped bitmap arrives later in the single-argument overload.
			cuttingImage(false, mCutUri, 1, 1, 360, 360);
		}
	}

	// 头像
	@Override
	public void getImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			iv_add_head_pic.setImageBitmap(bitmap);
			// Setting avatar here is what lets registerOver get past its first check.
			avatar = bitmapToBase64(bitmap);
		}
	}

}
