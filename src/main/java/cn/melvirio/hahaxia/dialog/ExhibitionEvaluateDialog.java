/*
 * Shows an exhibition's rating summary: the overall score, up to five lit stars, the rater count,
 * and five bars giving each star level's share of raters. showExhibitionEvaluateDialog first
 * resets every view to a zero state, then fills the score, stars and count from the passed
 * details. It shows the dialog while a web-service request loads the per-level counts, and the
 * bars are redrawn when that request returns. With null details everything stays at zero, and with
 * no network only the bars do.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.ExhibitionDetails;
import cn.melvirio.hahaxia.bean.ExhibitionEvaluateStar;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.PercentProgressView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ExhibitionEvaluateDialog extends BaseDialog {

	private ImageView iv_dialog_close;
	private TextView tv_exhibition_star;
	private ImageView iv_star1;
	private ImageView iv_star2;
	private ImageView iv_star3;
	private ImageView iv_star4;
	private ImageView iv_star5;
	private TextView tv_exhibition_count;
	private PercentProgressView tv_exhibition_progress5;
	private PercentProgressView tv_exhibition_progress4;
	private PercentProgressView tv_exhibition_progress3;
	private PercentProgressView tv_exhibition_progress2;
	private PercentProgressView tv_exhibition_progress1;

	public ExhibitionEvaluateDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_exhibition_evaluate, null);
		iv_dialog_close = (ImageView) view.findViewById(R.id.iv_dialog_close);
		iv_dialog_close.setOnClickListener(this);
		tv_exhibition_star = (TextView) view.findViewById(R.id.tv_exhibition_star);
		iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);
		tv_exhibition_count = (TextView) view.findViewById(R.id.tv_exhibition_count);
		tv_exhibition_progress5 = (PercentProgressView) view.findViewById(R.id.tv_exhibition_progress5);
		tv_exhibition_progress4 = (PercentProgressView) view.findViewById(R.id.tv_exhibition_progress4);
		tv_exhibition_progress3 = (PercentProgressView) view.findViewById(R.id.tv_exhibition_progress3);
		tv_exhibition_progress2 = (PercentProgressView) view.findViewById(R.id.tv_exhibition_progress2);
		tv_exhibition_progress1 = (PercentProgressView) view.findViewById(R.id.tv_exhibition_progress1);
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		// Only the close icon is registered with this listener, so any click here means close.
		dismissDialog();
	}

	public void showExhibitionEvaluateDialog(ExhibitionDetails dataBean) {
		// Resetting first keeps an earlier call's score, stars and bars from remaining when the
		// same dialog is reused or the new data is partial.
		tv_exhibition_star.setText("0.0");
		iv_star5.setImageResource(R.drawable.ic_star_normal);
		iv_star4.setImageResource(R.drawable.ic_star_normal);
		iv_star3.setImageResource(R.drawable.ic_star_normal);
		iv_star2.setImageResource(R.drawable.ic_star_normal);
		iv_star1.setImageResource(R.drawable.ic_star_normal);
		tv_exhibition_count.setText("0家评分");
		tv_exhibition_progress5.setProgress(0f);
		tv_exhibition_progress5.invalidate();
		tv_exhibition_progress4.setProgress(0f);
		tv_exhibition_progress4.invalidate();
		tv_exhibition_progress3.setProgress(0f);
		tv_exhibition_progress3.invalidate();
		tv_exhibition_progress2.setProgress(0f);
		tv_exhibition_progress2.invalidate();
		tv_exhibition_progress1.setProgress(0f);
		tv_exhibition_progress1.invalidate();
		if (dataBean != null) {
			// The score string is shown as given; an empty one parses as 0 and lights no star.
			tv_exhibition_star.setText(dataBean.sumstar);
			double star = TextUtils.isEmpty(dataBean.sumstar) ? 0 : Double.parseDouble(dataBean.sumstar);
			// The score is out of 10, each star stands for two points
			switch ((int) star / 2) {
			case 5:
				iv_star5.setImageResource(R.drawable.ic_star_selected);
			case 4:
				iv_star4.setImageResource(R.drawable.ic_star_selected);
			case 3:
				iv_star3.setImageResource(R.drawable.ic_star_selected);
			case 2:
				iv_star2.setImageResource(R.drawable.ic_star_selected);
			case 1:
				iv_star1.setImageResource(R.drawable.ic_star_selected);
				break;
			}
			tv_exhibition_count.setText(dataBean.starcount + "家评分");
			// The bars are filled later by the asynchronous request, and the dialog is shown
			// before it answers.
			getUserStarStatiscal(dataBean.Guid);
		}
		showDialog();
	}

	private void getUserStarStatiscal(String exhibitionGuid) {
		if (ZmNetUtils.isNetworkConnect(context)) {
			Map<String, String> params = API.getParams("exhibitionGuid", exhibitionGuid);
			ZmStringRequest request = new ZmStringRequest("http://backend.example/WebService/UserStar_WebService.asmx/GetUserStarStatiscal", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("展会评分", response);
					if (API.filterJson(response)) {
						// Only the first record of the parsed list is used.
						ExhibitionEvaluateStar dataBean = API.parseJson(response, ExhibitionEvaluateStar.class).get(0);
						// Empty count strings count as 0.
						int sumusercounts = TextUtils.isEmpty(dataBean.sumusercounts) ? 0 : Integer.parseInt(dataBean.sumusercounts);
						int sumoneusercounts = TextUtils.isEmpty(dataBean.sumoneusercounts) ? 0 : Integer.parseInt(dataBean.sumoneusercounts);
						int sumtwousercounts = TextUtils.isEmpty(dataBean.sumtwousercounts) ? 0 : Integer.parseInt(dataBean.sumtwousercounts);
						int sumthreeusercounts = TextUtils.isEmpty(dataBean.sumthreeusercounts) ? 0 : Integer.parseInt(dataBean.sumthreeusercounts);
						int sumfourusercounts = TextUtils.isEmpty(dataBean.sumfourusercounts) ? 0 : Integer.parseInt(dataBean.sumfourusercounts);
						int sumfiveusercounts = TextUtils.isEmpty(dataBean.sumfiveusercounts) ? 0 : Integer.parseInt(dataBean.sumfiveusercounts);
						// With no raters there is nothing to divide by, so the bars keep their
						// reset value of 0.
						if (sumusercounts == 0) {
							return;
						}
						// Each bar is that level's share of all raters in percent, in float
						// arithmetic: 3 five-star raters of 12 gives 3/12*100 = 25.
						tv_exhibition_progress5.setProgress(sumfiveusercounts * 1f / (sumusercounts * 1f) * 100f);
						// invalidate requests a redraw of the view so the new progress shows.
						tv_exhibition_progress5.invalidate();
						tv_exhibition_progress4.setProgress(sumfourusercounts * 1f / (sumusercounts * 1f) * 100f);
						tv_exhibition_progress4.invalidate();
						tv_exhibition_progress3.setProgress(sumthreeusercounts * 1f / (sumusercounts * 1f) * 100f);
						tv_exhibition_progress3.invalidate();
						tv_exhibition_progress2.setProgress(sumtwousercounts * 1f / (sumusercounts * 1f) * 100f);
						tv_exhibition_progress2.invalidate();
						tv_exhibition_progress1.setProgress(sumoneusercounts * 1f / (sumusercounts * 1f) * 100f);
						tv_exhibition_progress1.invalidate();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors are only logged, and the bars remain at 0.
					AtyUtils.e("展会评分", error);
				}
			});
			ZmNetUtils.request(request);
		}
	}
}
