/*
 * Lets the user pick a membership tab, a duration and a payment method, then buys that membership
 * through a server order and the WXPay or AliPayV2 client. The tab sets type (1 or 2), and each
 * tab change reloads the four-entry price list in initData. setData labels the duration buttons
 * and keeps money and month in step with the selected duration through setMoney. Confirming calls
 * pay(), which asks the server for an order number and final amount and hands them to the chosen
 * payment client. The listener callbacks at the end close the loading dialog, and on success
 * record the purchased tab and finish with RESULT_OK.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.app.Activity;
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
import cn.melvirio.hahaxia.bean.MemberCenterVip;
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

/** 在线支付 */
public class MemberPayActivity2 extends ZmActivity implements	CompoundButton.OnCheckedChangeListener, WXPay.OnWxPayResultListener, AliPayV2.OnAliPayV2ResultListener {

	/**
	 * Tab buttons and their underline views; the checked tab decides the type sent to both the
	 * price-list and order requests.
	 */
	private RadioButton rb_main1,rb_main2;
	private View line_main1,line_main2;
	private RadioButton rb_pay_twelve_month;
	private RadioButton rb_pay_six_month;
	private RadioButton rb_pay_three_month;
	private RadioButton rb_pay_one_month;
	private RadioButton rb_pay_wx;
	private RadioButton rb_pay_ali;
	private LinearLayout ll_agree_ok;
	private TextView tv_pay_number;
	private TextView tv_pay_ok;

	private WXPay wxPay;
	private AliPayV2 aliPayV2;
	/**
	 * Price of the selected duration as parsed by setMoney; 0 means no duration has been applied
	 * yet, which setData uses to pick a default.
	 */
	private double money;
	/**
	 * Amount and order number returned by the order request; the payment clients are charged
	 * payMoney, not the locally shown money.
	 */
	private String payMoney;
	private String orderNo;
	/**
	 * Month count of the selected price entry as the server sends it, for example "12"; posted
	 * with the order and used by setData to find the same duration after a tab switch.
	 */
	private String month;
	private int type;
	private String type2;
	
	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		// An extra of "1" opens the second tab; any other value, including a missing extra, opens
		// the first.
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
		// These setChecked calls run before the listeners are attached, so they set type and the
		// underline without starting a second price-list request.
		if(TextUtils.equals(type2, "1")){
			type=2;
			rb_main2.setChecked(true);
			line_main1.setVisibility(View.INVISIBLE);
			line_main2.setVisibility(View.VISIBLE);
		}else{
			type=1;
			rb_main1.setChecked(true);
			line_main1.setVisibility(View.VISIBLE);
			line_main2.setVisibility(View.INVISIBLE);
		}
		rb_main1.setOnCheckedChangeListener(this);
		rb_main2.setOnCheckedChangeListener(this);

		// 12个月
		rb_pay_twelve_month = (RadioButton) findViewById(R.id.rb_pay_twelve_month);
		rb_pay_twelve_month.setOnCheckedChangeListener(this);
		// 6个月
		rb_pay_six_month = (RadioButton) findViewById(R.id.rb_pay_six_month);
		rb_pay_six_month.setOnCheckedChangeListener(this);
		// 3个月
		rb_pay_three_month = (RadioButton) findViewById(R.id.rb_pay_three_month);
		rb_pay_three_month.setOnCheckedChangeListener(this);
		// 1个月
		rb_pay_one_month = (RadioButton) findViewById(R.id.rb_pay_one_month);
		rb_pay_one_month.setOnCheckedChangeListener(this);

		// 微信支付
		rb_pay_wx = (RadioButton) findViewById(R.id.rb_pay_wx);
		// WeChat is preselected; the payment-method buttons have no case in onCheckedChanged, so
		// checking them only changes which client pay() uses.
		rb_pay_wx.setChecked(true);
		rb_pay_wx.setOnCheckedChangeListener(this);
		// 支付宝支付
		rb_pay_ali = (RadioButton) findViewById(R.id.rb_pay_ali);
		rb_pay_ali.setOnCheckedChangeListener(this);

		rb_pay_wx.setText(SpannableStringUtils.getBuilder("微信支付")
				.append("\n推荐微信用户使用")
				.setForegroundColor(getResources().getColor(R.color.colorTextHint))
				.setProportion(0.8f)
				.create());
		rb_pay_ali.setText(SpannableStringUtils.getBuilder("支付宝支付")
				.append("\n推荐支付宝用户使用")
				.setForegroundColor(getResources().getColor(R.color.colorTextHint))
				.setProportion(0.8f)
				.create());

		ll_agree_ok = (LinearLayout) findViewById(R.id.ll_agree_ok);
		// 应付金额
		tv_pay_number = (TextView) findViewById(R.id.tv_pay_number);
		// Starts the amount at zero with an empty month, so the first setData call checks the
		// twelve-month option.
		setMoney(null);
		// 确认支付
		tv_pay_ok = (TextView) findViewById(R.id.tv_pay_ok);

		// Both payment clients report back to this activity through the callbacks below.
		wxPay = WXPay.getInstance(mActivity);
		wxPay.setOnWxPayResultListener(this);
		aliPayV2 = new AliPayV2(mActivity);
		aliPayV2.setOnAliPayV2ResultListener(this);

		tv_pay_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.tv_pay_ok:// 确认支付
						// A duration and a payment method must both be checked before an order is
						// created; otherwise a toast names the missing choice.
						if (rb_pay_twelve_month.isChecked() || rb_pay_six_month.isChecked()
								|| rb_pay_three_month.isChecked() || rb_pay_one_month.isChecked()) {
							if (rb_pay_wx.isChecked() || rb_pay_ali.isChecked()) {
								pay();
							} else {
								AtyUtils.showShort(mActivity, "请选择支付方式", false);
							}
						} else {
							AtyUtils.showShort(mActivity, "请选择支付金额", false);
						}
						break;
					default:
						break;
				}
			}
		});
	}

	/** 提交需要支付的会员信息，获取支付信息 */
	private void pay() {
		// With no connection the method returns without any message.
		if (!ZmNetUtils.isNetworkConnect(mActivity)) {
			return;
		}
		// The amount is formatted by get2Point, and type follows the checked tab, "1" or "2".
		Map<String, String> params = API.getParams("money", AtyUtils.get2Point(money));
		params.put("userGuid", API.getUserId());
		params.put("month", month);
		params.put("type", rb_main1.isChecked()?"1":"2");
		AtyUtils.i("购买VIP", params.toString());
		ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/UserVip_WebService.asmx/PayVIP", params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						AtyUtils.i("购买VIP信息", json);
						if (API.filterJson(json)) {
							List<Pay> pays = API.parseJson(json, Pay.class);
							// Only the first parsed entry is read for the order number and payable
							// amount.
							orderNo = pays.get(0).NO;
							payMoney = pays.get(0).payMoney;
							if (rb_pay_wx.isChecked()) {// 微信支付
								// The charge is converted to whole cents: "19.9" times 100 gives
								// 1989.9999999999998, adding 0.5 gives about 1990.5, and the int
								// cast truncates to 1990. Without the 0.5 the total would be 1989.
								double money = Double.valueOf(payMoney) * 100;
								int total_fee = (int) (money + 0.5);
								wxPay.pay("购买VIP支付:" + AtyUtils.get2Point(Double.valueOf(payMoney)) + "元",
										total_fee + "", orderNo, "http://api.example/wxpay/Notify.aspx", "");
							} else {
								aliPayV2.payV2(AtyUtils.get2Point(Double.valueOf(payMoney)), "购买VIP支付",
										"购买VIP支付:" + AtyUtils.get2Point(Double.valueOf(payMoney)) + "元", orderNo,
										"http://api.example/Alipay/notify_url.aspx");
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						AtyUtils.e("购买VIP信息", error);
					}
				}));
	}

	/** 设置支付金额 */
	private void setMoney(MemberCenterVip v) {
		// A null entry clears the selection to zero; an entry with an empty t_Money also shows a
		// price of zero.
		if(v == null){
			money = 0;
			month="";
		}else{
			money = TextUtils.isEmpty(v.t_Money) ? 0 : Double.parseDouble(v.t_Money);
			month=v.t_Month;
		}
		// The price is concatenated as a Java double, so "100" is shown as "￥100.0".
		tv_pay_number.setText(SpannableStringUtils.getBuilder("实付：")
				.append("￥" + money)
				.setForegroundColor(getResources().getColor(R.color.colorTheme))
				.create());
	}

	@Override
	public void initData() {
		if (!ZmNetUtils.isNetworkConnect(mActivity)) {
			return;
		}
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		// The price list is requested for the current tab; both tab listeners call this method
		// again after they update type.
		params.put("Type", type+"");
		AtyUtils.i("购买VIP价格列表信息", params.toString());
		ZmNetUtils.request(new ZmStringRequest("http://api.example/WebService/Vip_WebService.asmx/GetVIPList", params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						if (API.filterJson(json)) {
							AtyUtils.i("购买VIP价格列表信息111", json);
							datas = API.parseJson(json, MemberCenterVip.class);
							setData();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						AtyUtils.e("购买VIP价格列表信息", error);
					}
				}));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button becoming checked is handled, so the unchecked half of each radio switch
		// is ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.rb_main1:
					type = 1;
					line_main1.setVisibility(View.VISIBLE);
					line_main2.setVisibility(View.INVISIBLE);
					initData();
					break;
				case R.id.rb_main2:
					type = 2;
					line_main2.setVisibility(View.VISIBLE);
					line_main1.setVisibility(View.INVISIBLE);
					initData();
					break;
				
				// Duration buttons read the list by fixed position, 12, 6, 3 and 1 months for
				// indices 0 to 3, and only when exactly four entries were loaded.
				case R.id.rb_pay_twelve_month:
					if (null != datas && datas.size() == 4) {
						setMoney(datas.get(0));
					}
					break;

				case R.id.rb_pay_six_month:// 6个月
					if (null != datas && datas.size() == 4) {
						setMoney(datas.get(1));
					}
					break;

				case R.id.rb_pay_three_month:// 3个月
					if (null != datas && datas.size() == 4) {
						setMoney(datas.get(2));
					}
					break;

				case R.id.rb_pay_one_month:// 1个月
					if (null != datas && datas.size() == 4) {
						setMoney(datas.get(3));
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Latest price list from initData, replaced on every tab change.
	 */
	List<MemberCenterVip> datas;
	/** 设置会员定价信息 */
	private void setData() {
		// Labels are matched by t_Month, while the default selection goes through
		// onCheckedChanged, which reads by position.
		if (null != datas && datas.size() == 4) {
			for (int i = 0; i < datas.size(); i++) {
				MemberCenterVip data = datas.get(i);
				String t_Money = data.t_Money;
				switch (data.t_Month) {
					case "1":// 1个月
						rb_pay_one_month.setText("1个月" + t_Money + "元");
						break;
					case "3":// 3个月
						rb_pay_three_month.setText("3个月" + t_Money + "元");
						break;
					case "6":// 6个月
						rb_pay_six_month.setText("6个月" + t_Money + "元");
						break;
					case "12":// 12个月
						rb_pay_twelve_month.setText("12个月" + t_Money + "元");
						break;
				}
				// On the first load money is 0, so checking the twelve-month button calls
				// setMoney(datas.get(0)), which makes money non-zero for the later entries. After
				// a tab switch money stays set, and the entry whose t_Month equals the current
				// month updates the price for the new tab.
				if (money == 0) {
					rb_pay_twelve_month.setChecked(true);
				} else if (TextUtils.equals(month, data.t_Month)) {
					setMoney(data);
				}
			}
		}
	}

	@Override
	public void initWxOrderSuccess() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
		// The prepay order exists, so a new loading dialog covers the wait for the payment result.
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
		// A successful payment stores the purchased tab ("1" or "2") under user_is_vip, then
		// returns RESULT_OK to the caller.
		SpUtils.putData(mActivity, "user_is_vip", rb_main1.isChecked()?"1":"2");
		setResult(Activity.RESULT_OK, new Intent());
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
		SpUtils.putData(mActivity, "user_is_vip", rb_main1.isChecked()?"1":"2");
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void aliPayV2Failed() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
	}

}
