/*
 * Composes and submits a post made of text, a location, and either photos or one video. The field
 * type holds the media mode (0 none, 1 video, 2 photos), and initData redraws the media area for
 * that mode; each result, deletion or failure that changes the mode sets type and calls initData
 * again. The first location fix fills the address and coordinates and starts a reverse geocode
 * that fills the shared poiList, which must be non-empty before the address chooser opens.
 * Submitting turns the photos into one comma-joined base64 string asynchronously, then confirm
 * posts it with the text, location and base64 video.
 */
package cn.melvirio.hahaxia.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.AMapLocActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.dialog.AddDynamicTypeDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.obj.DynamicState;
import cn.melvirio.hahaxia.imageloader.ImageLoaderGlide;
import cn.melvirio.hahaxia.imageloader.ZmImageLoader;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.listener.GetBase64PhotosListener;
import io.valuesfeng.picker.utils.PicturePickerUtils;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class AddDynamicActivity2 extends AMapLocActivity implements
		View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, TextWatcher {

	/**
	 * Static and shared, replaced wholesale on each reverse-geocode result; the address tap opens
	 * the chooser only when it is non-empty.
	 */
	public static List<PoiItem> poiList=new ArrayList<PoiItem>();
	
	private String title;
	/**
	 * Media mode, 0 none, 1 video, 2 photos; it starts at 0.
	 */
	private int type;
	private EditText et_dynamic_content;
	private TextView tv_dynamic_content, tv_dynamic_address, tv_dynamic_add;
	private LinearLayout ll_video_img;
	private ImageView iv_video_img, iv_video_img_del, iv_video_logo;
	private AddDynamicTypeDialog dialogType;
	// 选择图片
	private PhotoPickerGridView mPhotoPickerGridView;
	// 视频
	private String video_path, video_path_img;
	/**
	 * Empty means no video; confirm sends it unchanged.
	 */
	private String base64Video="";
	protected GeocodeSearch mGeocodeSearch = null;
	// 是否是第一次定位
	private boolean isFirstLocation = true;
	// 经纬度和地址
	private String address = "";
	/**
	 * These stay 0.0 until a location fix or a chooser result sets them.
	 */
	private double longitude, latitude;

	private List<String> photos;
	private ZmImageLoader imageLoader;

	@Override
	public BaseTitlebar initTitlebar() {
		title = getIntent().getStringExtra("title");
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white)
				.setTitle(title).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_dynamic);
		
	}

	@Override
	public void initView() {
		// 获取地址信息
		if (mGeocodeSearch == null) {
			// Created only once, so later initView calls reuse the same searcher.
			mGeocodeSearch = new GeocodeSearch(this);
		}
		mGeocodeSearch.setOnGeocodeSearchListener(this);
		et_dynamic_content = (EditText) findViewById(R.id.et_dynamic_content);
		tv_dynamic_content = (TextView) findViewById(R.id.tv_dynamic_content);
		ll_video_img = (LinearLayout) findViewById(R.id.ll_video_img);
		View video_img = findViewById(R.id.video_img);
		// The add image sits inside an included layout, so its click arrives in onClick under the
		// iv_picker_add id.
		iv_video_img = (ImageView) video_img.findViewById(R.id.iv_picker_add);
		iv_video_img.setImageResource(R.drawable.btn_addpic_yes);
		iv_video_img_del = (ImageView) video_img.findViewById(R.id.iv_picker_del);
		iv_video_logo = (ImageView) findViewById(R.id.iv_video_logo);
		// 图片
		mPhotoPickerGridView = (PhotoPickerGridView)findViewById(R.id.mPhotoPickerGridView);
		tv_dynamic_address = (TextView) findViewById(R.id.tv_dynamic_address);
		tv_dynamic_add = (TextView) findViewById(R.id.tv_dynamic_add);
		// Glide-backed loader using the same placeholder for every state.
		imageLoader = ImageLoaderGlide.getInstance(MyApplication.appContext);
		imageLoader.init(R.drawable.default_img, R.drawable.default_img,
				R.drawable.default_img);
		et_dynamic_content.addTextChangedListener(this);
		iv_video_img.setOnClickListener(this);
		iv_video_img_del.setOnClickListener(this);
		tv_dynamic_address.setOnClickListener(this);
		tv_dynamic_add.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The counter shows the current length over 200, e.g. 37 characters gives 37/200.
		if (s == null) {
			tv_dynamic_content.setText("0/200");
		}else{
			tv_dynamic_content.setText(s.length()+"/200");
		}
	}

	@Override
	public void initData() {
		// Mode 0 shows an empty add slot, hides the grid, delete button and video badge, and drops
		// any encoded video.
		if (type == 0) {
			ll_video_img.setVisibility(View.VISIBLE);
			mPhotoPickerGridView.setVisibility(View.INVISIBLE);
			iv_video_img_del.setVisibility(View.INVISIBLE);
			iv_video_logo.setVisibility(View.INVISIBLE);
			iv_video_img.setImageResource(R.drawable.btn_addpic_yes);
			base64Video="";
		} else if (type == 1) {
			ll_video_img.setVisibility(View.VISIBLE);
			mPhotoPickerGridView.setVisibility(View.INVISIBLE);
			iv_video_img_del.setVisibility(View.VISIBLE);
			iv_video_logo.setVisibility(View.VISIBLE);
			// Mode 1 shows the cover, then reads the whole video file into memory and
			// base64-encodes it for upload.
			imageLoader.loadImage(video_path_img, iv_video_img,
					R.drawable.btn_addpic_yes);
			try {
				File file = new File(video_path);
				FileInputStream inputFile = new FileInputStream(file);
				byte[] buffer = new byte[(int) file.length()];
				inputFile.read(buffer);
				inputFile.close();
				base64Video  = Base64.encodeToString(buffer, Base64.DEFAULT);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the file can't be read, the screen falls back to mode 0; the recursion ends
				// there because mode 0 reads no file.
				type = 0;
				initData();
			} catch (IOException e) {
				e.printStackTrace();
				type = 0;
				initData();
			}
		} else if (type == 2) {
			// Mode 2 hides the video slot and shows the photo grid, which is filled from photos.
			ll_video_img.setVisibility(View.INVISIBLE);
			mPhotoPickerGridView.setVisibility(View.VISIBLE);
			mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {

				private static final long serialVersionUID = 1L;

				@Override
				public void loadImage(String path, ImageView iv) {
					imageLoader.loadImage(path, iv);
				}

				@Override
				public int getRequestCode() {
					// Adding more from the grid uses request code 3, which onActivityResult
					// appends to the grid without changing mode.
					return 3;
				}

				@Override
				public void deletePic() {
					// Removing the last photo drops back to mode 0 so the add slot reappears.
					if (mPhotoPickerGridView.getPhotoSize() == 0) {
						type = 0;
						initData();
					}
				}

				@Override
				public int getLayoutId() {
					return 0;
				}

			});
			mPhotoPickerGridView.addPhotos((ArrayList) photos);
		}
	}

	@Override
	public void onLocationSuccess(AMapLocation loc) {
		// Only the first fix is applied, so later updates don't overwrite an address chosen
		// through request code 5.
		if (isFirstLocation) {
			isFirstLocation = false;

			address = loc.getAddress();
			latitude = loc.getLatitude();
			longitude = loc.getLongitude();
			tv_dynamic_address.setText(address);
			
			// The reverse geocode answers in onRegeocodeSearched, where nearby POIs are collected.
			searchLatLngToAddress(new LatLonPoint(loc.getLatitude(), loc.getLongitude()));
		}
	}

	// 逆编码
	public void searchLatLngToAddress(LatLonPoint point) {
		if (mGeocodeSearch == null || point == null)
			return;
		// 逆编码 Latlng Point 位置坐标 ,范围 1000
		RegeocodeQuery query = new RegeocodeQuery(point, 1000, "autonavi");
		mGeocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int resultID) {
		if (resultID == 1000) {
			if (result != null) {
				List<GeocodeAddress> addressList = result.getGeocodeAddressList();
				if (addressList != null) {
					addressList.size();
				}
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int resultID) {
		if (resultID == 1000) {
			if (result != null && result.getRegeocodeAddress() != null) {
				RegeocodeAddress addressList = result.getRegeocodeAddress();
				// Clearing first means the shared list holds only the latest result's POIs.
				poiList.clear();
				poiList.addAll(addressList.getPois());
				AtyUtils.i("周边POI",JSON.toJSONString(poiList));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dynamic_address:
			// 选择位置
			if(poiList.size()>0){
				// Request code 5 returns the chosen address and coordinates.
				startActivityForResult(new Intent(mActivity,ChooseAddressActivity2.class),5);
			}
			break;
		case R.id.tv_dynamic_add:
			// 发布动态
			 if (AtyUtils.isTextEmpty(et_dynamic_content)) {
			 AtyUtils.showShort(mActivity, "请输入动态内容", false);
			 break;
			 }
			 if (AtyUtils.isTextEmpty(et_dynamic_content)
					 && mPhotoPickerGridView.getPhotoSize() == 0
					 && TextUtils.isEmpty(base64Video)) {
			 AtyUtils.showShort(mActivity, "请输入动态内容或选择图片或拍摄视频",
			 false);
			 break;
			 }
			 // The loading indicator is dismissed in either network callback of confirm.
			 showLoading("正在提交，请稍后...");
			 // Photos are joined with "," into one string and passed to confirm when encoding
			 // finishes.
			 mPhotoPickerGridView.getBase64Photos(mActivity, ",",
			 new GetBase64PhotosListener() {
			
			 @Override
			 public void getBase64Photos(String base64Photos) {
			 confirm(base64Photos);
			 }
			 });
			break;
		case R.id.iv_picker_add:
			// In video mode the slot previews the video; in mode 0 it opens the media-type dialog;
			// in mode 2 the slot is hidden.
			if (type == 1) {
				startActivity(new Intent(mActivity, ShowVideoPreviewActivity.class)
						.putExtra("video_url", video_path)
						.putExtra("video_cover", video_path_img));
			}else if(type == 0){
				if (dialogType == null) {
					// The dialog is built once; its choices start the camera (request 1), the
					// photo picker for up to 9 images without camera (request 2), or local video
					// (request 4).
					dialogType = new AddDynamicTypeDialog(mActivity);
					dialogType.setAddDynamicTypeListener(new AddDynamicTypeDialog.AddDynamicTypeListener() {
						
						@Override
						public void getVideo() {
							startActivityForResult(new Intent(mActivity,
									JCameraViewActivity.class),1);
						}
						
						@Override
						public void getPhoto() {
							Picker.from(mActivity)
							.count(9)
							.enableCamera(false)
							.setEngine(new GlideEngine())
							.forResult(2);
						}
						
						@Override
						public void getLocalVideo() {
							startActivityForResult(new Intent(mActivity,
									LocalVideoActivity.class),4);
						}
					});
				}
				dialogType.showDialog();
			}
			break;
		case R.id.iv_picker_del:
			// Delete only acts in video mode; going back to mode 0 also clears base64Video.
			if (type == 1) {
				type = 0;
				initData();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK&&data!=null) {
				// The camera result carries its own mode, 1 for video and 2 for one still image;
				// this local shadows the field until it is copied at the end, and any other value
				// resets to mode 0.
				int type=data.getIntExtra("type", 0);
				if(type==1){
					video_path = data.getStringExtra("video_path");
					video_path_img = data.getStringExtra("video_path_img");
					data.getIntExtra("video_duration", 0);
				} else if (type == 2) {
					String image_path = data.getStringExtra("image_path");
					// A camera photo replaces any earlier photo list with just that image.
					if(photos == null){
						photos = new ArrayList<String>();
					}else{
						photos.clear();
					}
					photos.add(image_path);
				}
				this.type = type;
				initData();
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK&&data!=null) {
				// A picker result replaces the photo list and switches to photo mode.
				photos = PicturePickerUtils.obtainResult(getContentResolver(), data);
				type = 2;
				initData();
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK&&data!=null) {
				List<String> addPhotos = PicturePickerUtils.obtainResult(getContentResolver(), data);
				mPhotoPickerGridView.addPhotos((ArrayList) addPhotos);
			}
			break;
		case 4:
			if (resultCode == Activity.RESULT_OK&&data!=null) {
				// A local video is handled like a camera video: store its paths and switch to mode
				// 1.
				video_path = data.getStringExtra("video_path");
				video_path_img = data.getStringExtra("video_path_img");
				data.getIntExtra("video_duration", 0);
				type = 1;
				initData();
			}
			
			break;
		case 5:
			if (resultCode == Activity.RESULT_OK&&data!=null) {
				address=data.getStringExtra("address");
				// Missing coordinates default to 0.0.
				latitude=data.getDoubleExtra("latitude", 0.0);
				longitude=data.getDoubleExtra("longitude", 0.0);
				tv_dynamic_address.setText(address);
			}
			break;
		}
	}
	
	// 提交
	private void confirm(String pics) {
		// Without a connection nothing is sent, and setNetworkConnect is called instead.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// Coordinates become decimal strings by concatenation, e.g. 31.2 gives "31.2"; pics
			// and vedio may be empty strings.
			Map<String, String> map = API.getParams("userGuid", API.getUserId());
			map.put("contents", AtyUtils.getText(et_dynamic_content));
			map.put("address", address);
			map.put("lat", latitude + "");
			map.put("lng", longitude + "");
			map.put("pics", pics);
			map.put("vedio", base64Video);
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Topic_WebService.asmx/AddTopic", map,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissLoading();
							AtyUtils.i("发布动态", response);
							// On success a DynamicState(1, "") event is posted on the bus,
							// RESULT_OK is returned, and the screen closes.
							if (API.filterJson(response)) {
								AtyUtils.showShort(mActivity, "发布动态成功", false);
								BusProvider.getInstance().post(new DynamicState(1,""));
								setResult(Activity.RESULT_OK, new Intent());
								finish();
							} else {
								API.showErrorMsg(mActivity, response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure the screen stays open with its content, so the user can
							// submit again.
							dismissLoading();
							AtyUtils.i("发布动态", error.toString());
							AtyUtils.showShort(mActivity, "发布动态失败，请稍后再试！", false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
