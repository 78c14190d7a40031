package com.tencent.wxpay;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for WeChat Pay's unified order service (pay/unifiedorder of WeChat's merchant API), a
 * billing service that is not rebuilt. request opens a prepay order for an out_trade_no with a
 * whole positive total_fee (in fen) and keeps it. pay is called only by the stand-in WeChat app
 * (WXAPIFactory) for a payment a test has set paid: it records the order paid and reports it to
 * the order's notify_url as WeChat's server does (here a form POST of out_trade_no, total_fee and
 * result_code=SUCCESS).
 */
public class UnifiedOrder {

	private static final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();
	private static int count = 0;

	public static synchronized Map<String, String> request(Map<String, String> params) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("return_code", "SUCCESS");
		String outTradeNo = params.get("out_trade_no");
		String totalFee = params.get("total_fee");
		if (outTradeNo == null || outTradeNo.isEmpty() || totalFee == null || !totalFee.matches("[1-9][0-9]*")) {
			result.put("result_code", "FAIL");
			result.put("err_code_des", "订单号或金额错误");
			return result;
		}
		String prepayId = "wx" + System.currentTimeMillis() + (++count);
		orders.put(prepayId, new HashMap<String, String>(params));
		result.put("result_code", "SUCCESS");
		result.put("prepay_id", prepayId);
		return result;
	}

	/** Records the order paid and tells its notify_url; false for no open order of that id. */
	public static boolean pay(String prepayId) {
		Map<String, String> order;
		synchronized (UnifiedOrder.class) {
			order = orders.remove(prepayId);
		}
		if (order == null) {
			return false;
		}
		try {
			String form = "out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
					+ "&total_fee=" + order.get("total_fee") + "&result_code=SUCCESS";
			HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			connection.getResponseCode();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
