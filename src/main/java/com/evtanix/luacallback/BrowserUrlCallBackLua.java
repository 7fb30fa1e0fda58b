/*
 * Passes the URL as the only argument to the inherited execLuaFunc, logging under one tag before
 * and after the call.
 */
package com.evtanix.luacallback;

import android.util.Log;

import com.evtanix.framework.callback.LuaCallBack;

public class BrowserUrlCallBackLua extends LuaCallBack implements
        BrowserUrlCallBackListener {

    @Override
    public void urlCallBack(String url) {
        String TAG = "Browser_onPageFinished";
        Log.d(TAG, "13");
        execLuaFunc(url);
        Log.d(TAG, "14");

    }

}
