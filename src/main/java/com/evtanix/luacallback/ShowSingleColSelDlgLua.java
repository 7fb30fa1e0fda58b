/*
 * Forwards item clicks to execLuaFunc tagged onItemClick, followed by the position and item text.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.selectview.OnSingleColClickListener;

public class ShowSingleColSelDlgLua extends LuaCallBack implements
        OnSingleColClickListener {

    @Override
    public void onItemClick(int position, String item) {
        execLuaFunc("onItemClick", position, item);
    }

}
