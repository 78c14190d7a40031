/*
 * Lets the user bid on the advertisement slot passed in by intent, shows the running total of
 * daily bid times days, and pays for it. Two text watchers work together here. The bid watcher
 * keeps the bid to at most two decimals, and both watchers recompute the total into doubleValue
 * whenever either field changes. onClick validates the inputs and calls pay(), which posts the
 * total to the purchase service. From the returned order number and amount, pay() starts a WeChat
 * or Alipay payment, depending on the checked radio button. The payment callbacks report the
 * outcome, and a success returns RESULT_OK to the caller and closes the screen.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.alipay2.AliPayV2;
import cn.melvirio.hahaxia.bean.AdvertisementCenter;
import cn.melvirio.hahaxia.bean.Pay;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpannableStringUtils;
import cn.melvirio.hahaxia.wxapi.WXPay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 广告-购买广告界面
 */
public class AdvertisementActivity extends ZmActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,WXPay.OnWxPayResultListener,AliPayV2.OnAliPayV2ResultListener{

	private TextView tv_advertisement_plate;//广告位置
	private TextView tv_advertisement_price;// 当前最高/最低价格
	private EditText et_advertisement_my_pay;
	private EditText et_advertisement_time;
	private TextView tv_advertisement_together_price;
	private TextView tv_go_pay;
	private RadioButton rb_pay_wx;
	private RadioButton rb_pay_ali;
	/**
	 * Slot to bid on, read from the "AdvertisementCenter" extra. initData tolerates null, but
	 * onClick and pay read its fields directly, so the screen must be started with it, as
	 * AdvertisementCenterActivity1 does.
	 */
	private AdvertisementCenter advertisement;

	/**
	 * Last total computed by either text watcher. pay() sends this value rather than a fresh
	 * reading of the fields, so it is only current after a watcher has run with both inputs
	 * filled.
	 */
	private double doubleValue;//竞价金额*天数
	private String myPayMoney;//转化为两位小数

	private WXPay wxPay;
	private AliPayV2 aliPayV2;
	/**
	 * Order number and amount taken from the first entry of the purchase response. The payment
	 * call uses this server amount, not the local total.
	 */
	private String orderNo;//订单号
	private String payMoney;//支付金额
	
	@Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        advertisement = (AdvertisementCenter) intent.getSerializableExtra("AdvertisementCenter");
    }
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white)
				.setTitle("广告").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_advertisement);
	}

	@Override
	public void initView() {
		tv_advertisement_plate = (TextView) findViewById(R.id.tv_advertisement_plate);
		tv_advertisement_price = (TextView) findViewById(R.id.tv_advertisement_price);
		et_advertisement_my_pay = (EditText) findViewById(R.id.et_advertisement_my_pay);
		//限制输入框的输入格式：小数最多两位
		et_advertisement_my_pay.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				/**
				 * 判断是否有小数点
				 */
				if (s.toString().contains(".")) {
					//判断小数点后的位数是否大于两位
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						// For "12.345" the dot is at index 2 and 6-1-2=3 digits follow it, so the
						// text is cut at index 5 to "12.34" and the cursor moves to the end.
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						et_advertisement_my_pay.setText(s);
						et_advertisement_my_pay.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor placed after the dot, at position 2.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_advertisement_my_pay.setText(s);
					et_advertisement_my_pay.setSelection(2);
				}
				
				// A leading zero may only be followed by a dot, so "05" is reset to "0" with the
				// cursor at 1. The return skips the total because setText already runs this
				// watcher again on the new text.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_advertisement_my_pay.setText(s.subSequence(0, 1));
						et_advertisement_my_pay.setSelection(1);
						return;
					}
				}
				// 如果数据都输入完成，就开始计算价格
				if (AtyUtils.isTextEmpty(et_advertisement_time) || s.toString().isEmpty()) {
					// When either field is empty, a zero total is shown but doubleValue keeps its
					// previous value.
					tv_advertisement_together_price.setText("0元");
				} else {
					// 当前所需支付金额=天数*出价
					double time = Double.parseDouble(AtyUtils
							.getText(et_advertisement_time));
					double price = Double.parseDouble(String.valueOf(s));
					BigDecimal b1 = new BigDecimal(time);
					BigDecimal b2 = new BigDecimal(price);
					// Example: 3 days at a bid of 12.5 gives 37.5, which get2Point turns into both
					// myPayMoney and the shown text.
					doubleValue = b1.multiply(b2).doubleValue();
					myPayMoney = AtyUtils.get2Point(doubleValue);
					tv_advertisement_together_price.setText(myPayMoney + "元");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_advertisement_time = (EditText) findViewById(R.id.et_advertisement_time);
		et_advertisement_time.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirror of the bid watcher for the days field. It does no format filtering, so
				// the days text is parsed as typed.
				if (AtyUtils.isTextEmpty(et_advertisement_my_pay) || s.toString().isEmpty()) {
					tv_advertisement_together_price.setText("0元");
				} else {
					// 当前所需支付金额=出价*天数
					double price = Double.parseDouble(AtyUtils
							.getText(et_advertisement_my_pay));
					double time = Double.parseDouble(String.valueOf(s));
					BigDecimal b1 = new BigDecimal(price);
					BigDecimal b2 = new BigDecimal(time);
					doubleValue = b1.multiply(b2).doubleValue();
					myPayMoney = AtyUtils.get2Point(doubleValue);
					tv_advertisement_together_price.setText(myPayMoney + "元");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		tv_advertisement_together_price = (TextView) findViewById(R.id.tv_advertisement_together_price);
		tv_go_pay = (TextView) findViewById(R.id.tv_go_pay);
		tv_go_pay.setOnClickListener(this);
		rb_pay_wx = (RadioButton) findViewById(R.id.rb_pay_wx);
		rb_pay_ali = (RadioButton) findViewById(R.id.rb_pay_ali);
        // WeChat is checked by default, so a payment method is selected from the start.
        rb_pay_wx.setChecked(true);
		rb_pay_wx.setOnCheckedChangeListener(this);
		rb_pay_ali.setOnCheckedChangeListener(this);
		
		// Registering this activity with both payment helpers routes their results to the
		// callbacks at the end of the class.
		wxPay = WXPay.getInstance(mActivity);
        wxPay.setOnWxPayResultListener(this);
        aliPayV2 = new AliPayV2(mActivity);
        aliPayV2.setOnAliPayV2ResultListener(this);
	}

	@Override
	public void initData() {
		if (advertisement != null) {
			// Slot name and the current highest and lowest daily bids all come from the passed
			// slot.
			tv_advertisement_plate.setText(advertisement.t_Location);
			tv_advertisement_price.setText("目前用户最高出价" + advertisement.t_MaxPrice + "元/天,"
					+ "最低" + advertisement.t_MinPrice + "元/天");
			AtyUtils.i("购买广告", advertisement.toString());
		}
		
		// Each payment option gets a second line in the hint colour, scaled to 0.8 of the label
		// size.
		rb_pay_wx.setText(SpannableStringUtils.getBuilder("微信支付").append("\n推荐微信用户使用")
				.setForegroundColor(getResources().getColor(R.color.colorTextHint)).setProportion(0.8f)
				.create());
		rb_pay_ali.setText(SpannableStringUtils.getBuilder("支付宝支付").append("\n推荐支付宝用户使用")
				.setForegroundColor(getResources().getColor(R.color.colorTextHint)).setProportion(0.8f)
				.create());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_go_pay:
			// Checks run in order, and the first failure shows its message and stops: missing bid,
			// bid below the slot's t_MinPrice, missing days, then no payment method. With a
			// minimum of "10", a bid of 9.5 is refused.
			if (AtyUtils.isTextEmpty(et_advertisement_my_pay)) {
				AtyUtils.showShort(mActivity, "请出价", false);
				return;
			} else if (Double.parseDouble(AtyUtils
					.getText(et_advertisement_my_pay)) < Double
					.parseDouble(advertisement.t_MinPrice)) {
				AtyUtils.showShort(mActivity, "出价不能低于最低价位", false);
				return;
			} else if (AtyUtils.isTextEmpty(et_advertisement_time)) {
				AtyUtils.showShort(mActivity, "请输入广告时间", false);
				return;
			} else if (!rb_pay_wx.isChecked() && !rb_pay_ali.isChecked()) {
				AtyUtils.showShort(mActivity, "请选择支付方式", false);
				return;
			}
			pay();
			break;
		default:
			break;
		}
	}
	
	private void pay(){
		// Only sends the purchase when a network is available. The money field carries the total
		// from the text watchers, and limitday carries the raw days text.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params1 = API.getParams("guid", advertisement.Guid);
			params1.put("money", AtyUtils.get2Point(doubleValue));
			params1.put("limitday", AtyUtils.getText(et_advertisement_time));
			params1.put("userGuid", API.getUserId());
			AtyUtils.i("购买广告", params1.toString());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/UserAd_WebService.asmx/BuyUserAd",
					params1, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("购买广告", response);
							// Only a response accepted by API.filterJson is parsed, and the first
							// Pay entry supplies the order number and amount.
							if (API.filterJson(response)) {
								List<Pay> pays = API.parseJson(response, Pay.class);
								orderNo = pays.get(0).N0;
								payMoney = pays.get(0).payMoney;
								if (rb_pay_wx.isChecked()) {
									// WeChat takes the amount as an integer count of hundredths,
									// so 37.5 becomes 3750. The added 0.5 rounds to the nearest
									// value: 0.29 is stored as 28.999..., and rounding still gives
									// 29.
									int yuan = (int) (Double.valueOf(payMoney) * 100 + 0.5);
									wxPay.pay("购买广告支付:" + AtyUtils.get2Point(Double.valueOf(payMoney)) + "元",
											yuan + "", orderNo, "http://backend.example/wxpay/Notify.aspx", "");
								}else{
									// Otherwise Alipay is used, with the amount formatted by
									// get2Point and the same order number.
									aliPayV2.payV2(AtyUtils.get2Point(Double.valueOf(payMoney)),
											"购买广告支付","购买广告支付:" + AtyUtils.get2Point(Double.valueOf(payMoney)) + "元",
											orderNo, "http://backend.example/Alipay/notify_url.aspx");
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed request only logs and shows a retry message, and no payment
							// is started.
							AtyUtils.e("购买VIP信息", error);
							AtyUtils.showShort(mActivity, "购买广告失败，请稍后重试", false);
						}
					}));
		}
	}

	/**
	 * Nothing happens on a change, because pay() reads rb_pay_wx.isChecked() when the response
	 * arrives.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
	
	//----------------------------AliPayV2.OnAliPayV2ResultListener 支付宝v2支付回调
	@Override
	public void aliPayV2Success() {
		//支付成功
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付成功", false);
		// The empty result Intent matters: AdvertisementCenterActivity1 reloads its list only when
		// the returned data is non-null.
		setResult(RESULT_OK, new Intent());
		finish();
	}
	
	@Override
	public void aliPayV2Failed() {
		//支付失败
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
	}
	
	//----------------------------WXPay.OnWxPayResultListener 微信支付回调
	@Override
	public void initWxOrderSuccess() {
		//微信预支付订单生成成功
		dismissLoading();
		AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
		// The prepay order now exists, so a new loading indicator covers the WeChat payment until
		// one of the pay callbacks dismisses it.
		showLoading("正在支付，请稍后...");
	}
	
	@Override
	public void initWxOrderFailed() {
		//微信预支付订单生成失败
		dismissLoading();
		AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
	}
	
	@Override
	public void payWxSuccess() {
		//支付成功
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付成功", false);
		setResult(RESULT_OK, new Intent());
		finish();
	}
	
	@Override
	public void payWxFailed() {
		//支付失败
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
	}
	
	@Override
	public void payWxCancel() {
		//支付取消
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付取消", false);
	}
}
