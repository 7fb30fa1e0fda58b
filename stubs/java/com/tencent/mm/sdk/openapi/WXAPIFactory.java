// Stand-in for the old WeChat SDK (libammsdk): creates the API object.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApiImplV10(context, appId, checkSignature);
	}
}
