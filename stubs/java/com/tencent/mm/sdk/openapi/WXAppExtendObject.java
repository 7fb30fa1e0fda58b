// Stand-in for the old WeChat SDK (libammsdk): an app message carrying the app's own jump flag.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;

	public WXAppExtendObject() {
	}
}
