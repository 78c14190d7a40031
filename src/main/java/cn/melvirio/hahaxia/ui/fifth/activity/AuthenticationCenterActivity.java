/*
 * Shows five verification steps, each as a "go" prompt and a completed-check image, and walks the
 * user through them in a fixed order. initData fetches the user's saved verification record, and
 * setData turns each filled-in part into a visible check. setIsOk does the same when a step screen
 * posts a step number on the event bus. The visibility of the check images is the only progress
 * state: onClick opens a step only after the check of the step before it is shown, and the confirm
 * button submits through commitData only when all five checks are shown.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.BusinessLicense;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/** 认证中心 */
public class AuthenticationCenterActivity extends ZmActivity implements View.OnClickListener {
	/**
	 * Check images for steps 0 to 4 (no suffix, then 1 to 4). VISIBLE means that step counts as
	 * done, and onClick and tv_ok read these visibilities instead of a separate flag.
	 */
	private ImageView iv_finish,iv_finish1,iv_finish2,iv_finish3,iv_finish4;
	/**
	 * Matching prompts for the same steps, plus tv_ok. A prompt is set GONE whenever its check is
	 * shown, so each pair swaps together.
	 */
	private TextView tv_go_to_finish,tv_go_to_finish1,tv_go_to_finish2,tv_go_to_finish3,tv_go_to_finish4,tv_ok;
	/**
	 * Last record parsed from the server. It is stored here, but the checks, not this field,
	 * decide progress.
	 */
	private BusinessLicense businessLicense;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white).setTitle("认证中心").create();
	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_authentication_center);
	}
	@Override
	public void initView() {
		tv_go_to_finish = (TextView) findViewById(R.id.tv_go_to_finish);
		iv_finish = (ImageView) findViewById(R.id.iv_finish);
		tv_go_to_finish1 = (TextView) findViewById(R.id.tv_go_to_finish1);
		iv_finish1 = (ImageView) findViewById(R.id.iv_finish1);
		tv_go_to_finish2 = (TextView) findViewById(R.id.tv_go_to_finish2);
		iv_finish2= (ImageView) findViewById(R.id.iv_finish2);
		tv_go_to_finish3 = (TextView) findViewById(R.id.tv_go_to_finish3);
		iv_finish3 = (ImageView) findViewById(R.id.iv_finish3);
		tv_go_to_finish4 = (TextView) findViewById(R.id.tv_go_to_finish4);
		iv_finish4 = (ImageView) findViewById(R.id.iv_finish4);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_go_to_finish.setOnClickListener(this);
		tv_go_to_finish1.setOnClickListener(this);
		tv_go_to_finish2.setOnClickListener(this);
		tv_go_to_finish3.setOnClickListener(this);
		tv_go_to_finish4.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		iv_finish.setOnClickListener(this);
		iv_finish1.setOnClickListener(this);
		iv_finish2.setOnClickListener(this);
		iv_finish3.setOnClickListener(this);
		iv_finish4.setOnClickListener(this);

	}
	/**
	 * Runs only when a network is reported; with no connection or an error response the checks
	 * keep their layout state. On a response that passes API.filterJson, the first element of the
	 * parsed list is used, so the response must hold at least one record.
	 */
	@Override
	public void initData() {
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
	 * Each step is marked done by a different field. Step 0 needs a non-empty t_Industry and step
	 * 1 needs t_YourName. Step 2 needs both a non-empty ResidentialProvinceName and at least one
	 * Relationship entry. Step 3 needs t_ZhiMaAuth to be exactly "1", so "0" leaves it open. Step
	 * 4 needs t_UserTel. Marks are only added, never cleared, so a step already marked by setIsOk
	 * stays done after a later fetch. A null record changes nothing.
	 */
	private void setData(BusinessLicense businessLicense){
		this.businessLicense = businessLicense;
		if(businessLicense!=null){
			if(!TextUtils.isEmpty(businessLicense.t_Industry)){
				tv_go_to_finish.setVisibility(View.GONE);
				iv_finish.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(businessLicense.t_YourName)){
				tv_go_to_finish1.setVisibility(View.GONE);
				iv_finish1.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(businessLicense.ResidentialProvinceName)&&businessLicense.Relationship!=null&&businessLicense.Relationship.size()>0){
				tv_go_to_finish2.setVisibility(View.GONE);
				iv_finish2.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(businessLicense.t_ZhiMaAuth) && TextUtils.equals(businessLicense.t_ZhiMaAuth, "1")){
				tv_go_to_finish3.setVisibility(View.GONE);
				iv_finish3.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(businessLicense.t_UserTel)){
				tv_go_to_finish4.setVisibility(View.GONE);
				iv_finish4.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * The prompt and the check of a step open the same screen, so a finished step can be reopened
	 * for editing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_go_to_finish:
		case R.id.iv_finish:
			startActivityForResult(new Intent(mActivity, BusinessLicenseActivity.class),101);
			break;
		case R.id.tv_go_to_finish1:
		case R.id.iv_finish1:
			// A step opens only when the previous step's check is visible. For example, with step
			// 0 done and step 1 not, tapping step 2 shows the identity reminder instead of opening
			// PersonInfoActivity.
			if(iv_finish.getVisibility()==View.VISIBLE){
				startActivityForResult(new Intent(mActivity, IdentityActivity.class),101);
			}else{
				AtyUtils.showShort(mActivity, "请提交营业执照认证信息", false);
			}
			break;
		case R.id.tv_go_to_finish2:
		case R.id.iv_finish2:
			if(iv_finish1.getVisibility()==View.VISIBLE){
				startActivityForResult(new Intent(mActivity, PersonInfoActivity.class),101);
			}else{
				AtyUtils.showShort(mActivity, "请提交身份认证信息", false);
			}
			break;
		case R.id.tv_go_to_finish3:
		case R.id.iv_finish3:
			if(iv_finish2.getVisibility()==View.VISIBLE){
				startActivityForResult(new Intent(mActivity, SesameAuthenticationActivity.class),101);
			}else{
				AtyUtils.showShort(mActivity, "请提交个人认证信息", false);
			}
			break;
		case R.id.tv_go_to_finish4:
		case R.id.iv_finish4:
			if(iv_finish3.getVisibility()==View.VISIBLE){
				startActivityForResult(new Intent(mActivity, MessageAuthenticationActivity.class),101);
			}else{
				AtyUtils.showShort(mActivity, "请提交芝麻认证信息", false);
			}
			break;
		// The checks run in step order and stop at the first missing one, so the user hears only
		// about the earliest unfinished step.
		case R.id.tv_ok:

			if(iv_finish.getVisibility()!=View.VISIBLE){
				AtyUtils.showShort(mActivity, "请提交营业执照认证信息", false);
				return ;
			}
			if(iv_finish1.getVisibility()!=View.VISIBLE){
				AtyUtils.showShort(mActivity, "请提交身份认证信息", false);
				return ;
			}
			if(iv_finish2.getVisibility()!=View.VISIBLE){
				AtyUtils.showShort(mActivity, "请提交个人认证信息", false);
				return ;
			}
			if(iv_finish3.getVisibility()!=View.VISIBLE){
				AtyUtils.showShort(mActivity, "请提交芝麻认证信息", false);
				return ;
			}
			if(iv_finish4.getVisibility()!=View.VISIBLE){
				AtyUtils.showShort(mActivity, "请提交短信认证信息", false);
				return ;
			}
			commitData();
		}
	}
	/**
	 * Sends only the user id. On a response that passes filterJson it opens CreditActivity, posts
	 * "6" on the bus and closes this screen. With no network nothing happens, and an error is only
	 * logged, so the screen stays open for another try.
	 */
	private void commitData(){
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> map = API.getParams("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/AuthAll", map,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("全部完成提交", response);
							if (API.filterJson(response)) {
								startActivity(new Intent(mActivity,CreditActivity.class));
								// setIsOk in this class has no case for "6", so this screen does
								// not react to its own post.
								BusProvider.getInstance().post("6");
								finish();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("全部完成提交", error);
						}
					}));
		}
	}
	/**
	 * Receives step numbers "1" to "5" posted by the step screens (BusinessLicenseActivity posts
	 * "1") and marks step n-1 as done. Any other string, or null, is ignored.
	 */
	@Subscribe
	public void setIsOk(String s){
		if(s!=null){
			switch (s) {
			case "1":
				tv_go_to_finish.setVisibility(View.GONE);
				iv_finish.setVisibility(View.VISIBLE);
				break;
			case "2":
				tv_go_to_finish1.setVisibility(View.GONE);
				iv_finish1.setVisibility(View.VISIBLE);
				break;
			case "3":
				tv_go_to_finish2.setVisibility(View.GONE);
				iv_finish2.setVisibility(View.VISIBLE);
				break;
			case "4":
				tv_go_to_finish3.setVisibility(View.GONE);
				iv_finish3.setVisibility(View.VISIBLE);
				break;
			case "5":
				tv_go_to_finish4.setVisibility(View.GONE);
				iv_finish4.setVisibility(View.VISIBLE);
				break;
			}
		}
		
	}

}
