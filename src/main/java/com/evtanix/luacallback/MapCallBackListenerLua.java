/*
 * Passes the received map unchanged as the sole argument to the inherited execLuaFunc.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;

import java.util.Map;

public class MapCallBackListenerLua extends LuaCallBack implements
		MapCallBackListener {

	@Override
	public void callBackMap(Map<String, String> mapData) {
		execLuaFunc(mapData);
	}

}
