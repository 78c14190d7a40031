package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat open SDK's IWXAPIEventHandler (WeChat Pay is a billing service, not
 * rebuilt): told of the WeChat app's answer by IWXAPI.handleIntent.
 */
public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
