/*
 * Forwards password input to execLuaFunc with onPasswdClick as the first argument and the input as
 * the second.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.passwordview.OnPasswdClickListener;

public class ShowPaymentPasswdDlg extends LuaCallBack implements
        OnPasswdClickListener {
    @Override
    public void onPasswdClick(final String input) {
        execLuaFunc("onPasswdClick", input);
    }
}
