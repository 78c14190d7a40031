/*
 * Lets the user pick between two membership kinds, a duration and a payment channel, then requests
 * an order from the server and hands it to WXPay or AliPayV2. initIntent stores the requested
 * kind, initView builds the initial selection and wires the listeners, and initData paints the
 * labels and the starting amount. Checked-change events keep the amount shown and the money field
 * in step. The pay callbacks at the end close the loading dialog, and on success they record the
 * kind locally, return RESULT_OK and finish.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.alipay2.AliPayV2;
import cn.melvirio.hahaxia.bean.Pay;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.utils.SpannableStringUtils;
import cn.melvirio.hahaxia.wxapi.WXPay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class MemberPayActivity extends ZmActivity implements CompoundButton.OnCheckedChangeListener, WXPay.OnWxPayResultListener, AliPayV2.OnAliPayV2ResultListener {

	private RadioButton rb_main1, rb_main2;
	private View line_main1, line_main2;
	private RadioButton rb_pay_twelve_month, rb_pay_six_month, rb_pay_three_month, rb_pay_one_month;
	private RadioButton rb_pay_wx, rb_pay_ali;
	private LinearLayout ll_agree_ok;
	private TextView tv_pay_number, tv_pay_ok;

	/**
	 * Amount in yuan for the selected duration, sent as the "money" parameter; initView and
	 * onCheckedChanged keep it matched to the checked month button.
	 */
	private double money;
	private String type2;
	private int type;
	private String orderNo;
	private String payMoney;
	private WXPay wxPay;
	private AliPayV2 aliPayV2;

	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		// Only the string "1" preselects rb_main2 in initView; null or any other value falls back
		// to rb_main1.
		type2 = intent.getStringExtra("type");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setTitle("会员支付").setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_member_pay);
	}

	@Override
	public void initView() {
		rb_main1 = (RadioButton) findViewById(R.id.rb_main1);
		rb_main2 = (RadioButton) findViewById(R.id.rb_main2);
		line_main1 = findViewById(R.id.line_main1);
		line_main2 = findViewById(R.id.line_main2);
		// The initial states are set before the listeners are attached, so onCheckedChanged does
		// not fire for them; that is why the underline visibility is set here by hand.
		if (TextUtils.equals(type2, "1")){
			rb_main2.setChecked(true);
			line_main2.setVisibility(View.VISIBLE);
		}else {
			rb_main1.setChecked(true);
			line_main1.setVisibility(View.VISIBLE);
		}
		rb_main1.setOnCheckedChangeListener(this);
		rb_main2.setOnCheckedChangeListener(this);
		rb_pay_twelve_month = (RadioButton) findViewById(R.id.rb_pay_twelve_month);
		rb_pay_twelve_month.setChecked(true);
		rb_pay_twelve_month.setOnCheckedChangeListener(this);
		rb_pay_six_month = (RadioButton) findViewById(R.id.rb_pay_six_month);
		rb_pay_six_month.setOnCheckedChangeListener(this);
		rb_pay_three_month = (RadioButton) findViewById(R.id.rb_pay_three_month);
		rb_pay_three_month.setOnCheckedChangeListener(this);
		rb_pay_one_month = (RadioButton) findViewById(R.id.rb_pay_one_month);
		rb_pay_one_month.setOnCheckedChangeListener(this);
		rb_pay_wx = (RadioButton) findViewById(R.id.rb_pay_wx);
		rb_pay_wx.setChecked(true);
		rb_pay_wx.setOnCheckedChangeListener(this);
		rb_pay_ali = (RadioButton) findViewById(R.id.rb_pay_ali);
		rb_pay_ali.setOnCheckedChangeListener(this);
		ll_agree_ok = (LinearLayout) findViewById(R.id.ll_agree_ok);
		tv_pay_number = (TextView) findViewById(R.id.tv_pay_number);
		tv_pay_ok = (TextView) findViewById(R.id.tv_pay_ok);
		// Matches the twelve-month button checked above, whose own checked event came before its
		// listener was attached and so never set money.
		money = 0.12;
		wxPay = WXPay.getInstance(mActivity);
		wxPay.setOnWxPayResultListener(this);
		aliPayV2 = new AliPayV2(mActivity);
		aliPayV2.setOnAliPayV2ResultListener(this);
		tv_pay_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_pay_ok:
					if (!rb_pay_twelve_month.isChecked() && !rb_pay_six_month.isChecked() && !rb_pay_three_month.isChecked() && !rb_pay_one_month.isChecked()){
						AtyUtils.showShort(mActivity, "请选择支付金额", false);
						return;
					}
					if (!rb_pay_wx.isChecked() && !rb_pay_ali.isChecked()){
						AtyUtils.showShort(mActivity, "请选择支付方式", false);
						return;
					}
					pay();
					break;

				default:
					break;
				}
			}
		});
	}

	private void pay() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// The money sent is the local amount, but the amount actually charged further down
			// comes from the server's payMoney.
			Map<String, String> params = API.getParams("money", AtyUtils.get2Point(money));
			params.put("userGuid", API.getUserId());
			// Each checked button overwrites "month"; if several were checked, the last in this
			// order wins.
			if (rb_pay_twelve_month.isChecked()){
				params.put("month", "12");
			}
			if (rb_pay_six_month.isChecked()){
				params.put("month", "6");
			}
			if (rb_pay_three_month.isChecked()){
				params.put("month", "3");
			}
			if (rb_pay_one_month.isChecked()){
				params.put("month", "1");
			}
			// The server type follows rb_main1 directly, not the type field; an intent "type" of
			// "1" preselects rb_main2 and so sends "2".
			params.put("type", rb_main1.isChecked() ? "1" : "2");
			AtyUtils.i("购买VIP", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/UserVip_WebService.asmx/PayVIP", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					AtyUtils.i("购买VIP信息", s);
					// Only responses that pass API.filterJson start a payment; others and network
					// errors end with a log line only.
					if (API.filterJson(s)) {
						List<Pay> pays = API.parseJson(s, Pay.class);
						// The order number and payable amount are taken from the first parsed
						// element.
						orderNo = pays.get(0).NO;
						payMoney = pays.get(0).payMoney;
						if (rb_pay_wx.isChecked()) {
							// Converts yuan to whole fen, and adding 0.5 before truncation rounds
							// to nearest: "0.29" gives 28.999999999999996, plus 0.5 gives
							// 29.4999…, cast to 29 rather than 28.
							int total_fee = (int) (Double.valueOf(payMoney) * 100 + 0.5);
							wxPay.pay("购买VIP支付:" + AtyUtils.get2Point(Double.valueOf(payMoney)) + "元", total_fee + "", orderNo, "http://api.example/wxpay/Notify.aspx", "");
						}else {
							// AliPayV2 takes the amount as a two-decimal yuan string rather than
							// fen.
							aliPayV2.payV2(AtyUtils.get2Point(Double.valueOf(payMoney)), "购买VIP支付", "购买VIP支付:" + AtyUtils.get2Point(Double.valueOf(payMoney)) + "元", orderNo, "http://api.example/Alipay/notify_url.aspx");
						}
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					AtyUtils.e("购买VIP信息", volleyError);
				}
			}));
		}
	}

	@Override
	public void initData() {
		rb_pay_wx.setText(SpannableStringUtils.getBuilder("微信支付").append("\n推荐微信用户使用").setForegroundColor(getResources().getColor(R.color.colorTextHint)).setProportion(0.8f).create());
		rb_pay_ali.setText(SpannableStringUtils.getBuilder("支付宝支付").append("\n推荐支付宝用户使用").setForegroundColor(getResources().getColor(R.color.colorTextHint)).setProportion(0.8f).create());
		// Shows the default amount set in initView, so initView must run before this.
		tv_pay_number.setText(SpannableStringUtils.getBuilder("实付：").append("￥" + money).setForegroundColor(getResources().getColor(R.color.colorTheme)).create());
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// Checking one button in a group fires an unchecked event on the one it replaced; those
		// are ignored so only the newly chosen button acts.
		if (b) {
			switch (compoundButton.getId()) {
			case R.id.rb_main1:
				line_main1.setVisibility(View.VISIBLE);
				type = 1;
				line_main2.setVisibility(View.INVISIBLE);
				break;
			case R.id.rb_main2:
				line_main2.setVisibility(View.VISIBLE);
				line_main1.setVisibility(View.INVISIBLE);
				type = 2;
				break;
			case R.id.rb_pay_twelve_month:
				// The label text and money are written separately in each case, so a price change
				// must edit both.
				tv_pay_number.setText(SpannableStringUtils.getBuilder("实付：").append("￥0.12").setForegroundColor(getResources().getColor(R.color.colorTheme)).create());
				money = 0.12;
				break;
			case R.id.rb_pay_six_month:
				tv_pay_number.setText(SpannableStringUtils.getBuilder("实付：").append("￥0.6").setForegroundColor(getResources().getColor(R.color.colorTheme)).create());
				money = 0.6;
				break;
			case R.id.rb_pay_three_month:
				tv_pay_number.setText(SpannableStringUtils.getBuilder("实付：").append("￥0.3").setForegroundColor(getResources().getColor(R.color.colorTheme)).create());
				money = 0.3;
				break;
			case R.id.rb_pay_one_month:
				tv_pay_number.setText(SpannableStringUtils.getBuilder("实付：").append("￥0.1").setForegroundColor(getResources().getColor(R.color.colorTheme)).create());
				money = 0.1;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void initWxOrderSuccess() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
		// A second loading dialog stays up during payment; each later WX callback dismisses it.
		showLoading("正在支付，请稍后...");
	}

	@Override
	public void initWxOrderFailed() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
	}

	@Override
	public void payWxSuccess() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付成功", false);
		// Stores "1" or "2" by which kind is still checked at the moment the payment succeeds.
		SpUtils.putData(mActivity, "user_is_vip", rb_main1.isChecked()?"1":"2");
		// The empty RESULT_OK intent only signals the caller that the purchase went through.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void payWxFailed() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
	}

	@Override
	public void payWxCancel() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付取消", false);
	}

	@Override
	public void aliPayV2Success() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付成功", false);
		// Same success path as payWxSuccess: records the kind, returns RESULT_OK and closes the
		// screen.
		SpUtils.putData(mActivity, "user_is_vip", rb_main1.isChecked()?"1":"2");
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void aliPayV2Failed() {
		// A failed AliPayV2 payment leaves the screen open so the user can try again.
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
	}
}
