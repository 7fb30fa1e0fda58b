/*
 * Forwards each view click to execLuaFunc with the clicked view as the sole argument.
 */
package com.evtanix.luacallback;

import android.view.View;

import com.evtanix.framework.callback.LuaCallBack;

public class CustomViewClickListenerLua extends LuaCallBack implements
		View.OnClickListener {

	@Override
	public void onClick(View v) {
		execLuaFunc(v);
	}

}
