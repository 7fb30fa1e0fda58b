/*
 * Runnable whose run calls the inherited execLuaFunc with no arguments.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;

public class RunnableLua extends LuaCallBack implements Runnable {

	@Override
	public void run() {
		execLuaFunc();
	}

}
