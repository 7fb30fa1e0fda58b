/*
 * Forwards browser key-down events to the inherited execLuaFunc, tagged keyDownClick, followed by
 * the key code and event.
 */
package com.evtanix.luacallback;

import android.view.KeyEvent;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.browser.Browser;

public class BrowserOnKeyDownListenerLua extends LuaCallBack implements
		Browser.OnKeyDownListener {

	@Override
	public void onClick(int keyCode, KeyEvent event) {
		execLuaFunc("keyDownClick", keyCode, event);
	}
}
