package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK's IWXAPI (WeChat Pay is a billing service, not rebuilt); made
 * by WXAPIFactory.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	/** Hands the request to the WeChat app, which answers by starting the app's WXPayEntryActivity. */
	boolean sendReq(PayReq req);

	/** Reads the WeChat app's answer from the intent that started the entry activity. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
