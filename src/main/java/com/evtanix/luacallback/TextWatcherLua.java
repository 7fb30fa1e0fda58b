/*
 * Forwards all three TextWatcher events to execLuaFunc. Each call starts with a phase code,
 * followed by the watcher's own arguments.
 */
package com.evtanix.luacallback;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.framework.callback.LuaCallBack;

public class TextWatcherLua extends LuaCallBack implements TextWatcher {
    /**
     * Phase codes sent first: 0 before a change, 1 during it, 2 after it. The AFTER call carries
     * only the editable.
     */
    public static final int BEFORE = 0;
    public static final int ON  = 1;
    public static final int AFTER = 2;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        execLuaFunc(BEFORE, s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        execLuaFunc(ON, s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        execLuaFunc(AFTER, s);
    }
}
