package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for the WeChat open SDK's PayReq (WeChat Pay is a billing service, not rebuilt): a
 * request to pay one prepay order.
 */
public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
}
