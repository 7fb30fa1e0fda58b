/*
 * Forwards the five face verification result values, in parameter order and without an event tag,
 * to the inherited execLuaFunc.
 */
package com.evtanix.luacallback;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.ifmFaceRecognition.ifmFaceVerifyListener;

public class ifmFaceVerifyListenerLua extends LuaCallBack implements ifmFaceVerifyListener {

    @Override
    public void verifyResult(int resultCode, int nextShowGuide, String bizToken, String errorMsg, String sign) {
        execLuaFunc(resultCode, nextShowGuide, bizToken, errorMsg, sign);
    }
}
