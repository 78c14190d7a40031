/*
 * Lets the user score an exhibition from 1 to 10 by tapping one of ten half-star images, then
 * posts the score. onClick resets all images and the five labels, then a fall-through switch
 * starting at the tapped star fills it and every lower star while counting the score, and one
 * label is highlighted per two points. The confirm button sends the user id, the exhibition id
 * taken from the "id" extra, and the score; a successful reply returns RESULT_OK and closes the
 * screen, and a failed one keeps it open with a message.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class AddExhibitionEvaluateActivity2 extends ZmActivity implements View.OnClickListener {

	/**
	 * Exhibition id read from the launching intent and posted as exhibitionGuid.
	 */
	private String id;
	private int colorTextLighterGray, colorTagVip;
	private TextView tv_evaluate_score, tv_star1, tv_star2, tv_star3, tv_star4, tv_star5;
	private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5, iv_star6, iv_star7, iv_star8, iv_star9, iv_star10;
	private TextView tv_evaluate_confirm;

	// 默认满分，10分
	private int star = 10;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("评分").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_exhibition_evaluate2);
	}

	@Override
	public void initView() {
		colorTextLighterGray = getResources().getColor(R.color.colorTextLighterGray);
		colorTagVip = getResources().getColor(R.color.colorTagVip);
		tv_evaluate_score = (TextView) findViewById(R.id.tv_evaluate_score);
		iv_star1 = (ImageView) findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) findViewById(R.id.iv_star5);
		iv_star6 = (ImageView) findViewById(R.id.iv_star6);
		iv_star7 = (ImageView) findViewById(R.id.iv_star7);
		iv_star8 = (ImageView) findViewById(R.id.iv_star8);
		iv_star9 = (ImageView) findViewById(R.id.iv_star9);
		iv_star10 = (ImageView) findViewById(R.id.iv_star10);
		tv_star1 = (TextView) findViewById(R.id.tv_star1);
		tv_star2 = (TextView) findViewById(R.id.tv_star2);
		tv_star3 = (TextView) findViewById(R.id.tv_star3);
		tv_star4 = (TextView) findViewById(R.id.tv_star4);
		tv_star5 = (TextView) findViewById(R.id.tv_star5);
		tv_evaluate_confirm = (TextView) findViewById(R.id.tv_evaluate_confirm);
		iv_star1.setOnClickListener(this);
		iv_star2.setOnClickListener(this);
		iv_star3.setOnClickListener(this);
		iv_star4.setOnClickListener(this);
		iv_star5.setOnClickListener(this);
		iv_star6.setOnClickListener(this);
		iv_star7.setOnClickListener(this);
		iv_star8.setOnClickListener(this);
		iv_star9.setOnClickListener(this);
		iv_star10.setOnClickListener(this);
		tv_evaluate_confirm.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_evaluate_confirm) {
			addExhibitionEvaluate();
		} else {
			// Clears every star and label first so that a lower score after a higher one leaves no
			// stale filled stars or highlighted label.
			iv_star10.setImageResource(R.drawable.ic_star_huge_selected_empty);
			iv_star9.setImageResource(R.drawable.ic_star_huge_selected_empty);
			iv_star8.setImageResource(R.drawable.ic_star_huge_selected_empty);
			iv_star7.setImageResource(R.drawable.ic_star_huge_selected_empty);
			iv_star6.setImageResource(R.drawable.ic_star_huge_selected_empty);
			iv_star5.setImageResource(R.drawable.ic_star_huge_selected_empty);
			iv_star4.setImageResource(R.drawable.ic_star_huge_selected_empty);
			iv_star3.setImageResource(R.drawable.ic_star_huge_selected_empty);
			iv_star2.setImageResource(R.drawable.ic_star_huge_selected_empty);
			iv_star1.setImageResource(R.drawable.ic_star_huge_selected_empty);
			tv_star5.setTextColor(colorTextLighterGray);
			tv_star4.setTextColor(colorTextLighterGray);
			tv_star3.setTextColor(colorTextLighterGray);
			tv_star2.setTextColor(colorTextLighterGray);
			tv_star1.setTextColor(colorTextLighterGray);
			// Reset to 0 so the fall-through below counts exactly the stars it fills.
			star = 0;
			// The missing breaks are deliberate: tapping star 7 enters at its case and runs
			// through star 1, filling 7 images and adding 1 to star seven times; odd stars take
			// left halves and even stars right halves.
			switch (v.getId()) {
			case R.id.iv_star10:
				iv_star10.setImageResource(R.drawable.ic_star_huge_selected_right);
				star++;
			case R.id.iv_star9:
				iv_star9.setImageResource(R.drawable.ic_star_huge_selected_left);
				star++;
			case R.id.iv_star8:
				iv_star8.setImageResource(R.drawable.ic_star_huge_selected_right);
				star++;
			case R.id.iv_star7:
				iv_star7.setImageResource(R.drawable.ic_star_huge_selected_left);
				star++;
			case R.id.iv_star6:
				iv_star6.setImageResource(R.drawable.ic_star_huge_selected_right);
				star++;
			case R.id.iv_star5:
				iv_star5.setImageResource(R.drawable.ic_star_huge_selected_left);
				star++;
			case R.id.iv_star4:
				iv_star4.setImageResource(R.drawable.ic_star_huge_selected_right);
				star++;
			case R.id.iv_star3:
				iv_star3.setImageResource(R.drawable.ic_star_huge_selected_left);
				star++;
			case R.id.iv_star2:
				iv_star2.setImageResource(R.drawable.ic_star_huge_selected_right);
				star++;
			case R.id.iv_star1:
				iv_star1.setImageResource(R.drawable.ic_star_huge_selected_left);
				star++;
				break;
			}
			tv_evaluate_score.setText(star + "分");
			// Each label covers two points, e.g. a score of 7 highlights tv_star4; a score of 0
			// highlights none.
			switch (star) {
			case 1:
			case 2:
				tv_star1.setTextColor(colorTagVip);
				break;
			case 3:
			case 4:
				tv_star2.setTextColor(colorTagVip);
				break;
			case 5:
			case 6:
				tv_star3.setTextColor(colorTagVip);
				break;
			case 7:
			case 8:
				tv_star4.setTextColor(colorTagVip);
				break;
			case 9:
			case 10:
				tv_star5.setTextColor(colorTagVip);
				break;
			}
		}
	}

	/**
	 * 添加展会评分
	 */
	private void addExhibitionEvaluate() {
		// Offline, no request is made and setNetworkConnect is called instead.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// The loading dialog is dismissed first thing in both response and error listeners.
			showLoading("正在评分，请稍后...");
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("exhibitionGuid", id);
			params.put("stars", star + "");
			ZmStringRequest request = new ZmStringRequest("http://api.example/WebService/UserStar_WebService.asmx/AddUserStar", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					dismissLoading();
					AtyUtils.i("评分", result);
					// When filterJson rejects the reply, the server's error text is shown and the
					// screen stays open for another try.
					if (API.filterJson(result)) {
						AtyUtils.showShort(mActivity, "评分成功", false);
						// An empty result intent; the caller learns only that the score was saved.
						setResult(Activity.RESULT_OK, new Intent());
						finish();
					} else {
						API.showErrorMsg(mActivity, result);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.i("评分", error.toString());
					AtyUtils.showShort(mActivity, "评分失败，请稍后再试！", false);
				}
			});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
