/*
 * Loads the signed-in user's profile from the server, shows the avatar, nickname, area and shop
 * status, lets each be edited, and posts the result back. initData fetches the record and stores
 * it locally; setData fills the views and downloads the avatar, turning it into a Base64 string in
 * avatar. Taps open the name editor, the area dialog, the image picker, or a certification or shop
 * screen, and the results return through onActivityResult and getImageBitmap. Loading and editing
 * both write avatar and the three area ids, and saveUserInfo reads them. On a successful save the
 * screen finishes with RESULT_OK.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmImageActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.UserInfo;
import cn.melvirio.hahaxia.dialog.AreaWheelDialog;
import cn.melvirio.hahaxia.imageloader.LoadingBitmapListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class PersonDataActivity extends ZmImageActivity implements View.OnClickListener{
	
	/**
	 * Last loaded record. It is null until the first response arrives, and taps on the name and
	 * shop status are ignored while it is null.
	 */
	private UserInfo user;
	private SuperImageView iv_user_avatar;
	private TextView tv_name,tv_city_name;
	private AreaWheelDialog areaDialog;
	/**
	 * avatar is the Base64 form of the bitmap now shown, filled from the download or from a picked
	 * image, and saving is refused while it is empty. The area ids start from the loaded record
	 * and are replaced by the area dialog.
	 */
	private String avatar,provinceId,cityId,districtId,name;
	private TextView tv_open_minded;
    private LinearLayout ll_open_minded;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
		.setBackImage(R.drawable.back_white)
		.setTitle("个人资料")
		.setMenuText("保存")
		.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

			@Override
			public void onClickMenu(View v) {
				saveUserInfo();
			}
		})
		.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_person_data);
	}

	@Override
	public void initView() {
		iv_user_avatar = (SuperImageView) findViewById(R.id.iv_user_avatar);
		iv_user_avatar.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setOnClickListener(this);
		tv_city_name = (TextView) findViewById(R.id.tv_city_name);
		tv_city_name.setOnClickListener(this);
		tv_open_minded=(TextView) findViewById(R.id.tv_open_minded);
		tv_open_minded.setOnClickListener(this);
		areaDialog = new AreaWheelDialog(mActivity);
		ll_open_minded=(LinearLayout) findViewById(R.id.ll_open_minded);
	}
	
	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// The request is keyed by the current user id. When offline nothing is requested and
			// the views stay as laid out.
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/User_WebService.asmx/GetUserByGuid", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String s) {
							AtyUtils.i("获取用户信息", s);
							if (API.filterJson(s)) {
								// Only the first parsed record is used. It is saved locally before
								// the views are filled.
								UserInfo user = API.parseJson(s, UserInfo.class).get(0);
								user.saveUserInfoData(mActivity);
								setData(user);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取用户信息", error);

						}
					}));
		}
	}

	private void setData(UserInfo user) {
		this.user = user;
		if (user != null) {
			// On success the downloaded picture is re-encoded into avatar, so a save without
			// picking a new image still sends a picture. If loading fails, avatar stays unset and
			// saving asks for an upload.
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + user.t_UserPic, iv_user_avatar,
					R.drawable.default_avatar, new LoadingBitmapListener() {

						@Override
						public void loadingBitmapSuccess(Bitmap bitmap) {
							if (bitmap != null) {
								iv_user_avatar.setImageBitmap(bitmap);
								avatar = bitmapToBase64(bitmap);
							}
						}

						@Override
						public void loadingBitmapFailed() {

						}
					});

			tv_name.setText(user.t_NickName);
			// The shown area is the three names joined together, while the matching ids are kept
			// apart for the save request.
			tv_city_name.setText(user.province+user.city+user.district);
			provinceId=user.t_ProvinceId;
			cityId=user.t_CityId;
			districtId= user.t_DistrictId;
			// Shop status codes map to labels as follows: "0" and unknown codes mean not opened,
			// "1" pending review, "2" enter shop (in the theme colour), "3" failed.
			if (TextUtils.equals(user.t_UserStyle, "0"))
			{
				ll_open_minded.setVisibility(View.GONE);
				switch (user.t_IsOpenShop) {
				case "0":
					tv_open_minded.setText("未开通");
					break;
                case "1":
                	tv_open_minded.setText("待审核");
					break;
                case "2":
                	tv_open_minded.setText("进入店铺");
                	tv_open_minded.setTextColor(getResources().getColor(R.color.colorTheme));
					break;
                case "3":
                	tv_open_minded.setText("开通失败");
					break;
				default:
				    tv_open_minded.setText("未开通");
					break;
				}
			}else
			{
				ll_open_minded.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_avatar:
			// dialogUpload is inherited from ZmImageActivity. A picked image comes back through
			// one of the getImageBitmap overloads.
			dialogUpload.showDialog();
			break;
		case R.id.tv_name:
			if (user == null) {
				break;
			}
			// Request code 1 is matched in onActivityResult, which reads the edited "name" extra.
			startActivityForResult(new Intent(mActivity, EditNameActivity.class)
			.putExtra("type", 1)
			.putExtra("t_UserStyle", user.t_UserStyle)
			, 1);
			break;
		case R.id.tv_city_name:
			areaDialog.showDialog();
			// The listener is replaced on every tap. A chosen area overwrites the ids that will be
			// sent by saveUserInfo.
			areaDialog.setOnAddressAreaListener(new AreaWheelDialog.OnGetAddressAreaListener() {
				
				@Override
				public void onGetAddressArea(String province_id, String city_id,
						String district_id, String provinceName, String cityName,
						String districtName) {
					provinceId=province_id;
				    cityId=city_id;
				    districtId=district_id;
					tv_city_name.setText(provinceName+cityName+districtName);
				}
			});
			break;
		case R.id.tv_open_minded:
			if (user == null) {
				break;
			}
			// Codes "0", "1" and "3" open certification with that status under request code 2, so
			// a successful return reloads the profile. Code "2" opens the shop by shopGuid and
			// expects no result.
			switch (user.t_IsOpenShop) {
			case "0":
				startActivityForResult(new Intent(mActivity,UserCertificationActivity.class).putExtra("status",0), 2);
				break;
			case "1":
				startActivityForResult(new Intent(mActivity,UserCertificationActivity.class).putExtra("status",1), 2);
				break;
			case "2":
				startActivity(new Intent(mActivity,ShopDetailsActivity2.class).putExtra("id", user.shopGuid));
				break;
			case "3":
				startActivityForResult(new Intent(mActivity,UserCertificationActivity.class).putExtra("status",3), 2);
				break;
			}
			break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new name only updates the label; saveUserInfo later reads the nickname from that
		// label's text.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			name = data.getStringExtra("name");
			AtyUtils.i("wxy", name);
			tv_name.setText(name);
			
		}
		// Reloading after certification refreshes t_IsOpenShop and the status label.
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			initData();
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		if (imageUri != null) {
			// This overload only forwards the picked image to cuttingImage. The view and avatar
			// are updated only by the bitmap overload below.
			cuttingImage(false, imageUri, 1, 1, 360, 360);
		}
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		if (imageBitmap != null) {
			iv_user_avatar.setImageBitmap(imageBitmap);
			avatar = bitmapToBase64(imageBitmap);
		}
	}

	private void saveUserInfo() {
		// The checks run in order and the first failure shows its message and stops, so the avatar
		// is checked before the name and the area. Offline, setNetworkConnect is called instead of
		// sending.
		if (TextUtils.isEmpty(avatar)) {
			AtyUtils.showShort(mActivity, "请上传头像", false);
		} else if (AtyUtils.isTextEmpty(tv_name)) {
			AtyUtils.showShort(mActivity, "请填写", false);
		} else if (AtyUtils.isTextEmpty(tv_city_name)) {
			AtyUtils.showShort(mActivity, "选择城市", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在修改个人资料，请稍后...");
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("nickName", AtyUtils.getText(tv_name));
			// remark is always sent as an empty string.
			params.put("remark", "");
			params.put("provinceId", provinceId);
			params.put("cityId", cityId);
			params.put("districtId", districtId);
			params.put("base64Pic", avatar);
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/User_WebService.asmx/CompleteUser", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					dismissLoading();
					AtyUtils.i("修改个人资料", s);
					if (API.filterJson(s)) {
						AtyUtils.showShort(mActivity, "修改个人资料成功", false);
						// RESULT_OK tells the calling screen that the profile changed.
						setResult(RESULT_OK, new Intent());
						finish();
					} else {
						API.showErrorMsg(mActivity, s);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.e("修改个人资料", error);
					AtyUtils.showShort(mActivity, "修改个人资料失败，请稍后再试！", false);

				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
