package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.wxpay.UnifiedOrder;

/**
 * Stand-in for the WeChat open SDK's WXAPIFactory and for the WeChat app behind it (WeChat Pay is a
 * billing service, not rebuilt). Every payment answers unpaid: errCode -2, the user cancelled.
 * Only a test's own call, setNextResultPaidForTest(true), makes the next one payment of an open
 * prepay order answer paid (0), after WeChat Pay's server (UnifiedOrder) has recorded it. The
 * answer comes as the WeChat app gives it: it starts <package>.wxapi.WXPayEntryActivity.
 */
public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private static boolean nextPaid = false;

	/** For tests only: the next payment answers paid. */
	public static synchronized void setNextResultPaidForTest(boolean paid) {
		nextPaid = paid;
	}

	private static synchronized boolean takeNextPaid() {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		final Context app = context.getApplicationContext();
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(final PayReq req) {
				// Off the main thread: a paid order is first reported to its notify_url.
				new Thread(new Runnable() {
					@Override
					public void run() {
						boolean paid = takeNextPaid() && UnifiedOrder.pay(req.prepayId);
						final Intent intent = new Intent()
								.setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity")
								.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								app.startActivity(intent);
							}
						});
					}
				}).start();
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				resp.errStr = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "用户取消" : "";
				handler.onResp(resp);
				return true;
			}
		};
	}
}
