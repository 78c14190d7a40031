/*
 * Shows one exhibition chosen by the "id" extra. initData resets the screen through setData(null),
 * then posts the id and the current user id to the details service. Each answer, success or error,
 * chains setUserData to load the user's profile. setData fills the carousel, title, formatted
 * time, address, average-star row, rating count, the user's own score, profile text and a one-row
 * strip of history images. onClick reads the shared fields dataBean and userInfo: it ignores taps
 * until dataBean is set and opens the rating screen only for a user whose style is "0". A
 * successful return from that screen reloads everything.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.GridImageAdapter;
import cn.melvirio.hahaxia.bean.ExhibitionDetails;
import cn.melvirio.hahaxia.bean.UserInfo;
import cn.melvirio.hahaxia.dialog.ExhibitionEvaluateDialog;
import cn.melvirio.hahaxia.listener.UrlShufflingFigureHolder;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.AllTextView;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollGridView;
import cn.melvirio.hahaxia.widget.shuffling.figure.ShufflingFigure;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolder;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolderCreator;
import cn.melvirio.hahaxia.widget.shuffling.listener.OnShufflingFigureItemClickListener;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ExhibitionDetailsActivity extends ZmActivity implements View.OnClickListener {

	/**
	 * Exhibition guid read from the launching intent; sent as the "guid" parameter of the details
	 * request.
	 */
	private String id;

	private ShufflingFigure<String> mShufflingFigure;
	private TextView tv_exhibition_name;
	private TextView tv_exhibition_time;
	private TextView tv_exhibition_address;
	private LinearLayout ll_exhibition_star;
	private TextView tv_exhibition_star;
	private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
	private TextView tv_exhibition_count;
	private LinearLayout ll_exhibition_evaluate;
	private LinearLayout ll_exhibition_evaluated;
	private TextView tv_exhibition_evaluated;
	private AllTextView tv_exhibition_content;
	private NoScrollGridView mGridView;

	/**
	 * Created once in initView and reused for every tap on the star row, each time given the
	 * current dataBean.
	 */
	private ExhibitionEvaluateDialog dialogEvaluate;

	/**
	 * Set only by a successful profile request in setUserData; a failed or rejected later request
	 * leaves its previous value in place.
	 */
	private UserInfo userInfo;
	/**
	 * Null from initData's reset until a details response parses; onClick does nothing while it is
	 * null.
	 */
	private ExhibitionDetails dataBean;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("展会详情").setBackImage(
				R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_exhibition_details);
	}

	@Override
	public void initView() {
		mShufflingFigure = (ShufflingFigure<String>) findViewById(R.id.mShufflingFigure);
		tv_exhibition_name = (TextView) findViewById(R.id.tv_exhibition_name);
		tv_exhibition_time = (TextView) findViewById(R.id.tv_exhibition_time);
		tv_exhibition_address = (TextView) findViewById(R.id.tv_exhibition_address);
		ll_exhibition_star = (LinearLayout) findViewById(R.id.ll_exhibition_star);
		tv_exhibition_star = (TextView) findViewById(R.id.tv_exhibition_star);
		iv_star1 = (ImageView) findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) findViewById(R.id.iv_star5);
		tv_exhibition_count = (TextView) findViewById(R.id.tv_exhibition_count);
		ll_exhibition_evaluate = (LinearLayout) findViewById(R.id.ll_exhibition_evaluate);
		ll_exhibition_evaluated = (LinearLayout) findViewById(R.id.ll_exhibition_evaluated);
		tv_exhibition_evaluated = (TextView) findViewById(R.id.tv_exhibition_evaluated);
		tv_exhibition_content = (AllTextView) findViewById(R.id.tv_exhibition_content);
		mGridView = (NoScrollGridView) findViewById(R.id.mGridView);

		dialogEvaluate = new ExhibitionEvaluateDialog(mActivity);

		tv_exhibition_address.setOnClickListener(this);
		ll_exhibition_star.setOnClickListener(this);
		ll_exhibition_evaluate.setOnClickListener(this);
		ll_exhibition_evaluated.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The guard covers all three branches, so taps made before the details arrive, or after a
		// failed load, are ignored.
		if (dataBean != null) {
			switch (v.getId()) {
			case R.id.tv_exhibition_address:// 展会地址
				// The map screen opens only when both coordinates are non-empty; otherwise tapping
				// the address does nothing.
				if (!TextUtils.isEmpty(dataBean.t_Latitude) && !TextUtils.isEmpty(dataBean.t_Longitude)) {
					startActivity(new Intent(mActivity, ShowLocationActivity2.class)
							.putExtra("address", dataBean.t_Street)
							.putExtra("latitude", dataBean.t_Latitude)
							.putExtra("longitude", dataBean.t_Longitude));
				}
				break;

			case R.id.ll_exhibition_star:// 查看展会评分
				dialogEvaluate.showExhibitionEvaluateDialog(dataBean);
				break;

			case R.id.ll_exhibition_evaluate:// 评分
				// userInfo comes from a separate request started once the details request answers.
				// Until it succeeds it is null, and the user gets the "not a manufacturer" message
				// even if their style is "0".
				if (userInfo != null && TextUtils.equals(userInfo.t_UserStyle, "0")) {
					// Request code 1 is the value onActivityResult checks before reloading.
					startActivityForResult(new Intent(mActivity, AddExhibitionEvaluateActivity2.class)
							.putExtra("id", dataBean.Guid), 1);
				} else {
					AtyUtils.showShort(mActivity, "您不是厂家，暂时无法评分哦！", false);
				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the rating screen returned RESULT_OK with a result intent, so the new
		// own score appears in the evaluated panel; a cancel leaves the screen unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			initData();
		}
	}

	@Override
	public void initData() {
		// Clears every view and nulls dataBean, so stale data is neither shown nor clickable while
		// the reload runs.
		setData(null);
		// The user-profile request starts once the details request answers, so the loading
		// indicator stays until the details arrive.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在获取展会详情，请稍后...");
			Map<String, String> params = API.getParams("guid", id);
			params.put("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Exhibition_WebService.asmx/GetExhibitionView",
					params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissLoading();
					// Called in both the success and the error listener, so the profile is
					// requested whatever the outcome of the details request.
					setUserData();
					AtyUtils.i("展会详情", response);
					if (API.filterJson(response)) {
						// Only the first element of the parsed list is used.
						setData(API.parseJson(response, ExhibitionDetails.class).get(0));
					} else {
						API.showErrorMsg(mActivity, response);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					setUserData();
					AtyUtils.e("展会详情", error);
					AtyUtils.showShort(mActivity, "获取展会详情失败，请稍后再试！", false);
				}
			}));
		} else {
			// With no network, neither request is sent and the screen stays in its reset state.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void setUserData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/User_WebService.asmx/GetUserByGuid",
					params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissLoading();
					AtyUtils.i("用户信息", response);
					if (API.filterJson(response)) {
						// The first parsed user replaces userInfo; a response rejected by
						// filterJson keeps the old value and shows no message, unlike the details
						// request.
						userInfo = API.parseJson(response, UserInfo.class).get(0);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoading();
					AtyUtils.e("用户信息", error);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void setData(ExhibitionDetails dataBean) {
		// Stored before the reset, so a null argument also makes onClick ignore taps.
		this.dataBean = dataBean;

		// Every view is first put back to its empty state, so a later call (after a rating reload)
		// never keeps carousel pages, lit stars or the evaluated panel from the earlier data.
		mShufflingFigure.setVisibility(View.GONE);
		tv_exhibition_name.setText(null);
		tv_exhibition_time.setText("时间：");
		tv_exhibition_address.setText("地点：");
		tv_exhibition_star.setText("0");
		iv_star5.setImageResource(R.drawable.ic_star_normal);
		iv_star4.setImageResource(R.drawable.ic_star_normal);
		iv_star3.setImageResource(R.drawable.ic_star_normal);
		iv_star2.setImageResource(R.drawable.ic_star_normal);
		iv_star1.setImageResource(R.drawable.ic_star_normal);
		tv_exhibition_count.setText("0家");
		ll_exhibition_evaluate.setVisibility(View.VISIBLE);
		ll_exhibition_evaluated.setVisibility(View.GONE);
		tv_exhibition_evaluated.setText(null);
		tv_exhibition_content.setContentText("");
		mGridView.setVisibility(View.GONE);

		if (dataBean != null) {
			if (dataBean.pic != null && dataBean.pic.size() > 0) {
				// Final because the item-click listener below captures it; each entry is the
				// upload base path plus the picture's t_PicUrl.
				final List<String> images = new ArrayList<String>();
				for (int i = 0; i < dataBean.pic.size(); i++) {
					images.add("http://backend.example/upload/images/" + dataBean.pic.get(i).t_PicUrl);
				}
				mShufflingFigure.setVisibility(View.VISIBLE);
				mShufflingFigure.setPages(new ShufflingFigureHolderCreator<ShufflingFigureHolder<String>>() {

					@Override
					public ShufflingFigureHolder<String> createHolder() {
						return new UrlShufflingFigureHolder(mShufflingFigure);
					}
				}, images);
				mShufflingFigure.setOnItemClickListener(new OnShufflingFigureItemClickListener() {

					@Override
					public void onItemClick(int position) {
						// Passes the tapped position as "page" and the whole URL list as a JSON
						// array string under "ImageList".
						startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
								.putExtra("page", position)
								.putExtra("ImageList", JSON.toJSONString(images)));
					}
				});
				mShufflingFigure.startTurning(5000);
			}

			tv_exhibition_name.setText(dataBean.t_Title);
			tv_exhibition_time.setText("时间：" + getFormatData(dataBean.t_Date));
			tv_exhibition_address.setText("地点：" + dataBean.t_Street);

			// An empty sumstar counts as 0. The label keeps its reset "0" unless the average is
			// above zero, in which case the raw server string is shown.
			double star = TextUtils.isEmpty(dataBean.sumstar) ? 0.00d : Double.parseDouble(dataBean.sumstar);
			if (star > 0.00d) {
				tv_exhibition_star.setText(dataBean.sumstar);
			}
			// The cast applies before the division, so the average is truncated and then halved in
			// integer arithmetic, mapping a 0–10 score to 0–5 stars. The cases have no break and
			// fall through, so case n lights stars n down to 1. For example, "7.5" gives 7, and
			// 7/2 = 3 lights stars 3, 2 and 1. Averages below 2, or of 12 and above, hit default
			// and leave every star normal.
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
			default:
				break;
			}

			tv_exhibition_count.setText(dataBean.starcount + "家");

			// A positive own score hides the rate button and shows the evaluated panel instead; 0
			// or empty keeps the rate button.
			int mystar = TextUtils.isEmpty(dataBean.mystar) ? 0 : Integer.parseInt(dataBean.mystar);
			if (mystar > 0) {
				ll_exhibition_evaluate.setVisibility(View.GONE);
				ll_exhibition_evaluated.setVisibility(View.VISIBLE);

				String text = "";
				// Scores 1–10 are grouped in pairs into five labels; any other positive score
				// shows only the number followed by "分". For example, mystar 7 gives "7分，不错".
				switch (mystar) {
                    case 1:
                    case 2:
                        text = "，极差";
                        break;

                    case 3:
                    case 4:
                        text = "，较差";
                        break;

                    case 5:
                    case 6:
                        text = "，一般";
                        break;

                    case 7:
                    case 8:
                        text = "，不错";
                        break;

                    case 9:
                    case 10:
                        text = "，很棒";
                        break;

                    default:
                        break;
				}
				tv_exhibition_evaluated.setText(dataBean.mystar + "分" + text);
			}

			tv_exhibition_content.setContentText(AtyUtils.base64ToText(dataBean.t_Profile, true));

			if (dataBean.historypic != null && dataBean.historypic.size() > 0) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < dataBean.historypic.size(); i++) {
					list.add("http://backend.example/upload/images/" + dataBean.historypic.get(i).t_PicUrl);
				}
				GridImageAdapter adapter = new GridImageAdapter(mActivity, list, R.layout.item_image_view_1_1, true);
				mGridView.setAdapter(adapter);

				int size = dataBean.historypic.size();
				// Each cell is sized to the screen width divided by 3.5. The grid is widened to
				// hold every cell in one row (numColumns is size) plus half a cell. For example, a
				// 1080 px screen gives 308 px cells; if dip2px(6) returns 18, three pictures give
				// (308 + 18) * 3.5 = 1141 px.
				int childWidthSize = (int) (AtyUtils.getScreenWidth(mActivity) / 3.5);
				double allWidth = (childWidthSize + AtyUtils.dip2px(mActivity, 6)) * (size + 0.5d);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				mGridView.setLayoutParams(params);
				// 设置子视图的宽
				mGridView.setColumnWidth(childWidthSize);
				// 设置GridView控件子视图间的水平方向间距
				mGridView.setHorizontalSpacing(AtyUtils.dip2px(mActivity, 6));
				// 设置GridView控件填充模式为不可伸缩模式
				mGridView.setStretchMode(GridView.NO_STRETCH);
				// 设置GridView显示列数
				mGridView.setNumColumns(size);
				mGridView.setVisibility(View.VISIBLE);
			}
		}
	}

	private String getFormatData(String time) {
		// Defaults to the input, so a time that cannot be parsed is shown as received.
		String formatData = time;
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// "aa" puts the locale's AM/PM marker before a 12-hour time, so the output is month, day,
		// marker and hh:mm.
		SimpleDateFormat myFormatter1 = new SimpleDateFormat("MM月dd日 aahh:mm");
		Date endDate;
		try {
			endDate = myFormatter.parse(time.toString());
			// Any parse failure is caught and logged, and formatData still holds the original
			// string.
			formatData = myFormatter1.format(endDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatData;
	}
}
