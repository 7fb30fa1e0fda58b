/*
 * Passes each form submit's callbackInfo map unchanged as the sole argument to execLuaFunc.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.ifmReactive.ifmFormDelegate;

import java.util.HashMap;

public class ifmFormDelegateLua extends LuaCallBack implements ifmFormDelegate {

	@Override
	public void submitCallBack(HashMap<String,Object> callbackInfo) {

		execLuaFunc(callbackInfo);

	}
}
