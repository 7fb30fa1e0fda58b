/*
 * Callback interface through which a face verification result is delivered.
 */
package com.evtanix.widget.ifmFaceRecognition;

public interface ifmFaceVerifyListener {
    void verifyResult(int code, int isSuccess, String errMsg, String orderNo, String secure);
}
