/*
 * Forwards a finished page load's title to the Lua function held by this callback.
 */
package com.evtanix.widget.browser;

import com.evtanix.framework.callback.LuaCallBack;

/**
 * 页面加载完成回调函数
 *
 */
public class onBrowserLoadLua extends LuaCallBack implements onBrowserLoadFinished {
	@Override
	public void onLoadFinished(String title) {
		execLuaFunc(title);
	}
}
