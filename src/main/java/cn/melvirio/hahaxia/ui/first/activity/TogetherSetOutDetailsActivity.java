/*
 * Shows one together-set-out entry: the id and title extras supply the request guid and the title
 * bar text. A request to an enterprise-view web service returns a list whose first
 * TogetherSetOutDetails is displayed. setData first resets every view, then fills a rotating
 * carousel from looppic, the name and profile texts, and the WebView with MyApplication.add
 * followed by the decoded distribution HTML. It also builds a fixed-width image grid from pic.
 * Clicks on the history, shop and join views open other screens using fields of the loaded data
 * and are ignored until that data arrives.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.GridImageAdapter;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.TogetherSetOutDetails;
import cn.melvirio.hahaxia.listener.UrlShufflingFigureHolder;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.ui.MyWebViewActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollGridView;
import cn.melvirio.hahaxia.widget.shuffling.figure.ShufflingFigure;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolder;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolderCreator;
import cn.melvirio.hahaxia.widget.shuffling.listener.OnShufflingFigureItemClickListener;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一起出发详情
 */
public class TogetherSetOutDetailsActivity extends ZmActivity implements
		View.OnClickListener {

	/**
	 * Null until a successful response; onClick reads it and does nothing while it is null.
	 */
	private TogetherSetOutDetails dataBean;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
		// initTitlebar reads this field for the title text; a missing extra leaves the title null.
		title = intent.getStringExtra("title");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle(title)
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_together_set_out_details);
	}

	private ShufflingFigure<String> mShufflingFigure;
	private TextView tv_together_name;
	private TextView tv_together_content;
	private TextView tv_together_history;
	private TextView tv_together_shop;
	private WebView mWebView;
	private NoScrollGridView mGridView;
	private TextView tv_together_join;

	@Override
	public void initView() {
		mShufflingFigure = (ShufflingFigure<String>) findViewById(R.id.mShufflingFigure);
		tv_together_name = (TextView) findViewById(R.id.tv_together_name);
		tv_together_content = (TextView) findViewById(R.id.tv_together_content);
		tv_together_history = (TextView) findViewById(R.id.tv_together_history);
		tv_together_shop = (TextView) findViewById(R.id.tv_together_shop);
		mGridView = (NoScrollGridView) findViewById(R.id.mGridView);
		mWebView = (WebView) findViewById(R.id.mWebView);
		tv_together_join = (TextView) findViewById(R.id.tv_together_join);
		tv_together_history.setOnClickListener(this);
		tv_together_shop.setOnClickListener(this);
		tv_together_join.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Guards every branch, since each one reads a field of dataBean.
		if (dataBean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_together_history:
			// Opens the web view screen with type 10 and the t_Develop text decoded by
			// base64ToText.
			startActivity(new Intent(mActivity, MyWebViewActivity.class)
					.putExtra("type", 10).putExtra(
							"content",
							AtyUtils.base64ToText(dataBean.t_Develop, false)));
			break;
		case R.id.tv_together_shop:
			startActivity(new Intent(mActivity, ShopDetailsActivity2.class)
					.putExtra("id", dataBean.t_ShopGuid));
			break;
		case R.id.tv_together_join:
			// Starts the join screen with request code 1 and passes the entry's Guid rather than
			// the id extra.
			startActivityForResult(new Intent(mActivity,
					TogetherSetOutJoinActivity.class).putExtra("id",
					dataBean.Guid), 1);
			break;
		default:
			break;
		}
	}

	private String id;
	private String title;

	@Override
	public void initData() {
		// Resets all views before the request so that no earlier content shows while loading.
		setData(null);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			showLoading("正在获取厂家详情，请稍后...");
			Map<String, String> params = API.getParams("guid", id);
			ZmNetUtils.request(new ZmStringRequest(
					"http://backend.example/WebService/Enterprise_WebService.asmx/GetEnterpriseView", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String str) {
							dismissLoading();
							AtyUtils.i("厂家详情", str);
							// Only responses that API.filterJson accepts are parsed, and only the
							// first element is shown; the rest go to API.showErrorMsg.
							if (API.filterJson(str)) {
								List<TogetherSetOutDetails> data = API
										.parseJson(str,
												TogetherSetOutDetails.class);
								setData(data.get(0));
							} else {
								API.showErrorMsg(mActivity, str);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.e("厂家详情", error);
							AtyUtils.showShort(mActivity, "获取厂家详情失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	private void setData(TogetherSetOutDetails data) {
		dataBean = data;
		// The reset comes first. With null data the method stops after it, leaving the carousel
		// and grid hidden, the texts empty and the WebView holding only MyApplication.add.
		mShufflingFigure.setVisibility(View.GONE);
		tv_together_name.setText(null);
		tv_together_content.setText(null);
		// Concatenating with an empty string makes MyApplication.add a String; a null base URL
		// loads the HTML without one.
		mWebView.loadDataWithBaseURL(null, (MyApplication.add + ""),
				"text/html", "utf-8", null);
		mGridView.setVisibility(View.GONE);
		if (dataBean != null) {
			if (dataBean.looppic != null && dataBean.looppic.size() > 0) {
				// Declared final because the click listener below captures it to pass the whole
				// list to the big-image viewer.
				final List<String> images = new ArrayList<String>();
				for (int i = 0; i < dataBean.looppic.size(); i++) {
					// Each entry is the upload folder URL plus that picture's t_PicUrl, kept in
					// looppic order.
					images.add("http://backend.example/upload/images/" + dataBean.looppic.get(i).t_PicUrl);
				}
				mShufflingFigure.setVisibility(View.VISIBLE);
				mShufflingFigure
						.setPages(
								new ShufflingFigureHolderCreator<ShufflingFigureHolder<String>>() {
									@Override
									public ShufflingFigureHolder<String> createHolder() {
										return new UrlShufflingFigureHolder(
												mShufflingFigure);
									}
								}, images);
				mShufflingFigure
						.setOnItemClickListener(new OnShufflingFigureItemClickListener() {
							@Override
							public void onItemClick(int pos) {
								// The tapped position becomes the starting page, and the URL list
								// is passed as a fastjson string.
								startActivity(new Intent(mActivity,
										ShowBigImageListActivity.class)
										.putExtra("page", pos)
										.putExtra("ImageList",
												JSON.toJSONString(images)));
							}
						});
				// Starts automatic page turning with 5000 as its argument, only after pages and
				// the click listener are set.
				mShufflingFigure.startTurning(5000);
			}
			tv_together_name.setText(dataBean.t_Name);
			tv_together_content.setText(AtyUtils.base64ToText(
					dataBean.t_Profile, true));
			// The WebView content is MyApplication.add placed before the decoded t_Distribe HTML.
			mWebView.loadDataWithBaseURL(
					null,
					MyApplication.add
							+ AtyUtils.base64ToText(dataBean.t_Distribe, true),
					"text/html", "utf-8", null);

			if (dataBean.pic != null && dataBean.pic.size() > 0) {
				List<String> images = new ArrayList<String>();
				for (int i = 0; i < dataBean.pic.size(); i++) {
					images.add("http://backend.example/upload/images/" + dataBean.pic.get(i).t_PicUrl);
				}
				GridImageAdapter adapter = new GridImageAdapter(mActivity,
						images, R.layout.item_image_view_1_1, true);
				mGridView.setAdapter(adapter);
				// One column per picture, so all the images sit in a single row.
				int showNum = dataBean.pic.size();
				// With a 1080 px screen and three pictures, rowWidth is 308; if dip2px(6) gives
				// 18, the width is (308+18)*(3+0.5)=1141 px, half a column more than the three
				// columns need.
				int rowWidth = (int) (AtyUtils.getScreenWidth(mActivity) / 3.5);
				int w = AtyUtils.dip2px(mActivity, 6);
				double allWidth = (rowWidth + w) * (showNum + 0.5);

				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
						(int) (allWidth),
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
				mGridView.setLayoutParams(params);
				mGridView.setColumnWidth(rowWidth);
				mGridView.setHorizontalSpacing(w);
				// NO_STRETCH keeps each column at exactly rowWidth.
				mGridView.setStretchMode(GridView.NO_STRETCH);
				mGridView.setNumColumns(showNum);
				mGridView.setVisibility(View.VISIBLE);
			}
		}
	}

}
