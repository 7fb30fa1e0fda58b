/*
 * Forwards the three selection strings from selectCityInfo, in parameter order, to the inherited
 * execLuaFunc.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.LinkageSelectView.LinkageSelectListener;

public class LinkageSelectListenerLua extends LuaCallBack implements LinkageSelectListener {

	@Override
	public void selectCityInfo(String provice, String city, String county) {
		execLuaFunc(provice,city,county);
	}

}
