/*
 * onTask calls the inherited execLuaFunc with no arguments.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;

public class TimerTaskListenerLua extends LuaCallBack {
	/**
	 * 回调执行
	 */
	public void onTask() {
		execLuaFunc();
	}
}
