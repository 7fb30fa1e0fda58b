/*
 * Handles a WebView event: runs the base handling, prints the message to standard output, then
 * passes a fixed reply to onActionCallBack.
 */
package com.evtanix.android.test;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

public class TestJavaScriptInterface extends BaseJavaScriptInterface {

	@Override
	public void onEventAction(WebView webview, String callbackId, String handlerName, String message) {
		super.onEventAction(webview, callbackId, handlerName, message);
		System.out.println("message="+message);
		// The reply text is constant, regardless of the incoming message or handler name.
		onActionCallBack("response from TestJaveScriptInterface!");
	}
	
}
