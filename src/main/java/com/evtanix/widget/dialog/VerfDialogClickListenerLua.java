/*
 * Bridges VerfDialog button events to a Lua callback by calling execLuaFunc with a fixed index per
 * button: 0 for the code button, 1 for confirm and 2 for close. Arguments a button lacks are
 * padded with null.
 */
package com.evtanix.widget.dialog;

import android.app.Dialog;
import android.view.View;

import com.evtanix.framework.callback.LuaCallBack;

public class VerfDialogClickListenerLua extends LuaCallBack implements
        VerfDialog.MyClickListener {

    /**
     * 验证码按钮点击事件
     *
     * @param v
     */
    @Override
    public void onVerfClick(View v, Dialog dialog, String phoneStr) {
        execLuaFunc(0, v, dialog, phoneStr, null);
    }

    /**
     * 确定按钮点击事件
     *
     * @param v
     */
    @Override
    public void onPosClick(View v, Dialog dialog, String phoneStr,
                           String verfStr) {
        execLuaFunc(1, v, dialog, phoneStr, verfStr);
    }

    /**
     * 关闭按钮点击事件
     *
     * @param v
     */
    @Override
    public void onInvClick(View v, Dialog dialog) {
        execLuaFunc(2, v, dialog, null, null);
    }
}
