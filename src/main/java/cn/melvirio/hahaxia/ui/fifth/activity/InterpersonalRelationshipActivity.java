/*
 * Lets the user edit two contacts, each a relationship, a name and a phone number, and send both
 * to the server. initData fetches the stored authentication record, and setData fills the six
 * fields and keeps the stored Guid of each contact. The title-bar save button checks all six
 * fields, then starts save() and save1() together. Each successful reply calls onSaved, and the
 * screen closes with RESULT_OK only after both have succeeded. RelationshipId1 and RelationshipId2
 * come from the load and go back with the save, and savedCount is shared by the two replies.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.BusinessLicense;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class InterpersonalRelationshipActivity extends ZmActivity {

	/**
	 * Input fields for the first contact; the row ending in 1 below holds the second contact.
	 */
	private EditText et_user_relationship,et_user_name,et_user_phone;
	private EditText et_user_relationship1,et_user_name1,et_user_phone1;
	//人际关系
	private BusinessLicense businessLicense;
	/**
	 * Stays empty unless setData found a stored contact at that position; it is sent as-is in the
	 * RelationshipId parameter.
	 */
	private String RelationshipId1 = "";
	private String RelationshipId2 = "";
	/**
	 * Number of successful replies in the current save round; only onSaved increments it, and the
	 * screen closes when it reaches 2.
	 */
	private int savedCount;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_white)
				.setTitle("人际关系")
				.setMenuText("保存")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					
					@Override
					public void onClickMenu(View v) {
						// Checks the fields in screen order and stops at the first empty one with
						// a single toast; the second contact reuses the first contact's prompts.
						if (AtyUtils.isTextEmpty(et_user_relationship)) {
							AtyUtils.showShort(mActivity, "请输入与本人关系", false);
						} else if (AtyUtils.isTextEmpty(et_user_name)) {
							AtyUtils.showShort(mActivity, "请输入姓名", false);
						} else if (AtyUtils.isTextEmpty(et_user_phone)) {
							AtyUtils.showShort(mActivity, "请输入电话", false);
						} else if(AtyUtils.isTextEmpty(et_user_relationship1)){
							AtyUtils.showShort(mActivity, "请输入与本人关系", false);
						}else if(AtyUtils.isTextEmpty(et_user_name1)){
							AtyUtils.showShort(mActivity, "请输入姓名", false);
						}else if(AtyUtils.isTextEmpty(et_user_phone1)){
							AtyUtils.showShort(mActivity, "请输入电话", false);
						} else {
							// Reset before both requests start, so a round where one request
							// failed has to be repeated in full.
							savedCount = 0;
							save();
							save1();
						}
					}
				}).create();
	}

	/**
	 * Posts the first contact. With no network it sends nothing and shows nothing, so savedCount
	 * cannot reach 2 in this round.
	 */
	private void save() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("RelationshipId", RelationshipId1);
			params.put("RelationShip", AtyUtils.getText(et_user_relationship));
			params.put("Name", AtyUtils.getText(et_user_name));
			params.put("Tel", AtyUtils.getText(et_user_phone));
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/AuthRelationship", params, new
					Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("保存", response);
							// Only a reply accepted by API.filterJson counts toward finishing; any
							// other reply or a Volley error leaves the screen open with a failure
							// toast.
							if (API.filterJson(response)) {
								// 上传成功
								onSaved();
							} else {
								AtyUtils.showShort(mActivity, "保存失败", false);
							}
						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("保存", error);
					AtyUtils.showShort(mActivity, "保存失败", false);
				}
			}));
		}
	}

	/**
	 * Same request as save(), built from the second row of fields and RelationshipId2.
	 */
	private void save1() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("RelationshipId", RelationshipId2);
			params.put("RelationShip", AtyUtils.getText(et_user_relationship1));
			params.put("Name", AtyUtils.getText(et_user_name1));
			params.put("Tel", AtyUtils.getText(et_user_phone1));
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/AuthRelationship", params, new
					Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("保存", response);
							if (API.filterJson(response)) {
								// 上传成功
								onSaved();
							} else {
								AtyUtils.showShort(mActivity, "保存失败", false);
							}
						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("保存", error);
					AtyUtils.showShort(mActivity, "保存失败", false);
				}
			}));
		}
	}

	private void onSaved() {
		// Pre-increment: the first success makes the count 1 and nothing happens; the second makes
		// it 2, which sets the result and closes the screen.
		if (++savedCount == 2) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_interpersonal_relationship);
	}

	@Override
	public void initView() {
		et_user_relationship = (EditText) findViewById(R.id.et_user_relationship);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);
		et_user_relationship1 = (EditText) findViewById(R.id.et_user_relationship1);
		et_user_name1 = (EditText) findViewById(R.id.et_user_name1);
		et_user_phone1 = (EditText) findViewById(R.id.et_user_phone1);
	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAuthentication_WebService.asmx/GetAuthenticationInfo", params, new
					Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取用户人际关系信息", response);
							if (API.filterJson(response)) {
								// Takes the first element of the parsed list as the user's record.
								businessLicense = API.parseJson(response, BusinessLicense.class).get(0);
								setData(businessLicense);
							}
						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("获取用户人际关系信息", error);
				}
			}));
		}
	}

	private void setData(BusinessLicense businessLicense) {
		this.businessLicense = businessLicense;
		// A null record or an empty contact list leaves the fields and both ids unchanged.
		if (businessLicense != null && businessLicense.Relationship != null && businessLicense.Relationship.size() > 0) {
			BusinessLicense.Relationship  relationship = businessLicense.Relationship.get(0);
			et_user_name.setText(relationship.t_Name);
			et_user_phone.setText(relationship.t_Tel);
			et_user_relationship.setText(relationship.t_RelationShip);
			RelationshipId1 = relationship.Guid;
			// 第二位联系人可能尚未保存
			if (businessLicense.Relationship.size() > 1) {
				BusinessLicense.Relationship  relationship1 = businessLicense.Relationship.get(1);
				et_user_name1.setText(relationship1.t_Name);
				et_user_phone1.setText(relationship1.t_Tel);
				et_user_relationship1.setText(relationship1.t_RelationShip);
				RelationshipId2 = relationship1.Guid;
			}
		}
	}
	
}
