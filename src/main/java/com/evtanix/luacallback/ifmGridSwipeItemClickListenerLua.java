/*
 * Forwards item clicks to execLuaFunc as section then row, the same arguments the swipe-click
 * listener sends.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.ifmGrid.ifmGridSwipeItemClickListener;

public class ifmGridSwipeItemClickListenerLua extends LuaCallBack implements ifmGridSwipeItemClickListener {

    @Override
    public void itemClick(int section, int row) {
        execLuaFunc(section, row);
    }
}
