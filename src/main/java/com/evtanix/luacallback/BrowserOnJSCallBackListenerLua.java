/*
 * Passes each JavaScript message, with the WebView it came from, to the inherited Lua invocation.
 * It reports the message as not consumed.
 */
package com.evtanix.luacallback;

import android.webkit.WebView;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.browser.Browser;

public class BrowserOnJSCallBackListenerLua extends LuaCallBack implements
		Browser.OnJSCallBackListener {

	/**
	 * 把js消息交给lua函数，返回false让其余监听者也能收到
	 */
	@Override
	public boolean onJSCallBack(WebView browser, String message) {
		execLuaFunc(browser, message);
		return false;
	}
}
