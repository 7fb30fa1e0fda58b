/*
 * Forwards each scroll event's view and its new and old coordinates, in order, to execLuaFunc.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;

public class ScrollListenerLua extends LuaCallBack implements
		CustomOnScrollListener {
	@Override
	public void onScroll(CustomListenerScrollView view, int x, int y, int oldx,
                         int oldy) {

		execLuaFunc(view, x, y, oldx, oldy);
	}
}
