/*
 * Forwards each adapter item click to the inherited execLuaFunc, passing the parent, the clicked
 * view, the position and the row id in the listener's order.
 */
package com.evtanix.common;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.framework.callback.LuaCallBack;

public class OnItemClickListenerLua extends LuaCallBack implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		execLuaFunc(parent, view, position, id);
	}

}
