package com.alipay.sdk.app;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, in front of Alipay's payment service (a billing service,
 * not rebuilt). Every payment answers unpaid: resultStatus 6001, the user cancelled. Only a test's
 * own call, setNextResultPaidForTest(true), makes the next one payment answer paid (9000); that
 * payment is then reported to the order's notify_url as Alipay's server reports it (a form POST of
 * out_trade_no, total_amount and trade_status=TRADE_SUCCESS) before the answer comes back.
 */
public class PayTask {

	private static boolean nextPaid = false;

	public PayTask(Activity activity) {
	}

	/** For tests only: the next payment answers paid. */
	public static synchronized void setNextResultPaidForTest(boolean paid) {
		nextPaid = paid;
	}

	private static synchronized boolean takeNextPaid() {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}

	/** Pays the order in orderInfo (URL-encoded key=value pairs). Blocks; call it off the main thread. */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		if (takeNextPaid()) {
			Map<String, String> order = new HashMap<String, String>();
			try {
				for (String pair : orderInfo.split("&")) {
					int i = pair.indexOf('=');
					order.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
				JSONObject biz = JSON.parseObject(order.get("biz_content"));
				notify(order.get("notify_url"), "out_trade_no=" + URLEncoder.encode(biz.getString("out_trade_no"), "UTF-8")
						+ "&total_amount=" + URLEncoder.encode(biz.getString("total_amount"), "UTF-8")
						+ "&trade_status=TRADE_SUCCESS");
			} catch (Exception e) {
				e.printStackTrace();
			}
			result.put("resultStatus", "9000");
			result.put("memo", "");
			result.put("result", orderInfo);
		} else {
			result.put("resultStatus", "6001");
			result.put("memo", "用户中途取消");
			result.put("result", "");
		}
		return result;
	}

	private static void notify(String notifyUrl, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		connection.getResponseCode();
		connection.disconnect();
	}
}
