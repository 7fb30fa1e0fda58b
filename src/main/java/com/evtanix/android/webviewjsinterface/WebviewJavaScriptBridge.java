/*
 * Routes messages posted from page JavaScript to native handlers. One shared instance holds a soft
 * reference to the current WebView. onWebviewShow sets it, onWebviewPageLoadFinish injects a
 * script asset into it, and the page then calls onActionEvent with a JSON array of messages. Each
 * handler name is resolved through the inherited map, instantiated by reflection once, and cached
 * until the page reloads or is removed, when each cached handler gets onInterfaceRemoved.
 */
package com.evtanix.android.webviewjsinterface;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewJavaScriptBridge extends JavaScriptInterfaceFactory {
	public static final String JSFILE_NAME = "WebViewJavascriptBridge.js";
	public static final String NATIVE_ACTION_NAME = "jsBridge";
	private static WebviewJavaScriptBridge mWebviewJavaScriptBridge = null;
	private String mJsString = null;
	/**
	 * Handler instances keyed by JS handler name, filled lazily by getJavaScriptInterface and
	 * emptied by clearInterfaces.
	 */
	private Hashtable<String, JavaScriptInterface> mJSInterfaceMappingCache = new Hashtable<String, JavaScriptInterface>();
	/**
	 * A soft reference may be cleared by the garbage collector under memory pressure, so every use
	 * checks get() for null again.
	 */
	private SoftReference<WebView> mWebviewRef = null;
	
	private WebviewJavaScriptBridge(){
		
	}
	
	/**
	 * Synchronized so that two threads calling at once on first use cannot create two instances.
	 */
	public synchronized static WebviewJavaScriptBridge getInstance() {
		if(mWebviewJavaScriptBridge == null) {
			mWebviewJavaScriptBridge = new WebviewJavaScriptBridge();
		}
		return mWebviewJavaScriptBridge;
	}
	/**
	 * Each cached handler is told it is being removed before the map is emptied, so the next
	 * message for that name creates a fresh instance.
	 */
	private void clearInterfaces() {
		if(mJSInterfaceMappingCache != null && !mJSInterfaceMappingCache.isEmpty()) {
			Set<String> nameSet = mJSInterfaceMappingCache.keySet();
			JavaScriptInterface tempJavaScriptInterface = null;
			for (String key : nameSet) {
				tempJavaScriptInterface = mJSInterfaceMappingCache.get(key);
				if(tempJavaScriptInterface != null) {
					tempJavaScriptInterface.onInterfaceRemoved();
				}
			}
			mJSInterfaceMappingCache.clear();
		}
	}
	
	private ArrayList<MessageStruct> parseMessageQueue(String messageQueue) {
		ArrayList<MessageStruct> resultList = null;
		// A null queue yields null, while a malformed one yields the entries parsed before the
		// exception, possibly an empty list.
		if(messageQueue == null) return null;
		resultList = new ArrayList<MessageStruct>();
		JSONObject tempObj = null;
		try {
			// For example, [{"handlerName":"jse_query","callbackId":"7","data":"{}"}] yields one
			// entry with methodName jse_query, callbackID 7 and messageData {}.
			JSONArray jArray = new JSONArray(messageQueue);
			for (int i = 0; i < jArray.length(); i++) {
				tempObj = jArray.getJSONObject(i);
				if (tempObj != null) {
					MessageStruct tempMessageStruct = new MessageStruct();
					tempMessageStruct.methodName = tempObj.optString("handlerName");
					tempMessageStruct.callbackID = tempObj.optString("callbackId");
					tempMessageStruct.messageData = tempObj.optString("data");
					if (tempMessageStruct.methodName != null) {
						resultList.add(tempMessageStruct);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}

	private JavaScriptInterface getJavaScriptInterface(
			MessageStruct messageStruct) {
		if(messageStruct == null) return null;
		// On a cache miss, the class name comes from the inherited map and is instantiated through
		// its no-argument constructor.
		JavaScriptInterface jInterface = mJSInterfaceMappingCache
				.get(messageStruct.methodName);
		if (jInterface == null) {
			try {
				Class<JavaScriptInterface> clazz = (Class<JavaScriptInterface>) Class
						.forName(mJavaScriptInterfaces.get(messageStruct.methodName));
				if(clazz == null) return null;
				jInterface = clazz.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				//其他异常忽略
			}
			// An unmapped name makes forName fail, and that failure is caught here; any failed
			// load returns null and caches nothing, so the next message with that name tries
			// again.
			if(jInterface == null) return null;
			mJSInterfaceMappingCache.put(messageStruct.methodName, jInterface);
		}
		return jInterface;
	}

	public void addJavascriptInterface(WebView webview) {
		if(webview == null) return;
		// Exposes an object named android to page JavaScript, so the injected script calls
		// android.onActionEvent(json), which forwards to the singleton.
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void onActionEvent(String messageString) {
				WebviewJavaScriptBridge.getInstance().onActionEvent(messageString);
			}
		}, "android");
	}

	public void onWebviewShow(WebView webview) {
		if(mWebviewRef != null) {
			mWebviewRef.clear();
			mWebviewRef = null;
		}
		// Replaces any earlier WebView, so only the latest one shown receives injected script and
		// handler calls.
		mWebviewRef = new SoftReference<WebView>(webview);
	}

	public void onWebviewPageLoadFinish() {
		if(mWebviewRef != null && mWebviewRef.get() != null) {
			Context context = mWebviewRef.get().getContext();
			//读取js文件
			if (mJsString == null) {
				InputStream is = null;
				try {
					is = context.getAssets().open(JSFILE_NAME);
					byte[] buffers = new byte[is.available()];
					is.read(buffers);
					mJsString = new String(buffers);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(mJsString == null || "".equals(mJsString)) return;
			// Handlers from the previous page are dropped before the script is injected for the
			// new one.
			clearInterfaces();
			// evaluateJavascript only exists from KitKat on, so older systems run the script
			// through a javascript: URL instead.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
				mWebviewRef.get().loadUrl("javascript: " + mJsString);
			}else{
				mWebviewRef.get().evaluateJavascript(mJsString, null);
			}
		}
	}
	
	@JavascriptInterface
	public void onActionEvent(String messageString) {
		if (messageString == null)
			return;
		ArrayList<MessageStruct> messageList = parseMessageQueue(messageString);
		// Messages are dropped when no WebView is attached, because each handler receives it as
		// its first argument.
		if (messageList == null || messageList.size() == 0 || mWebviewRef == null || mWebviewRef.get() == null)
			return;
		MessageStruct tempMessageStruct = null;
		JavaScriptInterface tempInterface = null;
		for (int i = 0; i < messageList.size(); i++) {
			tempMessageStruct = messageList.get(i);
			tempInterface = getJavaScriptInterface(tempMessageStruct);
			if(tempInterface == null) continue;
			// A non-empty callback id selects the three-argument overload, with the data passed as
			// its third argument; otherwise the four-argument overload also gets the handler name.
			if (tempMessageStruct.callbackID != null && !"".equals(tempMessageStruct.callbackID)) {
				tempInterface.onEventAction(mWebviewRef.get(),
						tempMessageStruct.callbackID,
						tempMessageStruct.messageData);
			} else {
				tempInterface.onEventAction(mWebviewRef.get(),
						tempMessageStruct.callbackID,
						tempMessageStruct.methodName,
						tempMessageStruct.messageData);
			}
		}
	}

	public void onWebviewPageRemove() {
		clearInterfaces();
		if(mWebviewRef != null) {
			mWebviewRef.clear();
			mWebviewRef = null;
		}
	}

	/**
	 * Clears only when the given WebView is the one currently held, so removing an older page
	 * leaves the active page's handlers in place.
	 */
	public void onWebviewPageRemove(WebView webView) {
		if(webView == null || mWebviewRef == null) return;
		WebView curWebView = mWebviewRef.get();
		if(curWebView == webView) {
			clearInterfaces();
			if(mWebviewRef != null) {
				mWebviewRef.clear();
				mWebviewRef = null;
			}			
		}
	}
	
	class MessageStruct {
		public String methodName;
		public String callbackID;
		public String messageData;
	}
}
