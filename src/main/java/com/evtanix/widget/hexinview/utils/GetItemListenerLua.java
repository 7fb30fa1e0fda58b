/*
 * Bridges the control view's get-item callback to a Lua function by forwarding each call's
 * position, indicator and list bean unchanged.
 */
package com.evtanix.widget.hexinview.utils;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.hexinview.bean.ProtocolListBean;
import com.evtanix.widget.hexinview.core.indicator.IIndicator;
import com.evtanix.widget.hexinview.view.ctrl.HexinCtrlView;

public class GetItemListenerLua extends LuaCallBack implements
		HexinCtrlView.OnHexinCtrlViewGetItemListener {

	@Override
	public void onHexinCtrlViewGetItem(int position, IIndicator indicator,
			ProtocolListBean protocolListBean) {
		// The arguments are passed in callback order: position, then indicator, then bean.
		execLuaFunc(position, indicator, protocolListBean);
	}

}
