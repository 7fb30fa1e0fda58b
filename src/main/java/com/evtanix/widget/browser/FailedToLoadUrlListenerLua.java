/*
 * Passes the Browser failure listener's finishLoad flag straight to the Lua callback.
 */
package com.evtanix.widget.browser;

import com.evtanix.framework.callback.LuaCallBack;

/**
 * 全屏广告加载URL回调函数
 *
 */
public class FailedToLoadUrlListenerLua extends LuaCallBack implements Browser.FailedToLoadUrlListener {
	@Override
	public void setFinishLoadADURL(boolean finishLoad) {
		execLuaFunc(finishLoad);
	}
	
}
