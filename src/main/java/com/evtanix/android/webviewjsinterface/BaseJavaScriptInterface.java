/*
 * Each onEventAction call records the WebView and callback id of the latest JavaScript request. A
 * later response is wrapped in a JSON message with responseId and responseData and loaded into
 * that WebView as a javascript: URL. The WebView is held weakly, so keeping this interface does
 * not keep the view reachable. onInterfaceRemoved clears both fields, and any callback after that
 * does nothing.
 */
package com.evtanix.android.webviewjsinterface;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * js调用原生接口的基类：记住发起调用的webview和callbackId，
 * onActionCallBack时把结果回给js(WebViewJavascriptBridge._handleMessageFromNative)
 */
public class BaseJavaScriptInterface implements JavaScriptInterface {

    protected WeakReference<WebView> mWebviewRef;

    /**
     * Each onEventAction overwrites this value, so onActionCallBack always answers the most recent
     * call.
     */
    protected String mCallbackId;

    @Override
    public void onEventAction(WebView webview, String callbackId, String handlerName) {
        mWebviewRef = new WeakReference<WebView>(webview);
        mCallbackId = callbackId;
    }

    @Override
    public void onEventAction(WebView webview, String callbackId, String handlerName, String message) {
        mWebviewRef = new WeakReference<WebView>(webview);
        mCallbackId = callbackId;
    }

    @Override
    public void onActionCallBack(Object response) {
        // Returns silently if no call has been recorded or if the WebView has been collected.
        final WebView webview = mWebviewRef != null ? mWebviewRef.get() : null;
        if (webview == null) {
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", mCallbackId);
            message.put("responseData", response);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message.toString() + ")";
        // loadUrl is posted to the WebView's queue so that it runs on the thread that owns the
        // view, whichever thread delivered the response.
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(js);
            }
        });
    }

    @Override
    public void onInterfaceRemoved() {
        if (mWebviewRef != null) {
            mWebviewRef.clear();
            mWebviewRef = null;
        }
        mCallbackId = null;
    }
}
