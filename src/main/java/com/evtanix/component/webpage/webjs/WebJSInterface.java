/*
 * Receives JavaScript event messages from a web view and hands them to the shared WebJSModule
 * singleton. If the module's dealJsData returns false, the module's current message is read back
 * and sent to the browser's JS callback listeners.
 */
package com.evtanix.component.webpage.webjs;

import android.util.Log;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.widget.browser.Browser;

public class WebJSInterface extends BaseJavaScriptInterface {
    @Override
    public void onEventAction(WebView webview, String callbackId, String message) {
        // The base handling runs first, so it happens even for null or blank messages.
        super.onEventAction(webview, callbackId, message);
        // A message of "  " trims to "" and is ignored, as are null web views and messages.
        if(webview != null && message != null && !"".equals(message.trim())) {
            Log.i("WebJSInterface", "onEventAction message="+message);
            // Web views that are not a Browser get only the base handling.
            if(webview instanceof Browser) {
                Browser browser = (Browser) webview;
                if(!WebJSModule.getInstance().dealJsData(browser, message)) {
                    //直接return true表示本地不需要处理，
                    //直接return false需要本地处理，处理完成后调用此方法，以便H5能取到改变的值
                    String data = WebJSModule.getInstance().getMessage();
                    Log.i("WebJSInterface", "after dealJsData ="+data);
                    // The callbackId argument is not passed on here; the data goes to all
                    // registered listeners.
                    browser.notifyAllJSCallBackListeners(data);
                }
            }
        }

    }

}
