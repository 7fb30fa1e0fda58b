/*
 * Forwards swipe clicks to execLuaFunc as section then row, with no event tag.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.ifmGrid.ifmGridSwipeClickListener;

public class ifmGridSwipeClickListenerLua extends LuaCallBack implements ifmGridSwipeClickListener {
    @Override
    public void swipeClick(int section, int row) {
        execLuaFunc(section, row);
    }
}
