// Stand-in for the old WeChat SDK (libammsdk): the callback the app's WXEntryActivity implements.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
