/*
 * Routes the answer to the second ID-card recognition request back to the DecodeHandler that
 * created it. A non-null response is timed and passed to handleIdCardResult, while a null response
 * or a failed request sets an error code and message on the handler's sdk, then calls
 * notifyFailure.
 */
package com.webank.mbank.ocr.camera;

import com.webank.mbank.ocr.net.GetIDCardResultSecond;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

class IdCardSecondCallback implements WeReq.WeCallback<GetIDCardResultSecond.GetIDCardResultSecondResponse> {

    final DecodeHandler owner;

    IdCardSecondCallback(DecodeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(WeReq request) {
    }

    /**
     * Delegating keeps the null check in one place.
     */
    public void onSuccess(WeReq request, GetIDCardResultSecond.GetIDCardResultSecondResponse baseResponse){
        onResponse(request, baseResponse);
    }

    public void onResponse(WeReq request, GetIDCardResultSecond.GetIDCardResultSecondResponse baseResponse) {
        if (null != baseResponse) {
            // The elapsed time is measured against the owner's netStartTime, which the owner must
            // set before sending.
            owner.responseTime = System.currentTimeMillis();
            WLogger.d(DecodeHandler.tag, "网络传输时长为：" + (owner.responseTime - owner.netStartTime));
            owner.handleIdCardResult(baseResponse, baseResponse.result);
        } else {//返回为空
            owner.sdk.setErrorCode("-30000");
            owner.sdk.setErrorMsg("baseResponse is null!");
            WLogger.i(DecodeHandler.tag, "baseResponse is null！");
            owner.notifyFailure();
        }

    }

    @Override
    public void onFailed(WeReq request, int statusCode, int error, String msg, IOException e) {
        // Every failure gets code 100101, whatever statusCode or error hold; only msg is kept.
        owner.sdk.setErrorCode("100101");
        owner.sdk.setErrorMsg(msg);
        WLogger.i(DecodeHandler.tag, "user no net！");
        owner.notifyFailure();
    }

    @Override
    public void onFinish() {
    }
}
