/*
 * Shows a centred dialog whose image is fetched from a web service for a given location and type.
 * showDialog(int, int) sends the request and shows the dialog at once, so the dialog opens before
 * Glide loads the picture. The first entry's t_ShowPic is appended to the upload image path.
 * Without network only the empty dialog appears. The cancel area is the only wired click and
 * dismisses the dialog.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.MemberCenterImage;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class MemberCenterShowDialog extends BaseDialog {

	private SuperImageView iv_show_dialog;

	public MemberCenterShowDialog(Context context) {
		super(context);
	}

	public void showDialog(int loaction, int type) {
		getShowMemnerCenterImage(loaction, type);
		showDialog();
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_member_center_show, null);
		iv_show_dialog = (SuperImageView) view.findViewById(R.id.iv_show_dialog);
		LinearLayout ll_iv_cancel_dialog = (LinearLayout) view.findViewById(R.id.ll_iv_cancel_dialog);
		ll_iv_cancel_dialog.setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
	}

	/**
	 * 获取会员中心展示图片
	 */
	private void getShowMemnerCenterImage(int loaction, int type) {
		if (ZmNetUtils.isNetworkConnect(context)) {
			// Both ints are sent as decimal strings; for example, 2 and 1 become "2" and "1".
			Map<String, String> params = API.getParams("loaction", loaction + "");
			params.put("type", type + "");
			AtyUtils.i("会员中心展示图片", params.toString());
			ZmNetUtils.request(new ZmStringRequest(
					"http://backend.example/WebService/UserVip_WebService.asmx/GetUserVipPic", params,
					new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					AtyUtils.i("会员中心展示图片", result);
					if (API.filterJson(result)) {
						List<MemberCenterImage> memberCenterImageList = API.parseJson(result, MemberCenterImage.class);
						// Only the first parsed entry is used.
						MemberCenterImage memberCenterImage = memberCenterImageList.get(0);
						Glide.with(context).load("http://backend.example/upload/images/" + memberCenterImage.t_ShowPic)
								.into(iv_show_dialog);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					// Failures are only logged; the dialog stays open with whatever image it
					// already had.
					AtyUtils.i("会员中心展示图片", arg0.toString());
				}
			}));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_iv_cancel_dialog:
			dismissDialog();
			break;
		}
	}
}
