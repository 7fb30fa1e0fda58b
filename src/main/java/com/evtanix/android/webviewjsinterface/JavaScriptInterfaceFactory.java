/*
 * Maps JS handler names to the fully qualified Java class names that the bridge loads by
 * reflection; only the two names added in the static block resolve.
 */
package com.evtanix.android.webviewjsinterface;

import java.util.HashMap;

public class JavaScriptInterfaceFactory {
	/**js方法名与js注入的java实现类映射*/
	public static HashMap<String, String> mJavaScriptInterfaces = new HashMap<String, String>();
	
	static{
		mJavaScriptInterfaces.put("jse_queryall", "com.evtanix.android.webviewjsinterface.QueryAllJavaScriptInterface");
		mJavaScriptInterfaces.put("jse_query", "com.evtanix.android.webviewjsinterface.QueryJavaScriptInterface");
	}
}
