/*
 * Click listener that passes the clicked view, plus a stored position and list bean, to a Lua
 * function, so the setters must run before a click for those values to be current.
 */
package com.evtanix.widget.hexinview.utils;

import android.view.View;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.hexinview.bean.ProtocolListBean;

public class OnClickListnerLua extends LuaCallBack implements View.OnClickListener {
    /**
     * Stays 0 until setPosition is called.
     */
    private int position;
    /**
     * Stays null until setProtocolListBean is called.
     */
    private ProtocolListBean protocolListBean;

    @Override
    public void onClick(View v) {

        execLuaFunc(v, position, protocolListBean);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProtocolListBean(ProtocolListBean protocolListBean) {
        this.protocolListBean = protocolListBean;
    }
}
