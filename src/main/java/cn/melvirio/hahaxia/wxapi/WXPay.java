package cn.melvirio.hahaxia.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.wxpay.UnifiedOrder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 微信APP支付: opens a prepay order (unified order), then asks the WeChat app to pay it. WeChat's
 * answer comes to WXPayEntryActivity, which hands it to onPayResult. Neither step is signed here:
 * the app keeps no merchant key.
 */
public class WXPay {

	/** 微信开放平台的应用APPID */
	public static final String APP_ID = "";
	/** 微信支付商户号 */
	public static final String MCH_ID = "";

	private static WXPay instance;

	private IWXAPI api;
	private OnWxPayResultListener listener;

	private WXPay(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}

	public static synchronized WXPay getInstance(Context context) {
		if (instance == null) {
			instance = new WXPay(context);
		}
		return instance;
	}

	public void setOnWxPayResultListener(OnWxPayResultListener listener) {
		this.listener = listener;
	}

	/**
	 * @param body 商品描述
	 * @param totalFee 金额（分）
	 * @param outTradeNo 商户订单号
	 * @param notifyUrl 支付结果通知地址
	 * @param attach 附加数据
	 */
	public void pay(String body, String totalFee, String outTradeNo, String notifyUrl, String attach) {
		String nonceStr = UUID.randomUUID().toString().replace("-", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", APP_ID);
		params.put("mch_id", MCH_ID);
		params.put("nonce_str", nonceStr);
		params.put("body", body);
		params.put("attach", attach);
		params.put("out_trade_no", outTradeNo);
		params.put("total_fee", totalFee);
		params.put("notify_url", notifyUrl);
		params.put("trade_type", "APP");
		Map<String, String> result = UnifiedOrder.request(params);
		if (!"SUCCESS".equals(result.get("result_code"))) {
			if (listener != null) {
				listener.initWxOrderFailed();
			}
			return;
		}
		if (listener != null) {
			listener.initWxOrderSuccess();
		}
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = result.get("prepay_id");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		api.sendReq(req);
	}

	/** 微信支付结果：0 成功，-2 用户取消，其他失败 */
	public void onPayResult(int errCode) {
		if (listener == null) {
			return;
		}
		switch (errCode) {
		case BaseResp.ErrCode.ERR_OK:
			listener.payWxSuccess();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			listener.payWxCancel();
			break;
		default:
			listener.payWxFailed();
			break;
		}
	}

	public interface OnWxPayResultListener {
		/** 预支付订单生成成功 */
		void initWxOrderSuccess();

		/** 预支付订单生成失败 */
		void initWxOrderFailed();

		void payWxSuccess();

		void payWxFailed();

		void payWxCancel();
	}
}
