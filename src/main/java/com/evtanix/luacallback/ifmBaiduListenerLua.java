/*
 * Passes each location callback's raw HashMap unchanged as the sole argument to the inherited
 * execLuaFunc.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.baidu.LocationInfoListener;

import java.util.HashMap;

public class ifmBaiduListenerLua extends LuaCallBack implements
        LocationInfoListener {

    @Override
    public void locationInfoCallback(HashMap locationHashMap) {
        execLuaFunc(locationHashMap);
    }

}
