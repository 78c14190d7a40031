package cn.melvirio.hahaxia.alipay2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝v2 APP支付: builds the order for alipay.trade.app.pay and pays it through PayTask off the
 * main thread; the result comes back on the main thread to OnAliPayV2ResultListener. The order is
 * not signed here: the app keeps no merchant key.
 */
public class AliPayV2 {

	/** 支付宝开放平台的应用APPID */
	public static final String APPID = "";

	private Activity activity;
	private OnAliPayV2ResultListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public AliPayV2(Activity activity) {
		this.activity = activity;
	}

	public void setOnAliPayV2ResultListener(OnAliPayV2ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * @param totalAmount 金额（元，两位小数）
	 * @param subject 商品标题
	 * @param body 商品描述
	 * @param outTradeNo 商户订单号
	 * @param notifyUrl 支付结果通知地址
	 */
	public void payV2(String totalAmount, String subject, String body, String outTradeNo, String notifyUrl) {
		JSONObject bizContent = new JSONObject();
		bizContent.put("timeout_express", "30m");
		bizContent.put("product_code", "QUICK_MSECURITY_PAY");
		bizContent.put("total_amount", totalAmount);
		bizContent.put("subject", subject);
		bizContent.put("body", body);
		bizContent.put("out_trade_no", outTradeNo);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("app_id", APPID);
		params.put("biz_content", bizContent.toJSONString());
		params.put("charset", "utf-8");
		params.put("method", "alipay.trade.app.pay");
		params.put("notify_url", notifyUrl);
		params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		params.put("version", "1.0");
		StringBuilder orderInfo = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (orderInfo.length() > 0) {
					orderInfo.append('&');
				}
				orderInfo.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String order = orderInfo.toString();
		// 支付宝要求在子线程中调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask(activity).payV2(order, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							// 9000 支付成功，其他（6001 用户取消、4000 失败等）都算失败
							if (TextUtils.equals(result.get("resultStatus"), "9000")) {
								listener.aliPayV2Success();
							} else {
								listener.aliPayV2Failed();
							}
						}
					}
				});
			}
		}).start();
	}

	public interface OnAliPayV2ResultListener {
		void aliPayV2Success();

		void aliPayV2Failed();
	}
}
