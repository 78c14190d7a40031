/*
 * Collects a merchant's certification details and submits them to a shop-approval web service:
 * company name, contact, phone, address, main products, business area and one licence photo.
 * initTitlebar uses the "status" extra to decide whether the submit menu appears, so initIntent
 * must run before the title bar is built. The address comes from an area wheel dialog that fills
 * the three region ids. The business area comes back from ChooseProvinceActivity under request
 * code 0, and the licence photo comes from the picker grid under request code 1. commitData checks
 * every field in order, base64-encodes the picked photo and posts all values; on success the
 * screen finishes with RESULT_OK.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmImageActivity;
import cn.melvirio.hahaxia.dialog.AreaWheelDialog;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import io.valuesfeng.picker.listener.GetBase64PhotosListener;
import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加用户认证
 */
public class AddUserCertificationActivity extends ZmImageActivity implements View.OnClickListener {

    private EditText et_enterprise_name, et_person_to_contact// 联系人
            , et_contact_phone// 联系人电话
            , et_shopping_product;// 主营产品
    private TextView tv_detail_address_city, // 所在详细地址
            tv_choose_city;// 选择招商区域
    /**
     * Filled only by the area dialog callback and sent as they are in commitData.
     */
    private String provinceId, disrictId, cityId;
    private AreaWheelDialog areaDialog;
    private SuperImageView iv_business_license;

    private String avatar;
    private PhotoPickerGridView mPhotoPickerGridView;
    private List<String> obtainResult;
    private String string = "";

    /**
     * Read with a default of 0; only the value 2 changes behaviour, by hiding the submit menu.
     */
    private int status;

    @Override
    public void initIntent(Intent intent) {
        status = intent.getIntExtra("status", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_white)
                .setTitle("提交资料");
        // With status 2 no menu is added, so commitData cannot be started from this screen.
        if (status != 2) {
            builder.setMenuText("提交");
            builder.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                @Override
                public void onClickMenu(View v) {
                    commitData();
                }
            });
        }
        return builder.create();
    }

    /**
     * Each branch stops at the first missing value and shows one message, so the user fixes the
     * fields one at a time in form order.
     */
    protected void commitData() {
        if (AtyUtils.isTextEmpty(et_enterprise_name)) {
            AtyUtils.showShort(mActivity, "请输入企业名称", false);
        } else if (AtyUtils.isTextEmpty(et_person_to_contact)) {
            AtyUtils.showShort(mActivity, "请输入联系人", false);
        } else if (AtyUtils.isTextEmpty(et_contact_phone)) {
            AtyUtils.showShort(mActivity, "请输入联系方式", false);
        } else if (AtyUtils.isTextEmpty(tv_detail_address_city)) {
            AtyUtils.showShort(mActivity, "请输入所在地址", false);
        } else if (AtyUtils.isTextEmpty(et_shopping_product)) {
            AtyUtils.showShort(mActivity, "请输入主营产品", false);
        } else if (AtyUtils.isTextEmpty(tv_choose_city)) {
            AtyUtils.showShort(mActivity, "请选择招商区域", false);
        } else if (mPhotoPickerGridView.getPhotoSize() == 0) {
            AtyUtils.showShort(mActivity, "请上传营业执照", false);
        } else if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // The request is built only inside the encoding callback, after the photos are
            // converted; "," is the separator passed to the helper, and setMax(1) keeps it to one
            // photo.
            mPhotoPickerGridView.getBase64Photos(mActivity, ",", new GetBase64PhotosListener() {

                @Override
                public void getBase64Photos(String licensePic) {
                    Map<String, String> params = API.getParams("userGuid", API.getUserId());
                    params.put("name", AtyUtils.getText(et_enterprise_name));
                    params.put("linkMan", AtyUtils.getText(et_person_to_contact));
                    params.put("linkPhone", AtyUtils.getText(et_contact_phone));
                    params.put("provinceId", provinceId);
                    params.put("cityId", cityId);
                    params.put("disrictId", disrictId);
                    params.put("street", "");
                    params.put("content", "");
                    params.put("businessScope", AtyUtils.getText(et_shopping_product));
                    // A non-empty allcityId takes priority over cityIds, matching the 全国 label set
                    // in onActivityResult; when allcityId is null or empty, cityIds is sent.
                    if (!TextUtils.isEmpty(allcityId)) {
                        params.put("businessArea", allcityId);
                    } else {
                        params.put("businessArea", cityIds);
                    }
                    params.put("licensePic", licensePic);
                    AtyUtils.i("提交资料信息", params.toString());
                    ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Shop_WebService.asmx/ApproveShop", params,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String json) {
                                    AtyUtils.i("提交资料信息", json);
                                    // Only a reply accepted by filterJson shows the success
                                    // message, returns RESULT_OK and closes the screen.
                                    if (API.filterJson(json)) {
                                        AtyUtils.showShort(mActivity, "提交资料信息成功", false);
                                        setResult(Activity.RESULT_OK, new Intent());
                                        finish();
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures leave the form filled in, so the user can submit
                            // again.
                            AtyUtils.e("提交资料信息", error);
                            AtyUtils.showShort(mActivity, "提交资料信息失败", false);
                        }
                    }));
                }
            });
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_user_certification);
    }

    @Override
    public void initView() {
        et_enterprise_name = (EditText) findViewById(R.id.et_enterprise_name);
        et_person_to_contact = (EditText) findViewById(R.id.et_person_to_contact);
        et_contact_phone = (EditText) findViewById(R.id.et_contact_phone);
        tv_detail_address_city = (TextView) findViewById(R.id.tv_detail_address_city);
        tv_detail_address_city.setOnClickListener(this);
        et_shopping_product = (EditText) findViewById(R.id.et_shopping_product);
        tv_choose_city = (TextView) findViewById(R.id.tv_choose_city);
        tv_choose_city.setOnClickListener(this);
        iv_business_license = (SuperImageView) findViewById(R.id.iv_business_license);
        iv_business_license.setShapeType(2);
        iv_business_license.setOnClickListener(this);
        areaDialog = new AreaWheelDialog(mActivity);

        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
        mPhotoPickerGridView.setVisibility(View.VISIBLE);
        // Limits the picker grid to a single licence photo.
        mPhotoPickerGridView.setMax(1);
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {
            @Override
            public void loadImage(String url, final ImageView imageView) {
                Glide.with(mActivity).load(url).into(imageView);
            }

            @Override
            public void deletePic() {
            }

            @Override
            public int getRequestCode() {
                // This code must match the requestCode == 1 check in onActivityResult, which adds
                // the chosen photos to the grid.
                return 1;
            }

            @Override
            public int getLayoutId() {
                return 0;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail_address_city:
                areaDialog.showDialog();
                // Stores the three ids for commitData and shows the names joined with no
                // separator, province then city then district.
                areaDialog.setOnAddressAreaListener(new AreaWheelDialog.OnGetAddressAreaListener() {

                    @Override
                    public void onGetAddressArea(String provinceId, String city_id, String district_id,
                                                 String province_name, String city_name, String district_name) {
                        AddUserCertificationActivity.this.provinceId = provinceId;
                        AddUserCertificationActivity.this.cityId = city_id;
                        AddUserCertificationActivity.this.disrictId = district_id;
                        tv_detail_address_city.setText(new StringBuilder().append(province_name)
                                .append(city_name).append(district_name).toString());
                    }
                });
                break;
            case R.id.tv_choose_city:
                // Request code 0 matches the first case in onActivityResult, which reads the
                // chosen business area.
                startActivityForResult(new Intent(mActivity, ChooseProvinceActivity.class), 0);
                break;

            default:
                break;
        }
    }

    private String cityName;
    private String cityIds;
    private String allcityId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    cityName = data.getStringExtra("t_ItemName");
                    cityIds = data.getStringExtra("t_ItemId");
                    allcityId = data.getStringExtra("strID1");
                    // Shows 全国 when allcityId is present and the chosen city names otherwise;
                    // commitData uses the same priority when it picks businessArea.
                    if (!TextUtils.isEmpty(allcityId)) {
                        tv_choose_city.setText("全国");
                    } else {
                        tv_choose_city.setText(cityName);
                    }

                }
                break;

            default:
                break;
        }
        // Handled outside the switch because code 1 falls to its default branch; the picker
        // utility turns the result intent into photo paths for the grid.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // 选择返回图片地址
            mPhotoPickerGridView.addPhotos((ArrayList<String>) PicturePickerUtils.obtainResult(getContentResolver(), data));
        }
    }

    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
        // Only a non-null uri is passed on to cuttingImage; a null one is dropped without a
        // message.
        if (imageUri != null) {
            cuttingImage(false, imageUri, 1, 1, 360, 360);
        }
    }

    @Override
    public void getImageBitmap(Bitmap imageBitmap) {
        // A null bitmap leaves both the licence view and avatar unchanged.
        if (imageBitmap != null) {
            iv_business_license.setImageBitmap(imageBitmap);
            avatar = bitmapToBase64(imageBitmap);
        }
    }
}
