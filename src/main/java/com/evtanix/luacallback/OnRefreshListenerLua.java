/*
 * Forwards pull-to-refresh events to execLuaFunc, each with its method name as the first argument.
 * onPulling and onHeaderReturn pass null as the second argument.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;

import library.PullToRefreshBase;

public class OnRefreshListenerLua extends LuaCallBack implements
        PullToRefreshBase.OnRefreshListener {

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        execLuaFunc("onRefresh", pullToRefreshBase);
    }

    @Override
    public void onPulling() {
        execLuaFunc("onPulling", null);
    }

    @Override
    public void onHeaderReturn() {
        execLuaFunc("onHeaderReturn", null);
    }
}
