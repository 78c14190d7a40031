/*
 * Shows a bottom dialog of goods parameters, either as an HTML fragment in a WebView or as
 * name/value rows in a ListView. For a GoodsDetails object, its style id is posted to a filter web
 * service, and entries of type "0", "1" and "2" set three row titles. setData then builds the rows
 * and shows the dialog. setData runs after both a successful and a failed request, but without
 * network no request is sent and the dialog stays hidden. dataBean and title0 to title2 are the
 * state passed from the request callbacks to setData.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.ChannelStyle;
import cn.melvirio.hahaxia.bean.GoodsDetails;
import cn.melvirio.hahaxia.bean.GoodsParams;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsParamsDialog extends BaseDialog {

	private FrameLayout mFrameLayout;
	private ListView mListView;
	private WebView mWebView;
	private TextView tv_goods_params_ok;
	/**
	 * Set by showGoodsParamsDialog(GoodsDetails) before the request; setData does nothing while it
	 * is null.
	 */
	private GoodsDetails dataBean;
	/**
	 * Filled from the filter response by t_Type; a response lacking a type keeps the title from an
	 * earlier call, or null if never set.
	 */
	private String title0;
	private String title1;
	private String title2;

	public GoodsParamsDialog(Context context) {
		super(context);
	}

	/**
	 * Keeps the list, frame and web view for the show methods and makes the OK text dismiss; the
	 * dialog is built at the bottom with the input-method animation.
	 */
	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_goods_params, null);
		mListView = (ListView) view.findViewById(R.id.mListView);
		mFrameLayout = (FrameLayout) view.findViewById(R.id.mFrameLayout);
		mWebView = (WebView) view.findViewById(R.id.mWebView);
		tv_goods_params_ok = (TextView) view.findViewById(R.id.tv_goods_params_ok);
		tv_goods_params_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	/**
	 * The OK text has its own listener, so the shared click hook has nothing to handle here.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取筛选条件
	 * 
	 * @param style_id
	 */
	private void getStyles(String style_id) {
		// With no network, setData is never reached and the dialog is not shown.
		if (ZmNetUtils.isNetworkConnect(context)) {
			Map<String, String> params = API.getParams("styleId", style_id);
			ZmNetUtils.request(new ZmStringRequest(
					"http://backend.example/WebService/SearchItem_WebService.asmx/GetSearchItem", params,
					new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					AtyUtils.i("筛选条件", result);
					// If filterJson rejects the result, no titles change, but setData still runs
					// below.
					if (API.filterJson(result)) {
						List<ChannelStyle> channelStyles = API.parseJson(result, ChannelStyle.class);
						for (int i = 0; i < channelStyles.size(); i++) {
							ChannelStyle channelStyle = channelStyles.get(i);
							// Other types are ignored, and a later entry of the same type
							// overwrites an earlier title.
							switch (channelStyle.t_Type) {
							case "0":
								title0 = channelStyle.t_Name;
								break;
							case "1":
								title1 = channelStyle.t_Name;
								break;
							case "2":
								title2 = channelStyle.t_Name;
								break;
							}
						}
					}
					// Called on this path and on the error path, so a failed or rejected response
					// still opens the dialog.
					setData();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					AtyUtils.e("筛选条件", arg0);
					setData();
				}
			}));
		}
	}

	/**
	 * 显示商品参数
	 * 
	 * @param params
	 */
	public void showParamsDialog(String params) {
		// Null or empty HTML leaves the dialog hidden.
		if (!TextUtils.isEmpty(params)) {
			mFrameLayout.setVisibility(View.VISIBLE);
			mWebView.loadDataWithBaseURL(null, MyApplication.add + params, "text/html", "utf-8", null);
			showDialog();
		}
	}

	/**
	 * 显示商品参数
	 */
	public void showGoodsParamsDialog(String goods_id) {
		// Nineteen fixed rows, numbered "1" to "19".
		List<GoodsParams> itemList = new ArrayList<GoodsParams>();
		itemList.add(new GoodsParams("1", "材质成分", "其他100%"));
		itemList.add(new GoodsParams("2", "销售渠道类型", "纯电商(只在线上销售)"));
		itemList.add(new GoodsParams("3", "风格", "通勤"));
		itemList.add(new GoodsParams("4", "货号", "lxe001054"));
		itemList.add(new GoodsParams("5", "品牌", "黎雪儿"));
		itemList.add(new GoodsParams("6", "服装版型", "直筒"));
		itemList.add(new GoodsParams("7", "厚薄", "常规款"));
		itemList.add(new GoodsParams("8", "款式", "套头"));
		itemList.add(new GoodsParams("9", "组合形式", "单件"));
		itemList.add(new GoodsParams("10", "衣长", "中长款"));
		itemList.add(new GoodsParams("11", "袖长", "长袖"));
		itemList.add(new GoodsParams("12", "领子", "堆堆领"));
		itemList.add(new GoodsParams("13", "图案", "纯色"));
		itemList.add(new GoodsParams("14", "面料", "其他"));
		itemList.add(new GoodsParams("15", "面料主材质含量", "95%及以上"));
		itemList.add(new GoodsParams("16", "适用年龄", "18-24周岁"));
		itemList.add(new GoodsParams("17", "年份/季节", "2017年秋季"));
		itemList.add(new GoodsParams("18", "颜色分类", "黄色 咖啡色 米白 砖红 黑色"));
		itemList.add(new GoodsParams("19", "尺码", "均码【80斤-150斤】"));
		mListView.setVisibility(View.VISIBLE);
		mListView.setAdapter(new GoodsParamsAdapter(context, itemList));
		showDialog();
	}

	/**
	 * Only stores the details and starts the request; the dialog is shown later from the callback
	 * through setData. dataBean must not be null, because t_StyleId is read at once.
	 */
	public void showGoodsParamsDialog(GoodsDetails dataBean) {
		this.dataBean = dataBean;
		getStyles(dataBean.t_StyleId);
	}

	/**
	 * Builds five rows: brand and name under fixed labels, then three rows titled from the filter
	 * response. A null title leaves that row's label blank.
	 */
	private void setData() {
		if (dataBean != null) {
			List<GoodsParams> itemList = new ArrayList<GoodsParams>();
			itemList.add(new GoodsParams("2", "品牌", dataBean.t_Brand));
			itemList.add(new GoodsParams("3", "品名", dataBean.t_Name));
			itemList.add(new GoodsParams("6", title0, dataBean.t_SelectStyle));
			itemList.add(new GoodsParams("7", title1, dataBean.t_Standard));
			itemList.add(new GoodsParams("8", title2, dataBean.t_Net));
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(new GoodsParamsAdapter(context, itemList));
			showDialog();
		}
	}

	/**
	 * Binds each GoodsParams to item_goods_params, with the name in tv_params_name and the value
	 * in tv_params_value.
	 */
	public class GoodsParamsAdapter extends ZmAdapter<GoodsParams> {

		public GoodsParamsAdapter(Context mContext, List<GoodsParams> list) {
			super(mContext, list);
		}

		@Override
		public void setList(List<GoodsParams> list) {
			// Refreshes the ListView as soon as the base class has taken the new list.
			super.setList(list);
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, GoodsParams item, int position) {
			TextView tv_params_name = zmHolder.getView(R.id.tv_params_name);
			TextView tv_params_value = zmHolder.getView(R.id.tv_params_value);
			// A null item leaves a recycled row showing its previous text.
			if (item != null) {
				tv_params_name.setText(item.name);
				tv_params_value.setText(item.value);
			}
		}

		@Override
		public int setLayout() {
			return R.layout.item_goods_params;
		}
	}
}
