/*
 * Forwards card-setting events to execLuaFunc with the card, using code 1 for setting the main
 * card and 2 for deleting it.
 */
package com.evtanix.widget.bankselect;

import com.evtanix.framework.callback.LuaCallBack;

public class BankCardSetListenerLua extends LuaCallBack implements BankCardSetListener {
    @Override
    public void onSetMainCard(BankData bankData) {
        execLuaFunc(1, bankData);
    }

    @Override
    public void onDeleteCard(BankData bankData) {
        execLuaFunc(2, bankData);
    }
}
