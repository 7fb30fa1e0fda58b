/*
 * Contract for native handlers that the bridge creates for each JS handler name, calls once per
 * message, and tells through onInterfaceRemoved before dropping them.
 */
package com.evtanix.android.webviewjsinterface;

import android.webkit.WebView;

public interface JavaScriptInterface {
	/**
	 * 原生响应js调用的回调接口
	 */
	public void onActionCallBack(Object response);

	/**
	 * 处理js调用原生的事件
	 */
	public void onEventAction(WebView webview, String callbackId, String handlerName);

	/**
	 * 处理js调用原生的事件
	 */
	public void onEventAction(WebView webview, String callbackId, String handlerName, String message);
	
	public void onInterfaceRemoved();

}
